// Stand-in for com.zero.magicshow's camera preview: draws a fake scene.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.*;
import android.view.View;
import com.zero.magicshow.core.camera.CameraEngine;

public class MagicCameraView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MagicCameraView(Context context) { super(context); }
    /**
     * This stub ignores the call, unlike a SurfaceView, which places its surface above the window.
     */
    public void setZOrderOnTop(boolean onTop) {}

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(CameraEngine::open);
    }

    protected void onDraw(Canvas c) {
        float w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        boolean front = CameraEngine.isFrontCamera();
        paint.setColorFilter(getTag() instanceof ColorFilter f ? f : null);
        paint.setColor(front ? 0xFF6AA84F : 0xFF6FA8DC);
        c.drawRect(0, 0, w, h / 2, paint);
        paint.setColor(front ? 0xFF6FA8DC : 0xFF6AA84F);
        c.drawRect(0, h / 2, w, h, paint);
        if (!CameraEngine.isLightOn()) return;
        paint.setColor(0xFFFFF2CC);
        c.drawCircle(w / 2, h / 2, Math.min(w, h) / 6, paint);
    }
}
