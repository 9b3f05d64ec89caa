/*
 * Writes one debug message to the Android log under the fixed QCFX_LOG tag.
 */
package com.torsatro.qcfx.common.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String msg) {
        Log.d("QCFX_LOG", msg);
    }
}
