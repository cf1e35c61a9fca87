/*
 * Splash screen hosted by BaseActivity hooks. init finishes at once when the activity is brought
 * to front; otherwise it sets up the analytics SDK and schedules MainActivity after 1000 ms on a
 * main-looper Handler. onDestroy cancels that pending start, so leaving the splash early never
 * opens the main page later. finish is overridden so the closing transition has no animation.
 */
package com.cynovo.engineering.camera.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.cynovo.engineering.camera.R;
import com.cynovo.engineering.camera.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Owned per activity so onDestroy can remove only this screen's pending callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void init() {

        // 被带到前台时直接结束，不再重复进入主页面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        initUmeng();
        showMain();
    }

    private void initUmeng() {
        // The channel value comes from a string resource, so it can vary per build.
        UMConfigure.init(this, "pleaseInputNewAppKey", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 延迟 1 秒后进入主页面
     */
    private void showMain() {
        mHandler.postDelayed(this::goToMainActivity, 1000);
    }

    /**
     * Finishing after starting keeps the splash screen off the back stack.
     */
    private void goToMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /*
     * 在 onDestroy 方法中取消进入主页面并清空开屏容器
     */
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the delayed goToMainActivity.
        mHandler.removeCallbacksAndMessages(null);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // 0, 0 表示进入和退出都不使用动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }
}
