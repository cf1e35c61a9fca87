/*
 * Shows one of three bundled HTML pages in a WebView with JavaScript enabled, picked by the "type"
 * extra that showRule puts on the launching intent. The top bar title is set to match the page,
 * and its back button closes the screen. After a page finishes loading, onPageFinished calls the
 * page's setCompany, textModify and setQQ functions. It passes the company name and app name from
 * string resources and a fixed string. Each call has an empty callback, so results are ignored.
 */
package com.cynovo.engineering.camera.activity

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cynovo.engineering.camera.R
import com.cynovo.engineering.camera.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class PrivacyActivity : BaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // With no extra, the value defaults to ShowPolicy, so a bare launch shows the privacy
        // policy page.
        val type = intent.getIntExtra("type", ShowPolicy)
        findViewById<WebView>(R.id.webView).apply {
            settings.apply {
                javaScriptEnabled = true
            }
        }
        // The client is installed before loadUrl runs below, so onPageFinished fires for whichever
        // page is chosen.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                findViewById<WebView>(R.id.webView).evaluateJavascript("setCompany('${getString(R.string.companyname)}')") {
                }

                findViewById<WebView>(R.id.webView).evaluateJavascript("textModify('${getString(R.string.app_name)}')") {
                }

                findViewById<WebView>(R.id.webView).evaluateJavascript("setQQ('service@company.example')") {

                }
            }
        }
        // The title and the page URL are always set together in each branch, so they cannot
        // disagree.
        when (type) {
            ShowPolicy -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("隐私政策")
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
            }
            VIPRULE -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("购买须知")
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/vip.html")
            }
            // ShowUserAgreement and any other value
            else -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("用户协议")
                findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    companion object {
        const val ShowPolicy = 0
        const val ShowUserAgreement = 1
        const val VIPRULE = 2

        @JvmStatic
        fun showRule(context: Context?, type: Int) {
            // A null context makes this a silent no-op rather than a crash.
            context ?: return
            // The "type" key must match the one read by getIntExtra in init.
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }
}
