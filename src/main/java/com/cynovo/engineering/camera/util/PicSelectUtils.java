/*
 * Picks one picture through the system GetContent picker and copies it into the app's temp cache,
 * so callers get a plain file path instead of a content URI.
 */
package com.cynovo.engineering.camera.util;

import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cynovo.engineering.camera.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class PicSelectUtils {

    public interface OnPicSelectListener {
        void onSelect(String path);
    }

    /**
     * Opens the system's picture picker; the picked picture is copied into the cache and its path
     * handed to the listener. Nothing is handed on when the user cancels.
     */
    @SuppressWarnings("unchecked")
    public static void singlePic(ComponentActivity activity, OnPicSelectListener listener) {
        // A one-slot array lets the callback reach the launcher it belongs to, so it can
        // unregister it after the single result.
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        // The key is fixed, so each call registers it anew, and the callback unregisters it once
        // its result arrives.
        launcher[0] = activity.getActivityResultRegistry().register("singlePic", new ActivityResultContracts.GetContent(), uri -> {
            launcher[0].unregister();
            // A null uri means the user cancelled, and the listener is not called.
            if (uri != null) {
                listener.onSelect(copy(activity, uri));
            }
        });
        launcher[0].launch("image/*");
    }

    private static String copy(ComponentActivity activity, Uri uri) {
        // The file is named pick_ plus the current time in milliseconds, with no extension.
        File file = new File(((App) activity.getApplication()).getCacheTempPath(), "pick_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // An IO failure propagates out of the result callback, and the listener is not called.
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }
}
