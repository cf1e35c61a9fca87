// Stand-in for com.zero.magicshow's text sticker: one line of text.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.*;
import android.util.TypedValue;

/**
 * resizeText here fits the sticker to one line at a fixed 20sp, unlike the library, which fits the
 * text to the sticker.
 */
public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pad;
    private String text = "";
    private int w, h;

    public TextSticker(Context context) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics()));
        paint.setColor(Color.WHITE);
        pad = (int) (paint.getTextSize() / 5);
        resizeText();
    }

    public void setText(String text) { this.text = text == null ? "" : text; }
    public String getText() { return text; }
    public void setTextColor(int color) { paint.setColor(color); }
    public int getTextColor() { return paint.getColor(); }
    public int getWidth() { return w; }
    public int getHeight() { return h; }

    public void resizeText() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        w = Math.max(1, (int) Math.ceil(paint.measureText(text)) + 2 * pad);
        h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + 2 * pad);
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, pad, pad - paint.getFontMetrics().ascent, paint);
    }
}
