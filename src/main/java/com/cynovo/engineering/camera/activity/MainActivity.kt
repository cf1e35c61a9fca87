/*
 * Runs a live camera preview with filters, beauty level, flash, a capture countdown, aspect-ratio
 * masks and a sticker (watermark) layer, then saves each photo and opens it in PicEditorActivity.
 * init registers for EventBus, builds the views and asks for camera permission; initCamera then
 * creates the single MagicEngine. Button clicks go through onClick, and the popups write the
 * shared state countdownSeconds and sizeType, which the capture path reads. EventBus subscribers
 * add or recolor stickers sent from the memo and template pages. takePhoto scales the captured
 * bitmap to the sticker layer's size, merges in the stickers when they are shown, crops to the
 * chosen ratio and saves a JPG.
 */
package com.cynovo.engineering.camera.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.adapter.FilterAdapter
import com.cynovo.engineering.camera.adapter.FragmentAdapter
import com.cynovo.engineering.camera.base.BaseActivity
import com.cynovo.engineering.camera.entity.event.MemorandumColorEvent
import com.cynovo.engineering.camera.entity.event.MemorandumEvent
import com.cynovo.engineering.camera.entity.event.ModelEvent
import com.cynovo.engineering.camera.fragment.MemorandumFragment
import com.cynovo.engineering.camera.fragment.ModelFragment
import com.cynovo.engineering.camera.util.ImageUtils
import com.cynovo.engineering.camera.util.MyPermissionsUtils
import com.cynovo.engineering.camera.util.PicSelectUtils
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.MagicEngine
import com.zero.magicshow.core.camera.CameraEngine
import com.zero.magicshow.core.widget.MagicCameraView
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.TextSticker
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Stays null until initCamera runs with camera permission. The filter click handler and
     * takePhoto treat null as "no camera".
     */
    private var magicEngine: MagicEngine? = null
    /**
     * Capture delay chosen in the countdown popup: 0, 5 or 10. With 0, capture starts at once,
     * without tv_countdown.
     */
    private var countdownSeconds: Int = 0
    /**
     * Aspect mode: 1 is full-screen 9:16 with no mask bars, 2 is 4:3 and 3 is 1:1. updateSize uses
     * it to pick the mask animation, and takePhoto uses it to pick the crop. It starts at 1, which
     * matches the white buttons and the hidden masks.
     */
    var sizeType = 1

    /**
     * Views are set up before the permission request so that initCamera, run from its callback,
     * finds the views ready. The EventBus registration lets the sticker fragments' events reach
     * the subscribers below.
     */
    override fun init() {
        registerEventBus()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initView()
        MyPermissionsUtils.requestPermissionsTurn(this, { initCamera() }, Manifest.permission.CAMERA)
    }

    private fun initView() {
        ib_size.setOnClickListener(this)
        ib_flash.setOnClickListener(this)
        ib_countdown.setOnClickListener(this)
        ib_switch.setOnClickListener(this)
        ib_album.setOnClickListener(this)
        ib_stickers.setOnClickListener(this)
        ib_stickers_switch.setOnClickListener(this)
        ib_stickers_close.setOnClickListener(this)
        ib_take_photo.setOnClickListener(this)
        ib_filter.setOnClickListener(this)
        ib_more.setOnClickListener(this)

        // This is the delayed capture path: onClick starts tv_countdown.downSecond, and this
        // listener calls takePhoto.
        tv_countdown.setListener { takePhoto() }

        updateBottomBtnColor(Color.WHITE)

        // 滤镜
        val filterAdapter = FilterAdapter(Constants.FILTER_TYPES.asList())
        // Clicks do nothing until the engine exists, so the check mark never moves to a filter
        // that was not applied.
        filterAdapter.setOnItemClickListener { _, _, position ->
            magicEngine?.let {
                filterAdapter.updateCheckPosition(position)
                magicEngine?.setFilter(filterAdapter.getItem(position))
            }
        }
        // The filter list scrolls horizontally. Change animations are turned off on the next line,
        // so moving the check mark redraws items without the default cross-fade.
        recycler_filter.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_filter.adapter = filterAdapter
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // 贴纸
        vp_stickers.setSwipeable(false)
        // The memo and template pages pair in order with the two tab titles.
        vp_stickers.adapter = FragmentAdapter(supportFragmentManager, arrayListOf(MemorandumFragment.show(true), ModelFragment.show(true)), arrayListOf("备忘录", "模板"))
        tl_stickers.setupWithViewPager(vp_stickers)
    }

    /**
     * This can be called from the permission callback and again from turnSystemPermissionBack. The
     * guards make it return without doing anything while permission is missing or once the engine
     * is built, so a second call never adds another preview.
     */
    private fun initCamera() {
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            return
        }
        if (magicEngine != null) {
            return
        }

        // Clears fl_main so that the new preview is its only child.
        fl_main.removeAllViews()

        val cameraView = MagicCameraView(this)
        cameraView.setZOrderOnTop(false)
        fl_main.addView(cameraView)

        magicEngine = MagicEngine.Builder()
                .build(cameraView)
        // The beauty level is set from the camera's init listener, after the engine has been
        // built.
        CameraEngine.setInitCameraListener {
            magicEngine?.setBeautyLevel(3)
        }

        // 两秒后自动对焦
        fl_main.postDelayed({ CameraEngine.autoFocus() }, 2000)

        // Touching the sticker layer closes the filter panel and refocuses the camera.
        sticker_view.setMyOnTouchListener {
            hideFilter()
            CameraEngine.autoFocus()
        }
    }

    /**
     * On return from the system permission screen, the camera setup is tried again. initCamera's
     * guards make this a no-op if the camera is still denied or already running.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        initCamera()
    }

    override fun onClick(v: View) {
        when (v) {
            ib_size -> {
                updateSize()
            }
            ib_flash -> {
                flashSwitch()
            }
            ib_countdown -> {
                updateCountdown()
            }
            ib_switch -> {
                hideFilter()
                CameraEngine.switchCamera()
            }
            ib_album -> {
                PicSelectUtils.singlePic(this) { path ->
                    this@MainActivity.startActivity<PicEditorActivity>("path" to path)
                }
            }
            ib_stickers -> {
                QMUIViewHelper.slideIn(ll_sticker, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
            }
            // isSelected true means the watermark layer is hidden. The button text names the
            // action the next tap will take.
            ib_stickers_switch -> {
                ib_stickers_switch.isSelected = if (ib_stickers_switch.isSelected) {
                    ib_stickers_switch.text = "隐藏水印"
                    sticker_view.visibility = View.VISIBLE
                    false
                } else {
                    ib_stickers_switch.text = "显示水印"
                    sticker_view.visibility = View.GONE
                    true
                }
            }
            ib_stickers_close -> {
                hideSticker()
            }
            ib_filter -> {
                QMUIViewHelper.slideIn(ll_filter, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
            }
            ib_more -> {
                this@MainActivity.startActivity<MineActivity>()
            }
            // Storage permission is required because takePhoto writes a JPG. Without a countdown
            // it captures at once; otherwise it starts tv_countdown.
            ib_take_photo -> MyPermissionsUtils.requestPermissionsTurn(this, {
                // The capture button stays disabled through the countdown and saving. takePhoto
                // re-enables it inside the savePicture callback, or at once without a camera.
                ib_take_photo.isClickable = false
                if (countdownSeconds == 0) {
                    takePhoto()
                } else {
                    tv_countdown.downSecond(countdownSeconds)
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * isSelected follows the flash state: true means the light is on, and the icon is switched to
     * match.
     */
    private fun flashSwitch() {
        hideFilter()
        ib_flash.isSelected = if (ib_flash.isSelected) {
            CameraEngine.turnLightOff()
            ib_flash.setImageResource(R.mipmap.ic_main_flash_off)
            false
        } else {
            CameraEngine.turnLightOn()
            ib_flash.setImageResource(R.mipmap.ic_main_flash)
            true
        }
    }

    /**
     * Returns true when the sticker panel was already hidden. Returns false when it had to slide
     * the panel out, which tells doOnBackPressed that the press was used.
     */
    private fun hideSticker(): Boolean {
        return if (ll_sticker.visibility != View.VISIBLE) {
            true
        } else {
            QMUIViewHelper.slideOut(ll_sticker, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            false
        }
    }

    /**
     * Uses the same contract as hideSticker, for the filter panel. Other controls call it first so
     * the panel closes when they are used.
     */
    private fun hideFilter(): Boolean {
        return if (ll_filter.visibility != View.VISIBLE) {
            true
        } else {
            QMUIViewHelper.slideOut(ll_filter, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            false
        }
    }

    private fun updateCountdown() {
        hideFilter()
        // Each action first dismisses the popup. It does nothing if its delay is already chosen;
        // otherwise it updates the icon and countdownSeconds.
        QMUIPopups.quickAction(this,
                QMUIDisplayHelper.dp2px(this, 50),
                QMUIDisplayHelper.dp2px(this, 70))
                .borderColor(Color.parseColor("#80000000"))
                .bgColor(Color.parseColor("#80000000"))
                .radius(QMUIDisplayHelper.dp2px(this, 5))
                .skinManager(QMUISkinManager.defaultInstance(this))
                .arrow(false)
                .shadow(false)
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_countdown1).text("0s").onClick { quickAction, _, _ ->
                    quickAction.dismiss()
                    if (countdownSeconds == 0) {
                        return@onClick
                    }
                    ib_countdown.setImageResource(R.mipmap.ic_main_countdown1)
                    countdownSeconds = 0
                })
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_countdown2).text("5s").onClick { quickAction, _, _ ->
                    quickAction.dismiss()
                    if (countdownSeconds == 5) {
                        return@onClick
                    }
                    ib_countdown.setImageResource(R.mipmap.ic_main_countdown2)
                    countdownSeconds = 5
                })
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_countdown3).text("10s").onClick { quickAction, _, _ ->
                    quickAction.dismiss()
                    if (countdownSeconds == 10) {
                        return@onClick
                    }
                    ib_countdown.setImageResource(R.mipmap.ic_main_countdown3)
                    countdownSeconds = 10
                })
                .show(ib_countdown)
    }

    private fun updateSize() {
        hideFilter()
        // Picking the current mode does nothing. 9:16 hides the masks and tints every button
        // white. 4:3 and 1:1 tint the buttons black. Coming from 9:16, where there is no mask, the
        // new mask animates at once. Coming from the other masked mode, hideMask runs first and
        // the new mask follows 200 ms later, the length of the slide.
        QMUIPopups.quickAction(this,
                QMUIDisplayHelper.dp2px(this, 50),
                QMUIDisplayHelper.dp2px(this, 70))
                .borderColor(Color.parseColor("#80000000"))
                .bgColor(Color.parseColor("#80000000"))
                .radius(QMUIDisplayHelper.dp2px(this, 5))
                .skinManager(QMUISkinManager.defaultInstance(this))
                .edgeProtection(QMUIDisplayHelper.dp2px(this, 10))
                .arrow(false)
                .shadow(false)
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_size1).text("9:16").onClick { quickAction, _, _ ->
                    quickAction.dismiss()
                    if (sizeType == 1) {
                        return@onClick
                    }
                    ib_size.setImageResource(R.mipmap.ic_main_size1)
                    updateTopBtnColor(Color.WHITE)
                    updateBottomBtnColor(Color.WHITE)
                    hideMask()
                    sizeType = 1
                })
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_size2).text("4:3").onClick { quickAction, _, _ ->
                    quickAction.dismiss()
                    if (sizeType == 2) {
                        return@onClick
                    }
                    ib_size.setImageResource(R.mipmap.ic_main_size2)
                    updateTopBtnColor(Color.BLACK)
                    updateBottomBtnColor(Color.BLACK)
                    if (sizeType == 1) {
                        w4h3Anim()
                    } else {
                        hideMask()
                        ib_size.postDelayed({ w4h3Anim() }, 200)
                    }
                    sizeType = 2
                })
                .addAction(QMUIQuickAction.Action().icon(R.mipmap.ic_main_size3).text("1:1").onClick { quickAction, _, _ ->
                    quickAction.dismiss()
                    if (sizeType == 3) {
                        return@onClick
                    }
                    ib_size.setImageResource(R.mipmap.ic_main_size3)
                    updateTopBtnColor(Color.BLACK)
                    updateBottomBtnColor(Color.BLACK)
                    if (sizeType == 1) {
                        w1h1Anim()
                    } else {
                        hideMask()
                        ib_size.postDelayed({ w1h1Anim() }, 200)
                    }
                    sizeType = 3
                })
                .show(ib_size)
    }

    public fun w4h3Anim() {
        val layoutParams = v_main_top.layoutParams
        // Each bar is half of what remains after a window of width*3/4. On 1080x1920: 1080/4*3 =
        // 810, and (1920-810)/2 = 555 px per bar. The width is divided before multiplying, so any
        // remainder is dropped.
        layoutParams.height = (QMUIDisplayHelper.getScreenHeight(this) - QMUIDisplayHelper.getScreenWidth(this) / 4 * 3) / 2
        v_main_top.layoutParams = layoutParams
        val layoutParamsBottom = v_main_bottom.layoutParams
        // The bottom bar copies the top bar's height, so the window stays centred.
        layoutParamsBottom.height = layoutParams.height
        v_main_bottom.layoutParams = layoutParamsBottom
        showMask()
    }

    public fun w1h1Anim() {
        val layoutParams = v_main_top.layoutParams
        // 1:1 leaves a width-by-width window. On 1080x1920 each bar is (1920-1080)/2 = 420 px.
        layoutParams.height = (QMUIDisplayHelper.getScreenHeight(this) - QMUIDisplayHelper.getScreenWidth(this)) / 2
        v_main_top.layoutParams = layoutParams
        val layoutParamsBottom = v_main_bottom.layoutParams
        layoutParamsBottom.height = layoutParams.height
        v_main_bottom.layoutParams = layoutParamsBottom
        showMask()
    }

    /**
     * The top bar slides down from the top edge and the bottom bar slides up from the bottom edge.
     */
    private fun showMask() {
        QMUIViewHelper.slideIn(v_main_top, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
        QMUIViewHelper.slideIn(v_main_bottom, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    public fun hideMask() {
        QMUIViewHelper.slideOut(v_main_top, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        QMUIViewHelper.slideOut(v_main_bottom, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }

    /**
     * Sets the tint of the top-row buttons; updateSize passes white or black to match the mask.
     */
    public fun updateTopBtnColor(color: Int) {
        ib_size.setColorFilter(color)
        ib_flash.setColorFilter(color)
        ib_countdown.setColorFilter(color)
        ib_switch.setColorFilter(color)
    }

    /**
     * Does the same for the bottom-row buttons. initView sets it to white for the starting 9:16
     * mode.
     */
    public fun updateBottomBtnColor(color: Int) {
        ib_album.setColorFilter(color)
        ib_stickers.setColorFilter(color)
        ib_filter.setColorFilter(color)
        ib_more.setColorFilter(color)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumEvent(event: MemorandumEvent) {
        // Ignores events not flagged for the camera screen. It also ignores events while the
        // watermark layer is hidden, so no sticker is added where it cannot be seen.
        if (!event.isCamera) {
            return
        }
        if (sticker_view.visibility != View.VISIBLE) {
            return
        }
        StickerUtils.addTextSticker(sticker_view, event.content)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doMemorandumColorEvent(event: MemorandumColorEvent) {
        if (!event.isCamera) {
            return
        }
        if (sticker_view.visibility != View.VISIBLE) {
            return
        }
        // Only a selected TextSticker is recolored. resizeText and replace run after the color
        // change so that the sticker's size and drawing are refreshed.
        if (sticker_view.currentSticker is TextSticker) {
            val textSticker = sticker_view.currentSticker as TextSticker
            textSticker.setTextColor(event.color)
            textSticker.resizeText()
            sticker_view.replace(textSticker)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doModelEvent(event: ModelEvent) {
        if (!event.isCamera) {
            return
        }
        if (sticker_view.visibility != View.VISIBLE) {
            return
        }
        // Template events add their drawable as a new sticker, under the same two checks as the
        // memo events.
        sticker_view.addSticker(DrawableSticker(event.drawable))
    }

    private fun takePhoto() {
        // savePicture's callback is what re-enables the capture button. With no engine that
        // callback never runs, so the button is re-enabled here.
        if (magicEngine == null) ib_take_photo.isClickable = true
        magicEngine?.savePicture { bitmap, _, _ ->
            sticker_view.isLocked = true

            // 加水印
            val waterBitmap = sticker_view.createBitmap()

            // 缩放bitmap
            val m = Matrix()
            // The captured bitmap is scaled to the sticker layer's size so that stickers land
            // where they were placed. Example: a 720x1280 capture and a 1080x1920 layer give sx =
            // sy = 1.5.
            val sx: Float = (waterBitmap.width.toFloat() / bitmap.width.toFloat())
            val sy: Float = (waterBitmap.height.toFloat() / bitmap.height.toFloat())
            m.postScale(sx, sy)
            val scaledBitmap: Bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)

            // 合成
            val combinedBitmap = if (sticker_view.visibility == View.VISIBLE) ImageUtils.combineBitmap(scaledBitmap, waterBitmap) else scaledBitmap

            // The crop offsets come from the mask bar height. Mode 2 removes one bar height from
            // the top and one from the bottom. Mode 3 keeps a width-by-width square that starts
            // below the top bar. Example: a 1080x1920 image with 420 px bars gives rows 420 to
            // 1500 for 1:1.
            val resultPath: String = when (sizeType) {
                2 -> {
                    ImageUtils.saveBitmapJPG(this, Bitmap.createBitmap(combinedBitmap, 0, v_main_top.height, combinedBitmap.width, combinedBitmap.height - v_main_top.height * 2))
                }
                3 -> {
                    ImageUtils.saveBitmapJPG(this, Bitmap.createBitmap(combinedBitmap, 0, v_main_top.height, combinedBitmap.width, combinedBitmap.width))
                }
                else -> {
                    ImageUtils.saveBitmapJPG(this, combinedBitmap)
                }
            }


            // 恢复
            ib_take_photo.isClickable = true
            sticker_view.isLocked = false
            sticker_view.removeAllStickers()

            this@MainActivity.startActivity<PicEditorActivity>("path" to resultPath)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    /**
     * && short-circuits, so the sticker panel is checked only when the filter panel was already
     * hidden. Each press closes at most one panel, and the activity's own back handling runs only
     * when both panels are hidden.
     */
    override fun doOnBackPressed() {
        if (hideFilter() && hideSticker()) {
            super.doOnBackPressed()
        }
    }


}
