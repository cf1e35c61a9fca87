// Stand-in for com.zero.magicshow's drawable sticker: an image at its intrinsic size.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Sizes clamp to 1, so drawables without intrinsic size (-1) still draw.
 */
public class DrawableSticker extends Sticker {
    private final Drawable d;

    public DrawableSticker(Drawable drawable) { d = drawable; }
    public int getWidth() { return Math.max(1, d.getIntrinsicWidth()); }
    public int getHeight() { return Math.max(1, d.getIntrinsicHeight()); }

    public void draw(Canvas canvas) {
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
    }
}
