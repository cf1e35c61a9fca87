/*
 * Lists memorandum entries stored with LitePal behind a leading "add" slot, above a row of four
 * colour swatches. Tapping an entry posts a MemorandumEvent on the default EventBus. Tapping a
 * swatch posts a MemorandumColorEvent. Both are tagged with mIsCamera so subscribers can tell
 * which screen sent them. Position 0 opens an input dialog; confirmed text is saved, appended to
 * the list and posted at once. show() stores isCamera in the arguments, and initKotlinWidget reads
 * it back from there.
 */
package com.cynovo.engineering.camera.fragment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.adapter.MemorandumAdapter
import com.cynovo.engineering.camera.adapter.MemorandumColorAdapter
import com.cynovo.engineering.camera.base.BaseFragment
import com.cynovo.engineering.camera.entity.MemorandumModel
import com.cynovo.engineering.camera.entity.event.MemorandumColorEvent
import com.cynovo.engineering.camera.entity.event.MemorandumEvent
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * 备忘录
 */
class MemorandumFragment(private val isCamera: Boolean = true) : BaseFragment() {

    private lateinit var memorandumAdapter: MemorandumAdapter
    /**
     * Holds true until initKotlinWidget reads the real flag.
     */
    private var mIsCamera = true
    override fun getLayoutId(): Int {
        return R.layout.fragment_memorandum
    }

    override fun initKotlinWidget() {
        // Arguments win over the constructor value. If a bundle exists but lacks the key,
        // getBoolean yields false.
        mIsCamera = arguments?.getBoolean("isCamera") ?: isCamera
        val list = arrayListOf<MemorandumModel>()
        // This empty model at index 0 is the add slot, so saved entries start at index 1, one past
        // their order from findAll.
        list.add(MemorandumModel())
        // Every saved entry is reloaded from the database each time the view is built.
        list.addAll(LitePal.findAll(MemorandumModel::class.java))
        memorandumAdapter = MemorandumAdapter(list)
        // Position 0 opens the add dialog. Any other position posts that entry's content with the
        // current flag.
        memorandumAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                showAdd()
            } else
                EventBus.getDefault().post(MemorandumEvent(memorandumAdapter.getItem(position).content, mIsCamera))
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_sticker1).run {
            layoutManager = LinearLayoutManager(this@MemorandumFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = memorandumAdapter
        }
        // Swatch positions follow this list: 0 white, 1 black, then the two parsed hex colours at
        // 2 and 3.
        val colorAdapter = MemorandumColorAdapter(arrayListOf(Color.WHITE, Color.BLACK, Color.parseColor("#FF1414"), Color.parseColor("#1678FF")))
        // The swatch is marked as checked before its colour int is posted.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.updateCheck(position)
            EventBus.getDefault().post(MemorandumColorEvent(colorAdapter.getItem(position), mIsCamera))
        }
        // Change animations are turned off on this list, so moving the check mark rebinds items
        // without the default crossfade.
        requireView().findViewById<RecyclerView>(R.id.recycler_sticker1_color).run {
            layoutManager = LinearLayoutManager(this@MemorandumFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = colorAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

    }

    companion object {
        /**
         * Sets isCamera both as a constructor argument and in the arguments bundle, so the flag
         * can be read back from arguments.
         */
        fun show(isCamera: Boolean): MemorandumFragment {
            return MemorandumFragment(isCamera).apply {
                arguments = Bundle().apply {
                    putBoolean("isCamera", isCamera)
                }
            }
        }
    }

    /**
     * Builds a new input dialog on every call, using mContext from BaseFragment. Cancel only
     * dismisses it.
     */
    private fun showAdd() {
        val mDialog = Dialog(mContext, R.style.CustomDialog)
        mDialog.setContentView(R.layout.dialog_input)
        mDialog.findViewById<TextView>(R.id.tv_title).apply {
            text = "自定义备忘录"
        }
        mDialog.findViewById<EditText>(R.id.et_content).apply {
            hint = "请输入备忘录"
        }
        mDialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mDialog.dismiss()
        }
        mDialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val editText = mDialog.findViewById<EditText>(R.id.et_content)
            val text = editText.text.toString()
            // Only an empty string is rejected, and the dialog stays open. Whitespace-only text is
            // accepted and saved.
            if (text.isEmpty()) {
                Toast.makeText(context, "请输入备忘录！", Toast.LENGTH_SHORT).show()
            } else {
                mDialog.dismiss()
                val memorandumModel = MemorandumModel()
                memorandumModel.content = text
                // The entry is saved before being appended to the adapter, so it also appears
                // after the next findAll. New entries always go to the end.
                memorandumModel.save()
                memorandumAdapter.addData(memorandumModel)
                // The new text is posted right away, just as if the user had tapped the new entry.
                EventBus.getDefault().post(MemorandumEvent(text, mIsCamera))
            }
        }
        mDialog.show()
    }
}
