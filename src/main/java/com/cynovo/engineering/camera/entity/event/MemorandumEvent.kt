/*
 * Event posted with a memorandum's text and the sender's isCamera flag.
 */
package com.cynovo.engineering.camera.entity.event

class MemorandumEvent(val content: String, val isCamera: Boolean)
