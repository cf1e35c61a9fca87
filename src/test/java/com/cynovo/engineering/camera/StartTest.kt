/*
 * Checks the start of the app through the helpers that build whichever activity was started last.
 * A consent dialog leads to the splash and is asked only until it is agreed, and the splash opens
 * the camera after one second unless it has gone. The rules pages pick their title and bundled
 * page by a "type" extra, and the app's folders are created.
 */
package com.cynovo.engineering.camera

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.cynovo.engineering.camera.activity.LauncherActivity
import com.cynovo.engineering.camera.activity.MainActivity
import com.cynovo.engineering.camera.activity.PrivacyActivity
import com.cynovo.engineering.camera.activity.StartActivity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchAsksConsentOnceThenOpensTheSplash() {
        // App.getContext() must hand out the same application instance that Robolectric created.
        assertSame(app, App.getContext())
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Clicks each link span of the consent text and reads back the "type" extra of the
        // activity it started, with -1 when that extra is missing; the list order makes the
        // agreement link come first.
        val types = links.map { it.onClick(content); shadowOf(app).nextStartedActivity.getIntExtra("type", -1) }
        assertEquals(listOf(PrivacyActivity.ShowUserAgreement, PrivacyActivity.ShowPolicy), types)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(start.isFinishing)
        opened(LauncherActivity::class.java)

        val again = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // No second dialog was shown, so the earlier agreement was remembered, and the activity
        // finishes and goes straight to the splash.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(again.isFinishing)
        opened(LauncherActivity::class.java)
    }

    @Test
    fun disagreeClosesTheAppAndStoresNothing() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(start.isFinishing)
        // nextStartedActivity takes the started intents off a queue, so null means nothing was
        // started.
        assertNull(shadowOf(app).nextStartedActivity)
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // The dialog shows again because disagreeing stored nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun splashOpensTheCameraAfterASecond() {
        val splash = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // idleFor advances the clock, so 900 ms starts nothing and another 100 ms (1000 in all)
        // opens the camera screen.
        idle(900)
        assertNull(shadowOf(app).nextStartedActivity)
        idle(100)
        opened(MainActivity::class.java)
        assertTrue(splash.get().isFinishing)
        // the bound container is emptied on destroy
        val container = splash.get().findViewById<FrameLayout>(R.id.splash_container)
        splash.destroy()
        assertEquals(0, container.childCount)
    }

    @Test
    fun splashLeftOrBroughtToFrontOpensNothing() {
        // A splash destroyed at once, or opened with FLAG_ACTIVITY_BROUGHT_TO_FRONT and so
        // finishing at once, must start nothing even after 2000 ms.
        Robolectric.buildActivity(LauncherActivity::class.java).setup().destroy()
        val intent = Intent(app, LauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        assertTrue(Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get().isFinishing)
        idle(2000)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun rulesPagesByTypeAreFilledInOnceLoaded() {
        // A null key puts no "type" extra; each value is the expected title and the page's file
        // name.
        val pages = mapOf(null to "隐私政策 privacy_policy", PrivacyActivity.ShowUserAgreement to "用户协议 user_agreement", PrivacyActivity.VIPRULE to "购买须知 vip")
        for ((type, page) in pages) {
            val intent = Intent(app, PrivacyActivity::class.java)
            type?.let { intent.putExtra("type", it) }
            val rules = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
            val web = rules.findViewById<WebView>(R.id.webView)
            val topBar = rules.findViewById<QMUITopBarLayout>(R.id.topBar).topBar
            val url = shadowOf(web).lastLoadedUrl
            // Joins the top bar title with the loaded file name without ".html", e.g. a URL ending
            // in privacy_policy.html under the title 隐私政策 gives "隐私政策 privacy_policy".
            assertEquals(page, "${topBar.titleView!!.text} ${url.substringAfterLast('/').removeSuffix(".html")}")
            // AssetManager.open throws when no such asset exists, so this checks that the page is
            // bundled.
            app.assets.open(url.substringAfterLast('/')).close()
            // Robolectric loads no page, so the client's onPageFinished is called by hand; it must
            // then run the setQQ script.
            web.webViewClient.onPageFinished(web, url)
            assertEquals("setQQ('service@company.example')", shadowOf(web).lastEvaluatedJavascript)
            assertFalse(rules.isFinishing)
            // The top bar's first child acts as the back button and finishes the page.
            topBar.getChildAt(0).performClick()
            assertTrue(rules.isFinishing)
        }
    }

    @Test
    fun foldersAreGivenAndCreated() {
        // Each folder must exist once the app is up; the path doubles as the failure message.
        for (dir in listOf(app.cacheTempPath, app.imgPath, app.imgScanPath, app.videoPath, app.audioPath, app.downloadPath, app.huaweiThemeFile.path)) {
            assertTrue(dir, File(dir).isDirectory)
        }
        assertTrue(app.imgPath.endsWith("/Pictures/工程相机"))
        assertEquals(app.cachePath + "/databases", app.databasePath)
    }
}
