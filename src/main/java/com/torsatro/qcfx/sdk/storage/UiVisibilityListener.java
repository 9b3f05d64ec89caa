/*
 * Hides the system UI on the given view again each time the system reports SYSTEM_UI_FLAG_VISIBLE,
 * meaning no hide flags remain set; other visibility values are ignored.
 */
package com.torsatro.qcfx.sdk.storage;

import android.view.View;

import com.torsatro.qcfx.sdk.api.ApiClient;

/**
 * SDK 视图中SystemUiVisibility检查监听
 */
public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public UiVisibilityListener(View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            ApiClient.hideSystemUi(view);
        }
    }
}
