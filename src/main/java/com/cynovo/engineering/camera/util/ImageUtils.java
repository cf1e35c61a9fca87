package com.cynovo.engineering.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cynovo.engineering.camera.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class ImageUtils {

    /**
     * A new bitmap of background's size with foreground drawn over it.
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(foreground, 0, 0, null);
        return result;
    }

    /**
     * Saves the bitmap as a JPG in the app's pictures folder and returns its path.
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        File file = new File(((App) context.getApplicationContext()).getImgPath(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }
}
