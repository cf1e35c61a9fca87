// Generated view accessors for activity_main.xml, one per id, as Kotlin Android Extensions write them.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.view.CountDownTextView
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.zero.magicshow.stickers.StickerView

/**
 * Each accessor is an extension getter that calls findViewById on every read; nothing is kept, so
 * repeated reads repeat the lookup. The declared type is the T that findViewById returns as.
 */
val Activity.fl_main: FrameLayout get() = findViewById(R.id.fl_main)
/**
 * These getters look up whatever view in the activity's current layout carries the id;
 * PicEditorActivity uses the same id for its sticker layer.
 */
val Activity.sticker_view: StickerView get() = findViewById(R.id.sticker_view)
val Activity.v_main_top: View get() = findViewById(R.id.v_main_top)
val Activity.v_main_bottom: View get() = findViewById(R.id.v_main_bottom)
val Activity.ib_size: ImageButton get() = findViewById(R.id.ib_size)
val Activity.ib_flash: ImageButton get() = findViewById(R.id.ib_flash)
val Activity.ib_countdown: ImageButton get() = findViewById(R.id.ib_countdown)
val Activity.ib_switch: ImageButton get() = findViewById(R.id.ib_switch)
/**
 * Typed as CountDownTextView, so callers can start the countdown without a cast.
 */
val Activity.tv_countdown: CountDownTextView get() = findViewById(R.id.tv_countdown)
val Activity.ib_album: ImageButton get() = findViewById(R.id.ib_album)
val Activity.ib_stickers: ImageButton get() = findViewById(R.id.ib_stickers)
val Activity.ib_take_photo: ImageButton get() = findViewById(R.id.ib_take_photo)
val Activity.ib_filter: ImageButton get() = findViewById(R.id.ib_filter)
val Activity.ib_more: ImageButton get() = findViewById(R.id.ib_more)
/**
 * CameraTest reads ll_filter's visibility to tell whether the filter panel is open.
 */
val Activity.ll_filter: LinearLayout get() = findViewById(R.id.ll_filter)
val Activity.recycler_filter: RecyclerView get() = findViewById(R.id.recycler_filter)
val Activity.ll_sticker: LinearLayout get() = findViewById(R.id.ll_sticker)
val Activity.tl_stickers: TabLayout get() = findViewById(R.id.tl_stickers)
val Activity.ib_stickers_switch: Button get() = findViewById(R.id.ib_stickers_switch)
val Activity.ib_stickers_close: ImageButton get() = findViewById(R.id.ib_stickers_close)
/**
 * A QMUIViewPager, the same type PicEditorActivity uses for its sticker pager, so setSwipeable is
 * available here too.
 */
val Activity.vp_stickers: QMUIViewPager get() = findViewById(R.id.vp_stickers)
