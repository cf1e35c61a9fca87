/*
 * Application subclass that keeps itself and a main-thread Handler in static fields and sets up
 * libraries at process start. attachBaseContext installs MultiDex before onCreate runs. onCreate
 * then turns on scoped storage for the permission library and initializes the swipe-back manager,
 * the RxHttp manager and the LitePal database. The remaining methods build storage paths. Cache
 * paths fall back from external to internal storage. Media paths are folders named after the
 * app_name string under the public Pictures, Movies, Music and Downloads directories, and most of
 * these methods create the folder before returning it.
 */
package com.cynovo.engineering.camera;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.cynovo.engineering.camera.util.FileUtils;
import com.cynovo.engineering.camera.util.RxHttpManager;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

import java.io.File;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Posts to the main thread; it is null until onCreate assigns it.
     */
    public static Handler handler;

    private static App context;

    /**
     * Returns null if called before onCreate has run.
     */
    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any library is initialized, so code reached from those init calls can
        // already use getContext and handler.
        context = this;
        handler = new Handler(context.getMainLooper());

        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);

        LitePal.initialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load before the library
        // initialization there.
        MultiDex.install(this);
    }

    /**
     * Uses the external cache directory only when it is non-null and exists; otherwise it uses
     * internal cache, for example when external storage is unmounted.
     */
    public String getCachePath() {
        File cacheFile = getExternalCacheDir();
        if (cacheFile != null && cacheFile.exists()) {
            return cacheFile.getAbsolutePath();
        }
        cacheFile = getCacheDir();
        return cacheFile.getAbsolutePath();
    }

    /**
     * The mkdirs result is only printed, so the "/temp" path is returned whether or not creation
     * succeeded.
     */
    public String getCacheTempPath() {
        File file = new File(getCachePath() + "/temp");
        if (!file.exists()) {
            boolean result = file.mkdirs();
            System.out.println("getCacheTempPath: " + result);
        } else if (file.isFile()) {
            boolean result = file.mkdirs();
            System.out.println("getCacheTempPath: " + result);
        }
        return file.getAbsolutePath();
    }

    public String getDatabasePath() {
        // Only builds the string; unlike the media paths, no folder is created here.
        return getCachePath() + "/databases";
    }

    public String getImgPath() {
        // Calls createFolder on every call, so each call may touch the file system.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(dir);
        return dir;
    }

    public String getImgScanPath() {
        // The same base as getImgPath with a "/scan" subfolder.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name) + "/scan";
        FileUtils.createFolder(dir);
        return dir;
    }

    public String getVideoPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(dir);
        return dir;
    }

    public String getAudioPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(dir);
        return dir;
    }

    /**
     * Returns a File, not a String, for the Themes folder under the external storage root; mkdirs
     * outcomes are only printed.
     */
    public File getHuaweiThemeFile() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Themes");
        if (!file.exists()) {
            boolean result = file.mkdirs();
            System.out.println("getHuaweiThemeFile: " + result);
        } else if (file.isFile()) {
            boolean result = file.mkdirs();
            System.out.println("getHuaweiThemeFile: " + result);
        }
        return file;
    }

    public String getDownloadPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(dir);
        return dir;
    }

}
