/*
 * Payload pairing a drawable with an isCamera flag for event delivery.
 */
package com.cynovo.engineering.camera.entity.event

import android.graphics.drawable.Drawable

class ModelEvent(val drawable: Drawable, val isCamera: Boolean)
