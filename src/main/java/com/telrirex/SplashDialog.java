/*
 * Builds a full-screen dialog entirely in code. A FrameLayout root holds a vertical text column
 * pinned near the bottom, with the tips above the percent. The constructor creates every view and
 * sets a white background with black text. The setters then change those views in place while the
 * dialog is showing, and showTextInfo hides or shows the whole column. Not cancelable, so the back
 * key does not close it.
 */
package com.telrirex;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen splash over the game view until dismissSplash(): a background colour, the tips and
 * the loading percent. Views are built in code.
 */
public class SplashDialog extends Dialog {
    public final FrameLayout root;
    public final LinearLayout textLayout;
    public final TextView tipsView;
    public final TextView percentView;

    public SplashDialog(Activity activity) {
        // The fullscreen no-title theme makes the dialog cover the whole screen.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        textLayout = new LinearLayout(activity);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        tipsView = new TextView(activity);
        tipsView.setGravity(Gravity.CENTER);
        percentView = new TextView(activity);
        percentView.setGravity(Gravity.CENTER);
        percentView.setText("0%");
        textLayout.addView(tipsView);
        textLayout.addView(percentView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // 40 dp converted to pixels; for example, density 2.75 gives 110 px above the bottom edge.
        lp.bottomMargin = (int) (40 * activity.getResources().getDisplayMetrics().density);
        root.addView(textLayout, lp);
        setContentView(root);
        // Runs last because it needs both text views to exist.
        setFontColor(Color.BLACK);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        // Checked so that repeated calls, or a call before showSplash, do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setFontColor(int color) {
        tipsView.setTextColor(color);
        percentView.setTextColor(color);
    }

    public void setTips(String[] tips) {
        // Puts each tip on its own line, so {"a","b"} becomes "a\nb".
        tipsView.setText(TextUtils.join("\n", tips));
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setPercent(int percent) {
        // Shows the number as given followed by %, so 42 shows "42%".
        percentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        textLayout.setVisibility(show ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }
}
