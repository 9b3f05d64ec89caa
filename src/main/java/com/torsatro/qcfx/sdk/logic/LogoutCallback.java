/*
 * Handles the server reply to a game account log-off request by running the local logout, either
 * directly or once the channel confirms it. The local logout removes TOKEN from PrefsCache, clears
 * loggedIn, posts the login view to the activity's UI thread and notifies the game through
 * onLogout. A failed request only logs, leaving the session as it was.
 */
package com.torsatro.qcfx.sdk.logic;

import android.app.Activity;
import android.util.Log;

import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.callback.BaseCallback;
import com.torsatro.qcfx.sdk.login.LoginViewManager;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.storage.PrefsCache;

/**
 * 游戏账号退出回调
 */
public class LogoutCallback extends BaseCallback<String> {

    public final GameSdkLogic logic;
    /**
     * Activity handed to the channel's sdkLogOff; the login view post uses logic.activity instead.
     */
    public final Activity activity;

    public LogoutCallback(GameSdkLogic logic, BaseView view, Activity activity) {
        super(view);
        this.logic = logic;
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseHttpResult<String> result) {
        Log.d("GameSdkLogic", "sdkLogOff: onSuccess");
        if (logic.channel != null) {
            // 调用渠道退出方法
            logic.channel.sdkLogOff(activity, result.getData(), new ChannelCallBackListener() {

                @Override
                public void onLogout() {
                    GameSdkLogic.setLoading(logic, true);
                    PrefsCache.instance.remove("TOKEN");
                    GameSdkLogic.getInstance().loggedIn = false;
                    // Posting to the decor view queues showLogin on the main thread, to run after
                    // the current callback finishes.
                    logic.activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            LoginViewManager.getInstance().showLogin();
                        }
                    });
                    Log.d("GameSdkLogic", "sdkLogOff: 通知上游退出登录");
                    logic.sdkCallbackListener.onLogout();
                }

                @Override
                public void onExit() {

                }

                @Override
                public void onPayResult(PayResult result) {

                }

                @Override
                public void onLoginResult(LoginResult result) {
                }

                @Override
                public void onReportRoleInfo(boolean success, String msg) {
                }

                @Override
                public void onInitResult(boolean success, String msg) {
                }
            });
        } else {
            // Without a channel, the same steps as the listener's onLogout run at once.
            GameSdkLogic.setLoading(logic, true);
            PrefsCache.instance.remove("TOKEN");
            GameSdkLogic.getInstance().loggedIn = false;
            logic.activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    LoginViewManager.getInstance().showLogin();
                }
            });
            Log.d("GameSdkLogic", "sdkLogOff: 通知上游退出登录");
            logic.sdkCallbackListener.onLogout();
        }
    }

    @Override
    public void onFailure(String msg, boolean isInputParamsError) {
        Log.d("GameSdkLogic", "sdkLogOff: onFailure: " + msg);
    }


}
