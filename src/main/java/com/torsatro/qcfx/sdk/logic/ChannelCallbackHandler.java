/*
 * Receives results from the channel SDK and relays them to the game through
 * logic.sdkCallbackListener, updating shared login state along the way. A successful channel login
 * is first verified by ApiClient.platformLogin. That call runs on the IO scheduler and calls back
 * on the main thread. The reply decides whether the user is logged in at once, logged in after a
 * channel real-name upload, or sent to the certification screen. Login state lives in
 * logic.loggedIn, in the loginEntity of GameSdkLogic.getInstance(), and in the USER_ID and TOKEN
 * keys of PrefsCache, which must be initialised first. Other channel events are forwarded almost
 * unchanged.
 */
package com.torsatro.qcfx.sdk.logic;

import android.app.Activity;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.google.gson.JsonObject;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.api.ApiClient;
import com.torsatro.qcfx.sdk.callback.BaseCallback;
import com.torsatro.qcfx.sdk.data.entity.ChannelLoginEntity;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.data.entity.UploadChannelRealNameEntity;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.storage.LoginStateStore;
import com.torsatro.qcfx.sdk.storage.PrefsCache;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 渠道回调状态
 */
public class ChannelCallbackHandler implements ChannelCallBackListener {

    /**
     * Shared SDK state that every callback reads or writes: channel, sdkCallbackListener,
     * initEntity, activity and the login flags.
     */
    public final GameSdkLogic logic;

