// Stand-in for the TapTap anti-addiction kit: startup gives a token and reports 500 (or 9002 with no union id).
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AntiAddictionUIKit {
    private static Config config;
    private static AntiAddictionUICallback callback;
    private static String token;
    public static boolean inGame;

    public static void init(Activity activity, Config cfg, AntiAddictionUICallback cb) {
        config = cfg;
        callback = cb;
    }

    public static String currentToken() {
        return token;
    }

    /**
     * Unlike the TapTap kit, which checks the player's real-name and age status before answering,
     * this stub answers 500 at once for any non-empty union id.
     */
    public static void startupWithTapTap(Activity activity, String unionId) {
        Map<String, Object> extras = new HashMap<>();
        if (unionId == null || unionId.isEmpty()) {
            extras.put("msg", "no union id");
            callback.onCallback(9002, extras);
            return;
        }
        token = UUID.nameUUIDFromBytes((config.clientId + ":" + unionId + ":" + System.nanoTime()).getBytes()).toString();
        Log.d("TapStub", "anti-addiction startup " + unionId);
        callback.onCallback(500, extras);
    }

    public static void enterGame() {
        inGame = token != null;
    }

    public static void leaveGame() {
        inGame = false;
    }

    public static void exit() {
        token = null;
        inGame = false;
    }
}
