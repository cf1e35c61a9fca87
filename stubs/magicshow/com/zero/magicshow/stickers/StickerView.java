// Stand-in for com.zero.magicshow's sticker view: draggable stickers.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.*;
import java.util.*;

/**
 * Only dragging works here: a touch down picks the last sticker under it and moves move it, with
 * no zoom, rotation or corner icons as in the library.
 */
public class StickerView extends View {
    private final List<Sticker> list = new ArrayList<>();
    private final Paint border = new Paint();
    private Sticker current;
    private boolean locked;
    private float lastX, lastY;
    private MyOnTouchListener listener;

    public interface MyOnTouchListener {
        void onTouch();
    }

    public StickerView(Context context) { this(context, null); }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
    }

    public Sticker getCurrentSticker() { return current; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; invalidate(); }
    public int getStickerCount() { return list.size(); }
    public void setMyOnTouchListener(MyOnTouchListener l) { listener = l; }

    public void addSticker(Sticker s) {
        s.matrix.reset();
        // Added before layout, a sticker stays at the top-left here, while the library waits for
        // layout and then centres it.
        if (isLaidOut()) s.matrix.setTranslate((getWidth() - s.getWidth()) / 2f, (getHeight() - s.getHeight()) / 2f);
        list.add(s);
        select(s);
    }

    public boolean replace(Sticker s) {
        if (current == null) return false;
        s.matrix.set(current.matrix);
        list.set(list.indexOf(current), s);
        select(s);
        return true;
    }

    public void removeAllStickers() {
        list.clear();
        select(null);
    }

    private void select(Sticker s) {
        current = s;
        invalidate();
    }

    public Bitmap createBitmap() {
        Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(b));
        return b;
    }

    protected void onDraw(Canvas c) {
        for (Sticker s : list) {
            c.save();
            c.concat(s.matrix);
            s.draw(c);
            if (s == current && !locked) c.drawRect(0, 0, s.getWidth(), s.getHeight(), border);
            c.restore();
        }
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (locked) return false;
        float x = e.getX(), y = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (listener != null) listener.onTouch();
            for (Sticker s : list) if (s.contains(x, y)) current = s;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
            current.matrix.postTranslate(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
