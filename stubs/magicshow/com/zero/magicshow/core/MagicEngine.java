// Stand-in for com.zero.magicshow's engine: filter, beauty and capture.
package com.zero.magicshow.core;

import android.graphics.*;
import android.os.*;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicCameraView;

/**
 * Nothing renders through GL here: setFilter and setBeautyLevel only tag the view with a colour
 * filter, and savePicture snapshots the view.
 */
public class MagicEngine {
    private final MagicCameraView view;
    private MagicFilterType filter = MagicFilterType.NONE;
    private float b;

    private MagicEngine(MagicCameraView view) { this.view = view; }

    public interface OnPictureSavedListener {
        void onSaved(Bitmap bitmap, int width, int height);
    }

    public static class Builder {
        public MagicEngine build(MagicCameraView view) { return new MagicEngine(view); }
    }

    public void setFilter(MagicFilterType type) { filter = type; update(); }
    public void setBeautyLevel(int level) { b = level * 4; update(); }

    private void update() {
        ColorMatrix m = new ColorMatrix(filter.matrix);
        m.postConcat(new ColorMatrix(new float[] {1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0}));
        view.setTag(new ColorMatrixColorFilter(m));
        view.invalidate();
    }

    public void savePicture(OnPictureSavedListener l) {
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        new Handler(Looper.getMainLooper()).post(() -> l.onSaved(bm, w, h));
    }
}
