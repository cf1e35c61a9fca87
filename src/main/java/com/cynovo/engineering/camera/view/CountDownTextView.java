/*
 * A text view that counts down by posting itself one delayed step per number, a second apart, then
 * hides and notifies the listener.
 */
package com.cynovo.engineering.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Counts down a second at a time, then hides and calls the listener.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnCountDownListener {
        void onFinish();
    }

    private OnCountDownListener mListener;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnCountDownListener listener) {
        mListener = listener;
    }

    /**
     * Shows second, second - 1 … 1, a second apart.
     */
    public void downSecond(int second) {
        setVisibility(VISIBLE);
        setText(String.valueOf(second));
        // Example: downSecond(3) shows 3, then 2 after 1 s, then 1 after 2 s, and at 3 s it hides
        // and calls onFinish. A start of 1 or less shows that number once and finishes after one
        // second.
        postDelayed(() -> {
            if (second > 1) {
                downSecond(second - 1);
            } else {
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }, 1000);
    }
}
