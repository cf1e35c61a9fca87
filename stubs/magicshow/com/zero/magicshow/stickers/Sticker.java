// Stand-in for com.zero.magicshow's sticker: an item with a position matrix.
package com.zero.magicshow.stickers;

import android.graphics.*;

public abstract class Sticker {
    final Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);
    public abstract int getWidth();
    public abstract int getHeight();

    boolean contains(float x, float y) {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(r);
        return r.contains(x, y);
    }
}
