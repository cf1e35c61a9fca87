package com.cynovo.engineering.camera

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.cynovo.engineering.camera.activity.LauncherActivity
import com.cynovo.engineering.camera.activity.MainActivity
import com.cynovo.engineering.camera.activity.StartActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// Helpers of the tests: the app run as a user runs it, from its launcher activity.

val app: App get() = RuntimeEnvironment.getApplication() as App

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Builds the activity that the app started last, as the host does. */
fun <T : Activity> opened(type: Class<T>): T {
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** From the launcher, through consent and the splash, to the camera screen. */
fun launch(vararg granted: String): MainActivity {
    shadowOf(app).grantPermissions(*granted)
    Robolectric.buildActivity(StartActivity::class.java).setup()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
    opened(LauncherActivity::class.java)
    idle(1000)
    return opened(MainActivity::class.java).also { idle() }
}

/** Clicks what shows the text in the top window: a popup, a dialog or the screen. */
fun click(text: String) {
    val windows = WindowManagerGlobal.getInstance()
    val root = windows.getRootView(windows.viewRootNames.last())
    fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    var view = find(root)!!
    while (!view.isClickable) view = view.parent as View
    view.performClick()
    idle()
}
