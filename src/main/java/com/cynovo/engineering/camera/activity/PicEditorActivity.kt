/*
 * Opens the picture file named by the "path" extra, fits it into the available space, and lets the
 * user lay text and template stickers over it. The sticker panel is a two-tab pager that cannot be
 * swiped. Its fragments post EventBus events, and the three subscribers below turn those with
 * isCamera false into stickers on stickerView. Saving scales the sticker layer up to the picture's
 * pixel size, merges the two and writes a new timestamped JPG.
 */
package com.cynovo.engineering.camera.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.adapter.FragmentAdapter
import com.cynovo.engineering.camera.base.BaseActivity
import com.cynovo.engineering.camera.entity.event.MemorandumColorEvent
import com.cynovo.engineering.camera.entity.event.MemorandumEvent
import com.cynovo.engineering.camera.entity.event.ModelEvent
import com.cynovo.engineering.camera.fragment.MemorandumFragment
import com.cynovo.engineering.camera.fragment.ModelFragment
import com.cynovo.engineering.camera.util.ImageUtils
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextSticker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the picture at the "path" extra and puts the sticker panel's stickers on it. Only events
 * with isCamera = false are the editor's.
 */
class PicEditorActivity : BaseActivity() {

    private lateinit var picture: Bitmap
    private lateinit var stickerView: StickerView

    override fun getContentViewId(): Int {
        return R.layout.activity_pic_editor
    }

    override fun init() {
        // This is registered before the pager and its fragments exist, so their first events
        // already reach this activity. BaseActivity unregisters it in onDestroy.
        registerEventBus()
        picture = BitmapFactory.decodeFile(intent.getStringExtra("path"))
        stickerView = findViewById(R.id.sticker_view)
        findViewById<ImageView>(R.id.iv_pic).setImageBitmap(picture)
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            setTitle("编辑")
            addLeftBackImageButton().setOnClickListener { finish() }
            addRightTextButton("保存", View.generateViewId()).setOnClickListener { save() }
        }
        // The picture and its sticker layer keep the picture's aspect, as large as the space allows.
        val container = findViewById<FrameLayout>(R.id.fl_container)
        // Posted so that it runs after layout, when the container has its real size. Example: a
        // 1080×1600 container and a 4000×3000 picture give scales 0.27 and 0.533; the smaller one,
        // 0.27, sizes the frame to 1080×810.
        container.post {
            val scale = minOf(container.width.toFloat() / picture.width, container.height.toFloat() / picture.height)
            val pic = findViewById<View>(R.id.fl_pic)
            pic.layoutParams = pic.layoutParams.apply {
                width = (picture.width * scale).toInt()
                height = (picture.height * scale).toInt()
            }
        }
        val pager = findViewById<QMUIViewPager>(R.id.vp_stickers)
        // Pages change only through the tabs.
        pager.setSwipeable(false)
        // The tab titles pair with the fragments by position: the memo list first, the templates
        // second.
        pager.adapter = FragmentAdapter(supportFragmentManager, arrayListOf(MemorandumFragment.show(false), ModelFragment.show(false)), arrayListOf("备忘录", "模板"))
        findViewById<TabLayout>(R.id.tl_stickers).setupWithViewPager(pager)
    }

    /**
     * Draws the stickers over the picture at its own size and writes a new JPG.
     */
    private fun save() {
        // The layer is locked only while it is rendered to a bitmap and is unlocked right after,
        // so editing can go on.
        stickerView.isLocked = true
        // The snapshot is at on-screen size. Scaling it to the picture's pixels lines the stickers
        // up with combineBitmap, which draws both bitmaps at 0,0. In the example above, 1080×810
        // becomes 4000×3000.
        val stickers = Bitmap.createScaledBitmap(stickerView.createBitmap(), picture.width, picture.height, true)
        stickerView.isLocked = false
        val path = ImageUtils.saveBitmapJPG(this, ImageUtils.combineBitmap(picture, stickers))
        // EditorTest reads the saved path back by stripping this prefix from the toast.
        Toast.makeText(this, "已保存到 $path", Toast.LENGTH_LONG).show()
    }

    /**
     * MAIN delivery keeps sticker changes on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumEvent(event: MemorandumEvent) {
        if (!event.isCamera) {
            StickerUtils.addTextSticker(stickerView, event.content)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumColorEvent(event: MemorandumColorEvent) {
        val sticker = stickerView.currentSticker
        // With no selection, or with a picture sticker selected, the TextSticker check fails and
        // the colour is dropped.
        if (!event.isCamera && sticker is TextSticker) {
            sticker.setTextColor(event.color)
            // The text is resized after the colour change, and replace puts the sticker back so
            // the view shows the change.
            sticker.resizeText()
            stickerView.replace(sticker)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doModelEvent(event: ModelEvent) {
        if (!event.isCamera) {
            // Each template event adds a new drawable sticker; nothing here removes earlier ones.
            stickerView.addSticker(DrawableSticker(event.drawable))
        }
    }
}
