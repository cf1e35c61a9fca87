/*
 * Asks for consent once. showPrivacy checks a flag in the "privacy" preferences and shows this
 * non-cancelable dialog only while the flag is unset. The text carries two tappable links that
 * open PrivacyActivity. Agreeing stores the flag, dismisses the dialog and calls onPositiveClick.
 * Disagreeing only dismisses it and calls onNegtiveClick, so the dialog returns on the next
 * showPrivacy call.
 */
package com.cynovo.engineering.camera.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cynovo.engineering.camera.R;
import com.cynovo.engineering.camera.activity.PrivacyActivity;

/**
 * The consent dialog shown on first launch, with links to the user agreement and the privacy
 * policy.
 */
public class PrivacyDialog extends Dialog {

    private static final String KEY_AGREED = "privacy_agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private PrivacyDialog(Context context, SharedPreferences preferences, OnClickBottomListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps don't dismiss it; only the two buttons do.
        setCancelable(false);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + context.getString(R.string.app_name) + "！请您阅读");
        appendLink(text, "《用户协议》", PrivacyActivity.ShowUserAgreement);
        text.append("和");
        appendLink(text, "《隐私政策》", PrivacyActivity.ShowPolicy);
        text.append("，同意后开始使用。");
        TextView content = findViewById(R.id.tv_content);
        content.setText(text);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // apply updates the in-memory value at once, so a showPrivacy call made from the
            // listener already returns false.
            preferences.edit().putBoolean(KEY_AGREED, true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onNegtiveClick();
        });
    }

    private void appendLink(SpannableStringBuilder text, String title, int type) {
        // start is taken before the append, so the span covers exactly the title: with 10
        // characters before it, 《用户协议》 spans 10 to 16. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended afterwards, such as 和, outside the span.
        int start = text.length();
        text.append(title).setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(getContext(), type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Shows the dialog and returns true until the user has agreed once; returns false after.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        // If the user has already agreed, nothing is shown and the listener never runs.
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new PrivacyDialog(context, preferences, listener).show();
        return true;
    }
}