    public ChannelCallbackHandler(GameSdkLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onLoginResult(LoginResult loginResult) {
        Log.d("GameSdkLogic", "onChannelLoginResult: ");
        // Only a SUCCESS result goes to the server; any other type is reported to the game at once
        // as a failed LoginResult carrying the channel's error message.
        if (loginResult.getType() == LoginResult.Type.SUCCESS) {
            ApiClient.getInstance().platformLogin(loginResult.getPlatformLoginJson())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseCallback<ChannelLoginEntity>(logic) {

                        @Override
                        public void onSuccess(BaseHttpResult<ChannelLoginEntity> result) {
                            // A null reply ends handling here, so the game receives no login
                            // result in that case.
                            if (result != null) {
                                ChannelLoginEntity entity = result.getData();

                                // The channel is told that the server accepted its login. It gets
                                // otherParams as a JSON string, or an empty string when absent,
                                // and then receives the channel extend params.
                                if (logic.channel != null) {
                                    JsonObject otherParams = entity.getOtherParams();
                                    logic.channel.loginVerified(true,
                                            otherParams != null ? otherParams.toString() : "");
                                    logic.channel.setChannelExtendParams(entity.getChannel_extend_params());
                                }

                                // There are three outcomes: a real-name verified account logs in
                                // now; an unverified one with cert_mode 1 has the channel's
                                // real-name data uploaded before login; any other unverified
                                // account has its credentials stored and the certification screen
                                // shown.
                                if (result.getData().isIs_real()) {
                                    PrefsCache.instance
                                            .putString("USER_ID", result.getData().getUser_id());
                                    PrefsCache.instance
                                            .putString("TOKEN", result.getData().getToken());

                                    // The user id and token stored here are the same values passed
                                    // to the game in the success result, and loggedIn is set only
                                    // after the listener call.
                                    GameSdkLogic.getInstance().loginEntity =
                                            new LoginEntity(entity.getToken(), entity.isIs_real(),
                                                    entity.getUser_id(), true);
                                    LoginResult successResult = new LoginResult(LoginResult.Type.SUCCESS);
                                    successResult.setToken(result.getData().getToken());
                                    successResult.setUid(result.getData().getUser_id());
                                    logic.sdkCallbackListener.onLoginResult(successResult);
                                    logic.loggedIn = true;
                                } else if (!result.getData().isIs_real()
                                        && logic.initEntity.getCert_mode() == 1) {
                                    // The channel's upload map is copied so that adding user_id
                                    // and token leaves the map inside loginResult unchanged; any
                                    // existing user_id or token key is overwritten in the copy.
                                    HashMap<String, String> map =
                                            new HashMap<>(loginResult.getPlatformRealNameUploadMap());
                                    map.put("user_id", result.getData().getUser_id());
                                    map.put("token", result.getData().getToken());
                                    ApiClient.getInstance()
                                            .uploadChannelRealName(map)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseCallback<UploadChannelRealNameEntity>(
                                                    logic) {

                                                // A failed upload reports failure with the server
                                                // message; no credentials are stored and loggedIn is
                                                // not changed.
                                                @Override
                                                public void onFailure(String msg,
                                                                      boolean isInputParamsError) {
                                                    logic.sdkCallbackListener
                                                            .onLoginResult(new LoginResult(msg));
                                                }

                                                @Override
                                                public void onSuccess(
                                                        BaseHttpResult<UploadChannelRealNameEntity> result) {
                                                    // Credentials come from the platform login reply
                                                    // captured as entity, not from the upload response.
                                                    PrefsCache.instance
                                                            .putString("USER_ID",
                                                                    entity.getUser_id());
                                                    PrefsCache.instance
                                                            .putString("TOKEN",
                                                                    entity.getToken());
                                                    GameSdkLogic.getInstance().loginEntity =
                                                            new LoginEntity(entity.getToken(),
                                                                    entity.isIs_real(),
                                                                    entity.getUser_id(),
                                                                    true);
                                                    LoginResult successResult =
                                                            new LoginResult(LoginResult.Type.SUCCESS);
                                                    successResult.setToken(
                                                            entity.getToken());
                                                    successResult.setUid(
                                                            entity.getUser_id());
                                                    logic.sdkCallbackListener.onLoginResult(successResult);
                                                    logic.loggedIn = true;
                                                }
                                            });
                                } else {
                                    // 存储渠道账号结果
                                    PrefsCache.instance
                                            .putString("USER_ID", result.getData().getUser_id());
                                    PrefsCache.instance
                                            .putString("TOKEN", result.getData().getToken());
                                    // Credentials are stored, but loggedIn stays unchanged and no
                                    // login result is sent to the game from this branch.
                                    logic.showFragment(new CertificationFragment(), false, false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg, boolean isInputParamsError) {
                            // A server rejection is reported three ways: the channel gets
                            // loginVerified(false), the message is saved through LoginStateStore
                            // with state 1, and the game gets a failed LoginResult.
                            if (logic.channel != null) {
                                logic.channel.loginVerified(false, "");
                            }
                            GameSdkLogic.setLoading(logic, true);
                            LoginStateStore.saveState(msg, 1);
                            logic.sdkCallbackListener.onLoginResult(new LoginResult(msg));
                        }
                    });
        } else {
            GameSdkLogic.setLoading(logic, true);
            logic.sdkCallbackListener.onLoginResult(new LoginResult(loginResult.getErrMsg()));
        }
    }

    @Override
    public void onLogout() {
        Log.d("GameSdkLogic", "onChannelLogout: ");
        // logoutRequested is set on every channel logout, but removing TOKEN and notifying the
        // game happen only when a user was logged in, so a logout before login is not forwarded.
        logic.logoutRequested = true;
        if (logic.loggedIn) {
            Log.d("GameSdkLogic", "onChannelLogout: 通知上游退出登录");
            PrefsCache.instance.remove("TOKEN");
            GameSdkLogic.getInstance().loggedIn = false;
            logic.sdkCallbackListener.onLogout();
        }
    }

    @Override
    public void onExit() {
        // Exit and pay results pass straight to the game without changing SDK state.
        logic.sdkCallbackListener.onExit();
    }

    @Override
    public void onPayResult(PayResult result) {
        Log.d("GameSdkLogic", "onChannelPayResult: ");
        logic.sdkCallbackListener.onPayResult(result);
    }

    @Override
    public void onReportRoleInfo(boolean success, String msg) {
        Log.d("GameSdkLogic", "onChannelReportRoleInfo: ");
        // The channel's role report outcome is forwarded under the listener's
        // onReportRoleInfoResult name.
        logic.sdkCallbackListener.onReportRoleInfoResult(success, msg);
    }

    @Override
    public void onInitResult(boolean success, String msg) {
        Log.d("GameSdkLogic", "onChannelInitResult: " + msg);
        if (success) {
            // On success the SDK is marked initialised and the OAID lookup starts. The report
            // itself runs in DataReportOaidCallback, while the game gets onInitResult(true) right
            // away without waiting for it.
            GameSdkLogic.setInitialized(logic, true);
            Activity activity = logic.activity;
            Log.d("GameSdkLogic", "sdkDataReport: ");
            // 获取 OAID 后进行数据上报
            DeviceID.getOAID(activity, new DataReportOaidCallback(logic, activity));

            logic.sdkCallbackListener.onInitResult(true, msg);
        } else {
            // A failed init leaves the initialised flag untouched and only forwards the message.
            logic.sdkCallbackListener.onInitResult(false, msg);
        }


    }
}
