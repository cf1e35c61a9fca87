/*
 * Robolectric tests that drive MainActivity through its views, using the activity_main accessors.
 * They cover the camera permission request and the settings round trip, flash, camera switching,
 * aspect sizes and masks, the shutter countdown, filters and the album picker. Each photo is
 * checked by decoding the JPG whose path the opened PicEditorActivity received. NATIVE graphics
 * mode gives real bitmap pixels, which the size and colour checks need.
 */
package com.cynovo.engineering.camera

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import com.cynovo.engineering.camera.activity.MainActivity
import com.cynovo.engineering.camera.activity.PicEditorActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.zero.magicshow.core.camera.CameraEngine
import com.zero.magicshow.core.widget.MagicCameraView
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {

    /**
     * Takes a photo and returns it decoded, and requires the file to sit under app.imgPath and end
     * in .jpg.
     */
    private fun photo(main: MainActivity): Bitmap {
        main.ib_take_photo.performClick()
        idle()
        val path = opened(PicEditorActivity::class.java).intent.getStringExtra("path")!!
        assertTrue(path.startsWith(app.imgPath) && path.endsWith(".jpg"))
        return BitmapFactory.decodeFile(path)
    }

    private fun answer(main: MainActivity, result: Int) {
        val request = shadowOf(main).lastRequestedPermission
        // Answers the last request with a single result, so it suits only the one-permission
        // camera request.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
    }

    @Test
    fun previewIsBuiltOnceTheCameraIsAllowed() {
        val main = launch()
        // There is no preview child until the camera permission is granted.
        assertEquals(0, main.fl_main.childCount)
        assertEquals(listOf(CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(app).grantPermissions(CAMERA)
        answer(main, PackageManager.PERMISSION_GRANTED)
        assertTrue(main.fl_main.getChildAt(0) is MagicCameraView)
        main.ib_filter.performClick()
        idle(300)
        // A touch on the sticker layer closes the open filter panel.
        main.sticker_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        idle(300)
        assertEquals(View.GONE, main.ll_filter.visibility)
    }

    @Test
    fun cameraDeniedForGoodOpensTheSettingsAndComingBackBuildsThePreviewOnce() {
        val main = launch()
        answer(main, PackageManager.PERMISSION_DENIED)
        // A denial leads to the app's page in the system settings, started for a result.
        val settings = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Coming back while still denied builds no preview.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals(0, main.fl_main.childCount)
        shadowOf(app).grantPermissions(CAMERA)
        // Two returns after granting still leave exactly one preview child, so the preview is not
        // built twice.
        repeat(2) { shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null) }
        assertEquals(1, main.fl_main.childCount)
    }

    @Test
    fun controlsFlashSwitchAndSizesMaskAndCropThePhoto() {
        val main = launch(CAMERA, READ_EXTERNAL_STORAGE)
        main.ib_flash.performClick()
        assertTrue(CameraEngine.isLightOn())
        assertEquals(main.getDrawable(R.mipmap.ic_main_flash)!!.constantState, main.ib_flash.drawable.constantState)
        main.ib_flash.performClick()
        assertTrue(!CameraEngine.isLightOn() && !main.ib_flash.isSelected)
        val front = CameraEngine.isFrontCamera()
        main.ib_switch.performClick()
        assertNotEquals(front, CameraEngine.isFrontCamera())

        val width = QMUIDisplayHelper.getScreenWidth(main)
        // Each mask is half the height left over by a 4:3 band across the screen width, and width
        // / 4 is integer division done first. Example: 1080×1920 gives 810 for the band and
        // (1920−810)/2 = 555.
        val mask = (QMUIDisplayHelper.getScreenHeight(main) - width / 4 * 3) / 2
        main.ib_size.performClick()
        click("4:3")
        idle(300)
        assertEquals(mask, main.v_main_top.height)
        assertEquals(mask, main.v_main_bottom.height)
        assertEquals(PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP), main.ib_more.colorFilter)
        val picture = photo(main)
        // The photo keeps only the band between the masks.
        assertEquals(main.sticker_view.height - 2 * mask, picture.height)

        main.ib_size.performClick()
        click("9:16")
        idle(300)
        assertEquals(View.GONE, main.v_main_top.visibility)
        // At 9:16 the masks are gone, and the photo is the full height of the sticker layer.
        assertEquals(main.sticker_view.height, photo(main).height)
    }

    @Test
    fun squarePhotoAfterTheCountdownIsSavedAndOpensTheEditor() {
        val main = launch(CAMERA, READ_EXTERNAL_STORAGE)
        main.ib_size.performClick()
        click("1:1")
        main.ib_countdown.performClick()
        click("5s")
        main.ib_take_photo.performClick()
        // The countdown shows 5 at once and steps down each second, so at 4500 ms it reads 1 and
        // nothing has started yet. The step at 5000 ms hides it and takes the photo.
        assertEquals("5", main.tv_countdown.text.toString())
        idle(4500)
        assertEquals("1", main.tv_countdown.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
        idle(1000)
        val picture = BitmapFactory.decodeFile(opened(PicEditorActivity::class.java).intent.getStringExtra("path"))
        assertEquals(View.GONE, main.tv_countdown.visibility)
        assertEquals(main.sticker_view.width, picture.width)
        assertEquals(picture.width, picture.height)
        // The shutter is clickable again after the timed shot.
        assertTrue(main.ib_take_photo.isClickable)
    }

    @Test
    fun pickedFilterShowsOnTheNextPhoto() {
        val main = launch(CAMERA, READ_EXTERNAL_STORAGE)
        main.ib_filter.performClick()
        idle(300)
        val before = photo(main).getPixel(10, 10)
        val rows = main.recycler_filter
        rows.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        idle()
        val checks = listOf(0, 4).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_item).visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), checks)
        val after = photo(main).getPixel(10, 10)
        // At pixel (10, 10), the first photo's green exceeds its red by more than 40, while after
        // picking row 4, green and red are within 10 of each other.
        assertTrue(Color.green(before) - Color.red(before) > 40)
        assertTrue(Math.abs(Color.green(after) - Color.red(after)) < 10)
    }

    @Test
    fun pickedPictureOpensInTheEditorAndCancelOpensNothing() {
        val main = launch(CAMERA)
        val file = File(app.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        main.ib_album.performClick()
        val picker = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // A cancelled pick gives a null uri, so no editor opens.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(app).nextStartedActivity)
        main.ib_album.performClick()
        // Takes the second click's picker start off the queue; the result is then sent back with
        // the first picker intent.
        shadowOf(main).nextStartedActivity
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val path = opened(PicEditorActivity::class.java).intent.getStringExtra("path")
        // Width 40 shows that the editor received a copy of the picked 40×30 PNG.
        assertEquals(40, BitmapFactory.decodeFile(path).width)
    }
}
