/*
 * Singleton entry point for showing login. It asks the loaded channel to log in, passing an empty
 * parameter map and the shared channel handler. With no channel loaded, it reports a failed login
 * to the game instead.
 */
package com.torsatro.qcfx.sdk.login;

import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;

import java.util.HashMap;

/**
 * 登录入口：交给渠道登录，没有渠道时登录失败
 */
public class LoginViewManager {
    private static final LoginViewManager INSTANCE = new LoginViewManager();

    public static LoginViewManager getInstance() {
        return INSTANCE;
    }

    public void showLogin() {
        GameSdkLogic logic = GameSdkLogic.getInstance();
        if (logic.channel != null) {
            logic.channel.login(logic.activity, new HashMap<String, Object>(), logic.channelListener);
        } else {
            logic.sdkCallbackListener.onLoginResult(new LoginResult("没有可用的登录渠道"));
        }
    }
}
