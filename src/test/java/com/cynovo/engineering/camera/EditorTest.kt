/*
 * Robolectric tests for the photo editor, the "more" page and FragmentAdapter2. The editor test
 * adds a memo and a template through the sticker panel, checks that camera-flagged events miss the
 * editor, then saves and compares the new JPG with the source. The other two tests check the rule
 * types behind the more page's rows and how FragmentAdapter2 titles its tabs.
 */
package com.cynovo.engineering.camera

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cynovo.engineering.camera.activity.MineActivity
import com.cynovo.engineering.camera.activity.PicEditorActivity
import com.cynovo.engineering.camera.activity.PrivacyActivity
import com.cynovo.engineering.camera.adapter.FragmentAdapter2
import com.cynovo.engineering.camera.entity.event.MemorandumEvent
import com.cynovo.engineering.camera.fragment.BlankFragment
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {

    @Test
    fun editorPutsAMemoAndATemplateOnThePhotoAndSavesANewJpg() {
        val main = launch(CAMERA, READ_EXTERNAL_STORAGE)
        main.ib_take_photo.performClick()
        idle()
        val editor = opened(PicEditorActivity::class.java)
        val stickers = editor.findViewById<StickerView>(R.id.sticker_view)
        // Tab 0 is the memo list and tab 1 is the templates. Tapping each tab's first row opens a
        // dialog; its first field is filled and confirmed, which adds one sticker per tab.
        for ((tab, list) in listOf(0 to R.id.recycler_sticker1, 1 to R.id.recycler_sticker2)) {
            editor.findViewById<ViewPager>(R.id.vp_stickers).currentItem = tab
            idle()
            editor.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            ShadowDialog.getLatestDialog().run {
                findViewById<EditText>(R.id.et_content).setText("3号楼")
                findViewById<View>(R.id.tv_confirm).performClick()
            }
        }
        // With isCamera true, this memo goes to MainActivity's sticker layer and not the editor's,
        // hence 2 to 1.
        EventBus.getDefault().post(MemorandumEvent("camera", true))
        assertEquals(2 to 1, stickers.stickerCount to main.sticker_view.stickerCount)

        click("保存")
        val photo = BitmapFactory.decodeFile(editor.intent.getStringExtra("path"))
        // The saved path is read back from the toast, so the toast text and this prefix must
        // match.
        val path = ShadowToast.getTextOfLatestToast().removePrefix("已保存到 ")
        assertTrue(path != editor.intent.getStringExtra("path"))
        val saved = BitmapFactory.decodeFile(path)
        // The saved JPG is the same size as the source, because the sticker layer was scaled to
        // the picture before merging.
        assertEquals(photo.width to photo.height, saved.width to saved.height)
        val light = { picture: Bitmap -> picture.getPixel(picture.width / 2, picture.height / 2).let { Color.red(it) + Color.green(it) + Color.blue(it) } }
        // The summed RGB at the centre drops by more than 100, which shows that stickers were
        // drawn over it.
        assertTrue(light(saved) < light(photo) - 100)
    }

    @Test
    fun minePageOpensTheThreeRulesPages() {
        val main = launch(CAMERA)
        main.ib_more.performClick()
        val rows = opened(MineActivity::class.java).findViewById<RecyclerView>(R.id.recycler_mine)
        val types = (0..2).map {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            // A value of -1 would mean the started intent had no type extra.
            shadowOf(app).nextStartedActivity.getIntExtra("type", -1)
        }
        // Matches the order of MineActivity's types array.
        assertEquals(listOf(PrivacyActivity.ShowPolicy, PrivacyActivity.ShowUserAgreement, PrivacyActivity.VIPRULE), types)
    }

    @Test
    fun fragmentAdapter2PagesBlankFragmentsAndTitlesItsTabs() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tabs = TabLayout(activity)
        val pager = ViewPager2(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(tabs); addView(pager) })
        val shown = listOf(arrayListOf("甲", "乙"), arrayListOf("甲")).map { titles ->
            val adapter = FragmentAdapter2(activity, arrayListOf(BlankFragment(), BlankFragment()), titles)
            pager.adapter = adapter
            adapter.setupWithViewPager(tabs, pager)
            idle()
            (0..1).map { tabs.getTabAt(it)!!.text }
        }
        // Two titles label both tabs; a single title for two pages leaves both tab texts null.
        assertEquals(listOf(listOf("甲", "乙"), listOf(null, null)), shown)
        val page = activity.supportFragmentManager.fragments.last().requireView()
        // The last fragment added is a BlankFragment whose top bar title reads Test.
        assertEquals("Test", page.findViewById<QMUITopBarLayout>(R.id.topBar).topBar.titleView!!.text)
    }
}
