// Stand-in for com.zero.magicshow's camera engine: front/back and torch state only.
package com.zero.magicshow.core.camera;

/**
 * No camera opens here: open only calls the listener, and autoFocus does nothing.
 */
public class CameraEngine {
    private static boolean front, light;
    private static InitCameraListener listener;

    public interface InitCameraListener {
        void onCameraInit();
    }

    public static void setInitCameraListener(InitCameraListener l) { listener = l; }
    public static void autoFocus() {}
    public static void switchCamera() { front = !front; light = false; }
    public static void turnLightOn() { light = true; }
    public static void turnLightOff() { light = false; }
    public static boolean isFrontCamera() { return front; }
    public static boolean isLightOn() { return light; }
    public static void open() { if (listener != null) listener.onCameraInit(); }
}
