package com.obvifen.channel.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Shows the protocol dialog: the SDK's default protocol (by app id and channel) or a custom URL.
 */
public class ComLoginHelper {
    private static final String TAG = "ComLoginHelper";
    /** The SDK's default protocol page; appId and channel are appended. */
    public static final String PROTOCOL_BASE_URL = "https://protocol.sdk-host.example/protocol?appid=";
    private static ComLoginHelper instance;

    public static synchronized ComLoginHelper getInstance() {
        if (instance == null) {
            instance = new ComLoginHelper();
        }
        return instance;
    }

    public void showProtocolDialog(Activity activity, String appId, String channel,
                                   ProtocolDialog.IProtocolDialogCallback callback) {
        showProtocolDialog4CustomUrl(activity, PROTOCOL_BASE_URL + appId + "&channel=" + channel, callback);
    }

    public void showProtocolDialog4CustomUrl(Activity activity, String url,
                                             ProtocolDialog.IProtocolDialogCallback callback) {
        Log.d(TAG, "showProtocolDialog: " + url);
        new ProtocolDialog(activity, url, callback).show();
    }
}
