/*
 * Answers the engine's lookups about the host activity. Only the key "CacheDir" is known, and it
 * gives the absolute path of the activity's cache directory; every other key yields null.
 */
package com.telrirex;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Answers the engine's questions about the host activity.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity activity;

    public RuntimeProxy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object laya_get_value(String key) {
        if ("CacheDir".equals(key)) {
            return activity.getCacheDir().getAbsolutePath();
        }
        return null;
    }
}
