/*
 * Loads a JSON file from the app's assets once into a shared object and answers string lookups on
 * it. The first getInstance call reads the file. A missing or malformed file is logged and
 * replaced by an empty object, so each lookup then returns null instead of failing.
 */
package com.obvifen.commonsdk;

import android.content.Context;
import android.util.Log;

import com.torsatro.qcfx.common.utils.FileUtils;

import org.json.JSONObject;

/**
 * Platform settings from assets/qd_plat_info.json (IsUseQdProtocol, AgreeUrl, CommAppid, DitchId),
 * read once.
 */
public class QdPlatInfo {
    private static final String TAG = "QdPlatInfo";
    private static QdPlatInfo instance;
    public JSONObject info;

    private QdPlatInfo(Context context) {
        try {
            info = FileUtils.readAssetAsJson(context, "qd_plat_info.json");
        } catch (Exception e) {
            Log.e(TAG, "qd_plat_info.json 读取失败: " + e.getMessage());
            info = new JSONObject();
        }
    }

    public static synchronized QdPlatInfo getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, since the singleton
            // outlives any one activity.
            instance = new QdPlatInfo(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The value as a string, or null when the key is absent.
     */
    public String getPlatInfoValue(String key) {
        // Non-string values come back as text; for example, DitchId stored as the number 7 returns
        // "7".
        return info.has(key) ? info.optString(key) : null;
    }

    public static String getCommAppid(Context context) {
        return getInstance(context).getPlatInfoValue("CommAppid");
    }

    public String getDitchId() {
        return getPlatInfoValue("DitchId");
    }
}
