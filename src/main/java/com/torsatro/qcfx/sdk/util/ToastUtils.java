/*
 * Shows a toast using the SDK's stored context, which initApplication must set first.
 */
package com.torsatro.qcfx.sdk.util;

import android.widget.Toast;

import com.torsatro.qcfx.sdk.logic.GameSdkLogic;

public class ToastUtils {
    public static void show(String msg, int duration) {
        Toast.makeText(GameSdkLogic.getInstance().context, msg, duration).show();
    }
}
