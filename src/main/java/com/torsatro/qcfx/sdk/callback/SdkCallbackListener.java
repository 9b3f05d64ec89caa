/*
 * Callbacks through which the SDK reports init, login, logout, exit, payment and role-report
 * outcomes back to the game.
 */
package com.torsatro.qcfx.sdk.callback;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;

/**
 * SDK 给游戏的结果回调
 */
public interface SdkCallbackListener {
    void onInitResult(boolean success, String msg);

    void onLoginResult(LoginResult result);

    void onLogout();

    void onExit();

    void onPayResult(PayResult result);

    void onReportRoleInfoResult(boolean success, String msg);
}
