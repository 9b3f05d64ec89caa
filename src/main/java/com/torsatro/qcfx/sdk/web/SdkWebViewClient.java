/*
 * Keeps http and https pages inside the WebView and hands every other link scheme to an outside
 * app through an ACTION_VIEW intent.
 */
package com.torsatro.qcfx.sdk.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * http/https 在页面内打开，其他协议交给系统
 */
public class SdkWebViewClient extends WebViewClient {
    public final Activity activity;

    public SdkWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads share open, so the newer request-based callback and the older
        // string-based one behave the same.
        return open(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return open(Uri.parse(url));
    }

    private boolean open(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // Returning false lets the WebView load the page itself.
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no app handles the scheme, the link is only logged. True is still returned, so
            // the WebView does not try to load it.
            Log.d("QCFX_LOG", "no app for " + uri);
        }
        return true;
    }
}
