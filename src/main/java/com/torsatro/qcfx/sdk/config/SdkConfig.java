/*
 * Holds the SDK settings read from the qcfx_config.json asset in one eagerly created instance.
 * load copies the identifiers, three server URLs and the exit settings. ApiClient and GameSdkLogic
 * read these values afterwards.
 */
package com.torsatro.qcfx.sdk.config;

import android.content.Context;
import android.util.Log;

import com.torsatro.qcfx.common.utils.FileUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 配置，读取 assets/qcfx_config.json
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public String appId, gameId, h5BaseUrl, channelClass, repackageSign, repackageCode;
    public Map<String, String> urls = new HashMap<>();
    public SdkState sdkState;

    public static SdkConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try {
            JSONObject json = FileUtils.readAssetAsJson(context, "qcfx_config.json");
            // optString gives "" and optBoolean gives false for absent keys, so a missing entry
            // leaves an empty value rather than null.
            appId = json.optString("app_id");
            gameId = json.optString("game_id");
            h5BaseUrl = json.optString("h5_base_url");
            channelClass = json.optString("channel_class");
            repackageSign = json.optString("repackage_sign");
            repackageCode = json.optString("repackage_code");
            for (String key : new String[]{"issue_game_url", "sdk_user_url", "api_list_url"}) {
                urls.put(key, json.optString(key));
            }
            sdkState = new SdkState(json.optBoolean("handle_exit"), json.optBoolean("use_exit_dialog"));
        } catch (Exception e) {
            Log.e("QCFX_LOG", "qcfx_config.json 读取失败: " + e);
        }
    }
}
