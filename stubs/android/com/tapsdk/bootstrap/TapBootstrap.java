// Stand-in for the TapTap SDK bootstrap: keeps the config that login uses.
package com.tapsdk.bootstrap;

import android.content.Context;
import android.util.Log;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    public static TapConfig config;

    public static void init(Context context, TapConfig tapConfig) {
        config = tapConfig;
        Log.d("TapStub", "bootstrap init clientId=" + tapConfig.clientId);
    }
}
