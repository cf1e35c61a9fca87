/*
 * Base class for the app's activities. onCreate sets the layout, binds ButterKnife views and only
 * then calls init, so subclasses set up in init with their views ready. It unregisters EventBus
 * and unbinds on destroy, passes the return from the permission settings to a hook, and routes
 * back presses through an overridable method.
 */
package com.cynovo.engineering.camera.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the content view from getContentViewId, binds ButterKnife, then calls init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(getContentViewId());
        mContext = this;
        mUnbinder = ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * The activity is unregistered again in onDestroy.
     */
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Called when the user comes back from the system permission settings that
     * MyPermissionsUtils opened.
     */
    protected void turnSystemPermissionBack() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the permission library's request code triggers the hook; other results get no
        // handling here.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Subclasses override doOnBackPressed, and calling its super keeps the default close.
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The check lets activities that never called registerEventBus be destroyed without
        // unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mUnbinder.unbind();
        super.onDestroy();
    }
}
