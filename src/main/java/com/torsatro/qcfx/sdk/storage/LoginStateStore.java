/*
 * Stores the state and message as one string, so 2 and "ok" become "2:ok".
 */
package com.torsatro.qcfx.sdk.storage;

/**
 * 保存最近一次登录状态（state:msg）
 */
public class LoginStateStore {
    public static void saveState(String msg, int state) {
        PrefsCache.instance.putString("LOGIN_STATE", state + ":" + msg);
    }
}
