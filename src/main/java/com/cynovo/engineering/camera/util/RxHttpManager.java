package com.cynovo.engineering.camera.util;

import com.cynovo.engineering.camera.App;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class RxHttpManager {

    private static OkHttpClient sClient;

    /**
     * Builds the app's shared OkHttp client, its cache under the app's cache folder.
     */
    public static void init(App app) {
        sClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(app.getCachePath(), "http"), 10 * 1024 * 1024))
                .build();
    }
}
