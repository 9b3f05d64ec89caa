/*
 * Shows a web page in a fixed-size dialog that cannot be cancelled, and reports the player's
 * choice through IProtocolDialogCallback. Everything is built in onCreate, which runs when show()
 * is first called. The window is sized and styled by orientation. A WebViewClient toggles a
 * loading bar and a back link as pages load. The agree and decline buttons each dismiss the dialog
 * and then call onConfirm or onCancel. The URL is loaded last, after the client and listeners are
 * in place.
 */
package com.obvifen.channel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvifen.protocol_libs.R;

/**
 * The protocol the player has to accept before the game starts: the page in a WebView, a back
 * link for the page's history, and agree / decline buttons. Not cancelable.
 */
public class ProtocolDialog extends Dialog {
    private static final String TAG = "ProtocolDialog";

    /**
     * Implemented by the caller. onConfirm follows the agree button and onCancel follows the
     * decline button, each after the dialog has already been dismissed.
     */
    public interface IProtocolDialogCallback {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private final String url;
    private final IProtocolDialogCallback callback;

    /**
     * Only stores its arguments; the layout, WebView and listeners are set up in onCreate. The
     * activity is kept for its resources, namely orientation and display size.
     */
    public ProtocolDialog(Activity activity, String url, IProtocolDialogCallback callback) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qd_common_protocol_dialog);
        // The back key and outside taps cannot close the dialog, so the player has to press agree
        // or decline.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Orientation is read once, when the dialog is created, to pick the landscape or portrait
        // background.
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        Window window = getWindow();
        window.setBackgroundDrawableResource(landscape
                ? R.drawable.qd_common_protocol_dialog_l_bg : R.drawable.qd_common_protocol_dialog_p_bg);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Integer percent of the screen. For example, 1080 × 2340 pixels gives 1080*85/100 = 918
        // wide and 2340*80/100 = 1872 high.
        window.setLayout(dm.widthPixels * 85 / 100, dm.heightPixels * 80 / 100);

        final View contentLy = findViewById(R.id.obvifen_common_protocol_content_ly);
        final WebView webView = findViewById(R.id.obvifen_common_protocol_content_web);
        final View bar = findViewById(R.id.obvifen_common_protocol_content_bar);
        final View backLy = findViewById(R.id.obvifen_common_protocol_back_ly);
        View agreeBtn = findViewById(R.id.obvifen_common_protocol_agree_btn);
        View cancelBtn = findViewById(R.id.obvifen_common_protocol_cancel_btn);
        backLy.setBackgroundResource(R.drawable.qd_common_back_bg);
        agreeBtn.setBackgroundResource(R.drawable.qd_common_protocol_agree_btn_bg);
        cancelBtn.setBackgroundResource(R.drawable.qd_common_protocol_cancel_btn_bg);
        contentLy.setVisibility(View.VISIBLE);
        // The back link starts hidden because the first page has no history; onPageFinished shows
        // it later.
        backLy.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                bar.setVisibility(View.GONE);
                // Recomputed after every page, so the link appears once the player follows a link
                // inside the page and disappears again on returning to the first page.
                backLy.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        backLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "同意协议");
                // Dismissed before the callback, so whatever the caller shows next is not covered
                // by this dialog.
                dismiss();
                callback.onConfirm();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "不同意协议");
                dismiss();
                callback.onCancel();
            }
        });
        Log.d(TAG, "load " + url);
        // Loaded only after the client is set, so the first page's start and finish events reach
        // it and drive the bar and the back link.
        webView.loadUrl(url);
    }
}
