/*
 * Entry screen that gates LauncherActivity behind the privacy dialog. When showPrivacy returns
 * false, the launcher starts at once. Otherwise the dialog's buttons decide: the positive button
 * opens the launcher, and the negative one only closes the app screen. Every path finishes this
 * activity.
 */
package com.cynovo.engineering.camera.activity

import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.base.BaseActivity
import com.cynovo.engineering.camera.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_start
    }

    override fun init() {
        if (!PrivacyDialog.showPrivacy(this,
                        object : PrivacyDialog.OnClickBottomListener {
                            override fun onPositiveClick() {
                                startActivity<LauncherActivity>()
                                finish()
                            }

                            override fun onNegtiveClick() {
                                finish()
                            }
                        })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }
}
