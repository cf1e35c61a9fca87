// Stand-in for QMUI's arch module: swipe back is no job of this app, so init keeps nothing.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {

    public static void init(Application application) {
    }
}
