/*
 * Placeholder fragment that inflates fragment_blank and sets its top bar title to "Test" once the
 * view is built.
 */
package com.cynovo.engineering.camera.fragment

import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BlankFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }

    override fun initKotlinWidget() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("Test")
    }
}
