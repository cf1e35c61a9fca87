/*
 * Drives the camera screen's sticker panel after going through consent and the splash with the
 * given permissions. It covers the memo and template tabs, the watermark switch, the order in
 * which back closes panels, memo input checks, memos kept across a restart and recoloured, and the
 * photo: templates are drawn into it, cleared after the shot and left out while hidden. Taps go
 * through view holders and each is followed by main-looper work so posted updates are applied
 * before checking.
 */
package com.cynovo.engineering.camera

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynovo.engineering.camera.activity.MainActivity
import com.cynovo.engineering.camera.activity.PicEditorActivity
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.TextSticker
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerTest {

    /**
     * The !! fails when no view holder is bound at that adapter position.
     */
    private fun tap(main: MainActivity, list: Int, position: Int) {
        main.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * Opens the panel and picks the tab, then advances the main looper 300 ms so delayed work
     * after the opening has run.
     */
    private fun panel(main: MainActivity, tab: Int) {
        main.ib_stickers.performClick()
        main.vp_stickers.currentItem = tab
        idle(300)
    }

    @Test
    fun panelTabsWatermarkToggleAndBack() {
        val main = launch(CAMERA)
        panel(main, 0)
        assertEquals(View.VISIBLE, main.ll_sticker.visibility)
        assertEquals(listOf("备忘录", "模板"), (0..1).map { main.tl_stickers.getTabAt(it)!!.text })
        // The pager takes no swipe, so tabs change only through the tab bar.
        assertFalse(main.vp_stickers.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))
        main.ib_stickers_switch.performClick()
        assertEquals("显示水印" to View.GONE, main.ib_stickers_switch.text to main.sticker_view.visibility)
        // A template confirmed while the watermark is hidden is not added: the count stays 0.
        tap(main, R.id.recycler_sticker2, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(0, main.sticker_view.stickerCount)
        main.ib_stickers_switch.performClick()
        assertEquals("隐藏水印" to View.VISIBLE, main.ib_stickers_switch.text to main.sticker_view.visibility)
        main.ib_stickers_close.performClick()
        idle(300)
        assertEquals(View.GONE, main.ll_sticker.visibility)

        // With the filter panel open over the sticker panel, the first back closes only the filter
        // panel, the second the sticker panel, and only the third finishes the activity.
        panel(main, 0)
        main.ib_filter.performClick()
        idle(300)
        main.onBackPressed()
        idle(300)
        assertEquals(View.GONE to View.VISIBLE, main.ll_filter.visibility to main.ll_sticker.visibility)
        main.onBackPressed()
        idle(300)
        assertEquals(View.GONE, main.ll_sticker.visibility)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun memosAreKeptListedAndPutOnThePhotoInTheirColour() {
        val main = launch(CAMERA)
        panel(main, 0)
        tap(main, R.id.recycler_sticker1, 0)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // An empty memo is refused with a toast and the dialog stays open.
        assertEquals("请输入备忘录！", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_content).setText("3号楼")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("3号楼", (main.sticker_view.currentSticker as TextSticker).text)
        main.finish()

        // A fresh MainActivity, recreated once more, must still list the memo, so it comes from
        // storage rather than memory.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup()
        panel(restarted.get(), 0)
        val again = restarted.recreate().get()
        panel(again, 0)
        val memos = again.findViewById<RecyclerView>(R.id.recycler_sticker1)
        // Two items: the entry at position 0 that opens the memo dialog, and the saved memo.
        assertEquals(2, memos.adapter!!.itemCount)
        assertEquals("3号楼", memos.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_item).text)
        tap(again, R.id.recycler_sticker1, 1)
        // Colour position 2 recolours the current memo to #FF1414 and moves the check mark there
        // from position 0.
        tap(again, R.id.recycler_sticker1_color, 2)
        val memo = again.sticker_view.currentSticker as TextSticker
        assertEquals("3号楼" to Color.parseColor("#FF1414"), memo.text to memo.textColor)
        val colours = again.findViewById<RecyclerView>(R.id.recycler_sticker1_color)
        val checks = listOf(0, 2).map { colours.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_item1).visibility }
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), checks)

        panel(again, 1)
        tap(again, R.id.recycler_sticker2, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // With a template current, picking a colour leaves it a DrawableSticker; the two stickers
        // are the memo and the template.
        tap(again, R.id.recycler_sticker1_color, 3)
        assertTrue(again.sticker_view.currentSticker is DrawableSticker)
        assertEquals(2, again.sticker_view.stickerCount)
    }

    @Test
    fun eachTemplateIsFilledInAndStandsOnThePhoto() {
        val main = launch(CAMERA, READ_EXTERNAL_STORAGE)
        panel(main, 1)
        // Each of the nine template positions opens a dialog; confirming text "A0" to "A8" closes
        // it and adds a DrawableSticker. The title is read after closing.
        val titles = (0 until 9).map {
            tap(main, R.id.recycler_sticker2, it)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.et_content).setText("A$it")
            dialog.findViewById<View>(R.id.tv_confirm).performClick()
            assertFalse(dialog.isShowing)
            assertTrue(main.sticker_view.currentSticker is DrawableSticker)
            dialog.findViewById<TextView>(R.id.tv_title).text
        }
        // Nine distinct titles: each position opens a different template.
        assertEquals(9, titles.toSet().size)
        assertEquals(9, main.sticker_view.stickerCount)

        main.ib_filter.performClick()
        // A locked sticker view returns false before calling its touch listener, so the touch
        // leaves the filter panel open.
        main.sticker_view.isLocked = true
        main.sticker_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idle(300)
        assertEquals(View.VISIBLE, main.ll_filter.visibility)
        main.sticker_view.isLocked = false
        // Takes a photo, opens the editor on the saved file and sums the red, green and blue of
        // its centre pixel (0 to 765).
        fun centre(): Int {
            main.ib_take_photo.performClick()
            idle()
            val photo = BitmapFactory.decodeFile(opened(PicEditorActivity::class.java).intent.getStringExtra("path"))
            return photo.getPixel(photo.width / 2, photo.height / 2).let { Color.red(it) + Color.green(it) + Color.blue(it) }
        }
        // The stub preview's two bands sum to 353 and 499 with no filter or beauty, so a sum under
        // 250 shows the templates covering the centre.
        assertTrue(centre() < 250)
        // Taking the photo clears all stickers.
        assertEquals(0, main.sticker_view.stickerCount)
        // a hidden watermark stays off the photo
        tap(main, R.id.recycler_sticker2, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        main.ib_stickers_switch.performClick()
        assertTrue(centre() >= 250)
    }
}
