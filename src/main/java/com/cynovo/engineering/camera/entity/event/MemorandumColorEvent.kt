/*
 * Event posted with a colour picked in MemorandumFragment and its isCamera flag.
 */
package com.cynovo.engineering.camera.entity.event

class MemorandumColorEvent(val color: Int, val isCamera: Boolean)
