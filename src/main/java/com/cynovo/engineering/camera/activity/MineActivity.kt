/*
 * Builds the "more" page: a top bar with a back button and a vertical list of three icon rows,
 * each of which opens PrivacyActivity for one rule type.
 */
package com.cynovo.engineering.camera.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.adapter.MineAdapter
import com.cynovo.engineering.camera.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * The "more" page: one row per rules page.
 */
class MineActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_mine
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            setTitle("更多")
            addLeftBackImageButton().setOnClickListener { finish() }
        }
        // Row order matches the rule types below.
        val types = arrayOf(PrivacyActivity.ShowPolicy, PrivacyActivity.ShowUserAgreement, PrivacyActivity.VIPRULE)
        val adapter = MineAdapter(arrayListOf(R.mipmap.ic_mine_privacy, R.mipmap.ic_mine_agreement, R.mipmap.ic_mine_vip))
        // The tapped position indexes types, so rows 0 to 2 open the policy, the user agreement
        // and the VIP rules in that order. EditorTest checks this order.
        adapter.setOnItemClickListener { _, _, position ->
            PrivacyActivity.showRule(this, types[position])
        }
        findViewById<RecyclerView>(R.id.recycler_mine).run {
            layoutManager = LinearLayoutManager(this@MineActivity)
            this.adapter = adapter
        }
    }
}
