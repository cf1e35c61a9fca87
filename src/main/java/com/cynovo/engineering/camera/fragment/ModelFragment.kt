/*
 * Shows nine template thumbnails in a three-column grid. Tapping a thumbnail opens the numbered
 * template dialog that matches its position and passes mIsCamera along. The flag comes from the
 * arguments set by show(), or otherwise from the constructor value. Each tap creates a new dialog
 * instance.
 */
package com.cynovo.engineering.camera.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.adapter.ModelAdapter
import com.cynovo.engineering.camera.base.BaseFragment
import com.cynovo.engineering.camera.view.model.Model0Dialog
import com.cynovo.engineering.camera.view.model.Model1Dialog
import com.cynovo.engineering.camera.view.model.Model2Dialog
import com.cynovo.engineering.camera.view.model.Model3Dialog
import com.cynovo.engineering.camera.view.model.Model4Dialog
import com.cynovo.engineering.camera.view.model.Model5Dialog
import com.cynovo.engineering.camera.view.model.Model6Dialog
import com.cynovo.engineering.camera.view.model.Model7Dialog
import com.cynovo.engineering.camera.view.model.Model8Dialog

/**
 * 模板
 */
class ModelFragment(private val isCamera: Boolean = true) : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_model
    }

    /**
     * Holds true until initKotlinWidget reads the real flag.
     */
    private var mIsCamera = true

    override fun initKotlinWidget() {
        // If a bundle exists but lacks the key, the flag becomes false, not the constructor value.
        mIsCamera = arguments?.getBoolean("isCamera") ?: isCamera
        // This order fixes the positions that itemClick maps to dialogs: item01 at position 0
        // opens Model0Dialog, and so on up to item09 at position 8, which opens Model8Dialog.
        val adapter = ModelAdapter(arrayListOf(R.mipmap.ic_sticker2_item01,
                R.mipmap.ic_sticker2_item02,
                R.mipmap.ic_sticker2_item03,
                R.mipmap.ic_sticker2_item04,
                R.mipmap.ic_sticker2_item05,
                R.mipmap.ic_sticker2_item06,
                R.mipmap.ic_sticker2_item07,
                R.mipmap.ic_sticker2_item08,
                R.mipmap.ic_sticker2_item09))
        // The lambda's adapter parameter shadows the outer val. Only position is used here.
        adapter.setOnItemClickListener { adapter, view, position ->
            itemClick(position)
        }
        // Nine items in three columns fill three complete rows.
        requireView().findViewById<RecyclerView>(R.id.recycler_sticker2).run {
            layoutManager = GridLayoutManager(this@ModelFragment.context, 3)
            // Inside run, a bare adapter resolves to the local ModelAdapter, so this.adapter is
            // needed to set the RecyclerView's property.
            this.adapter = adapter
        }
    }

    companion object {
        /**
         * Same factory pattern as MemorandumFragment: the flag goes into both the constructor and
         * the arguments.
         */
        fun show(isCamera: Boolean): ModelFragment {
            return ModelFragment(isCamera).apply {
                arguments = Bundle().apply {
                    putBoolean("isCamera", isCamera)
                }
            }
        }
    }

    /**
     * A position outside 0 to 8 matches no branch and does nothing.
     */
    private fun itemClick(position: Int) {
        when (position) {
            0 -> {
                Model0Dialog(mContext, mIsCamera).show()
            }
            1 -> {
                Model1Dialog(mContext, mIsCamera).show()
            }
            2 -> {
                Model2Dialog(mContext, mIsCamera).show()
            }
            3 -> {
                Model3Dialog(mContext, mIsCamera).show()
            }
            4 -> {
                Model4Dialog(mContext, mIsCamera).show()
            }
            5 -> {
                Model5Dialog(mContext, mIsCamera).show()
            }
            6 -> {
                Model6Dialog(mContext, mIsCamera).show()
            }
            7 -> {
                Model7Dialog(mContext, mIsCamera).show()
            }
            8 -> {
                Model8Dialog(mContext, mIsCamera).show()
            }
        }
    }
}
