/*
 * Process-wide cache over the private SharedPreferences file "QCFX". init must run before instance
 * is used, since instance, preferences and editor stay null until then, and later init calls are
 * ignored. All writes share one editor and commit synchronously.
 */
package com.torsatro.qcfx.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存
 */
public class PrefsCache {
    public static PrefsCache instance;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    public static void init(Context context) {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                    preferences = context.getSharedPreferences("QCFX", Context.MODE_PRIVATE);
                    editor = preferences.edit();
                }
            }
        }
    }

    public String getString(String key) {
        // Returns null for a missing key.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }

    public void remove(String key) {
        editor.remove(key).commit();
    }
}
