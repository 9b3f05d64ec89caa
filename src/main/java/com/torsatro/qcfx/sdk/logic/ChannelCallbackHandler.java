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

    public final GameSdkLogic cache;

    public ChannelCallbackHandler(GameSdkLogic logic) {
        cache = logic;
    }

    @Override
    public void onLoginResult(LoginResult loginResult) {
        Log.d("GameSdkLogic", "onChannelLoginResult: ");
        if (loginResult.getType() == LoginResult.Type.SUCCESS) {
            ApiClient.getInstance().platformLogin(loginResult.getPlatformLoginJson())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseCallback<ChannelLoginEntity>(cache) {

                        @Override
                        public void onSuccess(BaseHttpResult<ChannelLoginEntity> result) {
                            // A null result ends the flow silently, so the host receives no login
                            // result at all.
                            if (result != null) {
                                ChannelLoginEntity entity = result.getData();

                                // loginVerified(true) is sent before the real-name branches, so
                                // the channel hears of a verified login even when real-name upload
                                // later fails.
                                if (cache.channel != null) {
                                    JsonObject otherParams = entity.getOtherParams();
                                    cache.channel.loginVerified(true,
                                            otherParams != null ? otherParams.toString() : "");
                                    cache.channel.setChannelExtendParams(entity.getChannel_extend_params());
                                }

                                // There are three outcomes: already real-named finishes the login;
                                // cert mode 1 uploads channel real-name data and then finishes;
                                // anything else stores credentials and shows the certification
                                // screen.
                                if (result.getData().isIs_real()) {
                                    PrefsCache.instance
                                            .putString("USER_ID", result.getData().getUser_id());
                                    PrefsCache.instance
                                            .putString("TOKEN", result.getData().getToken());

                                    // The host is told of success only after USER_ID and TOKEN are
                                    // stored and loginEntity is set, so the host can read them
                                    // during its callback.
                                    GameSdkLogic.getInstance().loginEntity =
                                            new LoginEntity(entity.getToken(), entity.isIs_real(),
                                                    entity.getUser_id(), true);
                                    LoginResult result1 = new LoginResult(LoginResult.Type.SUCCESS);
                                    result1.setToken(result.getData().getToken());
                                    result1.setUid(result.getData().getUser_id());
                                    cache.sdkCallbackListener.onLoginResult(result1);
                                    // loggedIn is set last, after the host callback returns.
                                    cache.loggedIn = true;
                                } else if (!result.getData().isIs_real()
                                        && cache.initEntity.getCert_mode() == 1) {
                                    // The map is copied so the channel's map is not changed by
                                    // adding user_id and token.
                                    HashMap map =
                                            new HashMap<>(loginResult.getPlatformRealNameUploadMap());
                                    map.put("user_id", result.getData().getUser_id());
                                    map.put("token", result.getData().getToken());
                                    ApiClient.getInstance()
                                            .uploadChannelRealName(map)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new BaseCallback<UploadChannelRealNameEntity>(
                                                    cache) {

                                                @Override
                                                public void onFailure(String msg,
                                                                      boolean isInputParamsError) {
                                                    cache.sdkCallbackListener
                                                            .onLoginResult(new LoginResult(msg));
                                                }

                                                @Override
                                                public void onSuccess(
                                                        BaseHttpResult<UploadChannelRealNameEntity> result) {
                                                    // The entity from the outer channel login is used
                                                    // here, not the upload result. Its is_real value is
                                                    // still false in the LoginEntity.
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
                                                    LoginResult result1 =
                                                            new LoginResult(LoginResult.Type.SUCCESS);
                                                    result1.setToken(
                                                            entity.getToken());
                                                    result1.setUid(
                                                            entity.getUser_id());
                                                    cache.sdkCallbackListener.onLoginResult(result1);
                                                    cache.loggedIn = true;
                                                }
                                            });
                                } else {
                                    // 存储渠道账号结果
                                    PrefsCache.instance
                                            .putString("USER_ID", result.getData().getUser_id());
                                    PrefsCache.instance
                                            .putString("TOKEN", result.getData().getToken());
                                    cache.showFragment(new CertificationFragment(), false, false);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg, boolean isInputParamsError) {
                            if (cache.channel != null) {
                                // The channel is told the login failed, and the message is saved
                                // with state 1 before the host's failure callback.
                                cache.channel.loginVerified(false, "");
                            }
                            GameSdkLogic.setLoading(cache, true);
                            LoginStateStore.saveState(msg, 1);
                            cache.sdkCallbackListener.onLoginResult(new LoginResult(msg));
                        }
                    });
        } else {
            GameSdkLogic.setLoading(cache, true);
            // A channel-side login failure passes the channel's own error message straight to the
            // host, with no server request.
            cache.sdkCallbackListener.onLoginResult(new LoginResult(loginResult.getErrMsg()));
        }
    }

    @Override
    public void onLogout() {
        Log.d("GameSdkLogic", "onChannelLogout: ");
        // logoutRequested is always set, even when no login was active. The host is notified only
        // when loggedIn was true, so repeated channel logouts notify it at most once.
        cache.logoutRequested = true;
        if (cache.loggedIn) {
            Log.d("GameSdkLogic", "onChannelLogout: 通知上游退出登录");
            PrefsCache.instance.remove("TOKEN");
            GameSdkLogic.getInstance().loggedIn = false;
            cache.sdkCallbackListener.onLogout();
        }
    }

    @Override
    public void onExit() {
        cache.sdkCallbackListener.onExit();
    }

    @Override
    public void onPayResult(PayResult result) {
        Log.d("GameSdkLogic", "onChannelPayResult: ");
        cache.sdkCallbackListener.onPayResult(result);
    }

    @Override
    public void onReportRoleInfo(boolean success, String msg) {
        Log.d("GameSdkLogic", "onChannelReportRoleInfo: ");
        cache.sdkCallbackListener.onReportRoleInfoResult(success, msg);
    }

    @Override
    public void onInitResult(boolean success, String msg) {
        // The OAID lookup is asynchronous and the data report happens in its callback, so the
        // host's init success can come before the report is sent.
        Log.d("GameSdkLogic", "onChannelInitResult: " + msg);
        if (success) {
            // Initialized is set only on success. A failure is passed on without changing state.
            GameSdkLogic.setInitialized(cache, true);
            Activity activity = cache.activity;
            Log.d("GameSdkLogic", "sdkDataReport: ");
            // 获取 OAID 后进行数据上报
            DeviceID.getOAID(activity, new DataReportOaidCallback(cache, activity));

            cache.sdkCallbackListener.onInitResult(true, msg);
        } else {
            cache.sdkCallbackListener.onInitResult(false, msg);
        }


    }
}
