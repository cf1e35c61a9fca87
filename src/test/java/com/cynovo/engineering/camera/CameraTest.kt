package com.cynovo.engineering.camera

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.graphics.BitmapFactory
import android.view.View
import com.cynovo.engineering.camera.activity.PicEditorActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {

    @Test
    fun squarePhotoAfterCountdownIsSavedAndOpensTheEditor() {
        val main = launch(CAMERA, READ_EXTERNAL_STORAGE)
        main.ib_size.performClick()
        click("1:1")
        idle(500)
        main.ib_countdown.performClick()
        click("5s")
        main.ib_take_photo.performClick()
        assertEquals("5", main.tv_countdown.text.toString())
        idle(4500)
        assertEquals("1", main.tv_countdown.text.toString())
        idle(1000)
        assertEquals(View.GONE, main.tv_countdown.visibility)
        val editor = opened(PicEditorActivity::class.java)
        val path = editor.intent.getStringExtra("path")!!
        assertTrue(path.startsWith(app.imgPath) && path.endsWith(".jpg"))
        val photo = BitmapFactory.decodeFile(path)
        assertEquals(main.sticker_view.width, photo.width)
        assertEquals(photo.width, photo.height)
        assertTrue(main.ib_take_photo.isClickable)
    }
}
