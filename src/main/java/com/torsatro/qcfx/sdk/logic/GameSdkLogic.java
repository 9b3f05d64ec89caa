/*
 * Central singleton that drives the SDK for the game. It loads the config and the channel class at
 * application start, gets privacy consent, runs server init, logs in with a cached token or
 * through the channel, logs out, uploads role info and tracks the SDK dialog on screen. Server
 * calls run on the io scheduler and report on the main thread through BaseCallback subclasses.
 * Results reach the game through sdkCallbackListener, or through channelListener when a channel is
 * loaded. initApplication must run first, because initComponents and onApplicationCreated read the
 * config it sets. init supplies the activity and listener that the later calls use.
 */
package com.torsatro.qcfx.sdk.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.sdk.api.ApiClient;
import com.torsatro.qcfx.sdk.callback.BaseCallback;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;
import com.torsatro.qcfx.sdk.config.SdkConfig;
import com.torsatro.qcfx.sdk.config.SdkState;
import com.torsatro.qcfx.sdk.data.entity.InitEntity;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.login.LoginViewManager;
import com.torsatro.qcfx.sdk.mvp.BaseView;
import com.torsatro.qcfx.sdk.net.BaseHttpResult;
import com.torsatro.qcfx.sdk.storage.PrefsCache;
import com.torsatro.qcfx.sdk.ui.agreement.PrivacyServicesFragment;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * SDK 核心逻辑：初始化、登录、登出、角色上报及 SDK 弹窗
 */
public class GameSdkLogic implements BaseView {
    private static final GameSdkLogic INSTANCE = new GameSdkLogic();

    public Context context;
    public Application application;
    public Activity activity;
    public Channel channel;
    /**
     * Every channel call is given this one handler, which is created with this instance.
     */
    public ChannelCallbackHandler channelListener = new ChannelCallbackHandler(this);
    public SdkCallbackListener sdkCallbackListener;
    public SdkState sdkState;
    public boolean initialized, loggedIn, logoutRequested, loading;
    public long lastPayTime;
    public Long lastReportTime;
    /**
     * pendingRoleInfo is taken and cleared by DelayedUploadTask.
     */
    public RoleInfoBean lastRoleInfo, pendingRoleInfo;
    public LoginEntity loginEntity;
    public InitEntity initEntity;
    public SdkConfig gameConfig;
    public String sdkPlatform;
    // 当前显示的 SDK 弹窗
    public DialogFragment shownFragment;

    private GameSdkLogic() {}

    public static GameSdkLogic getInstance() {
        return INSTANCE;
    }

    public static void setInitialized(GameSdkLogic logic, boolean initialized) {
        logic.initialized = initialized;
    }

    public static void setLoading(GameSdkLogic logic, boolean loading) {
        logic.loading = loading;
    }

    /**
     * Keeps the first Application it is given, while later calls only replace context. sdkState is
     * copied from the config, so it stays null if the asset failed before the exit settings were
     * read.
     */
    public void initApplication(Context context) {
        this.context = context;
        if (application == null && context instanceof Application) {
            application = (Application) context;
        }
        SdkConfig.getInstance().load(context);
        gameConfig = SdkConfig.getInstance();
        sdkState = gameConfig.sdkState;
    }

    public void initComponents() {
        // Needs gameConfig from initApplication, and the HTTP client is built only on the first
        // call.
        ApiClient.init(gameConfig);
    }

    public void onApplicationCreated() {
        try {
            // The channel class named in the config is created by reflection through its Context
            // constructor. Any failure, including an empty class name, leaves channel null, and
            // every step that needs a channel then takes its no-channel branch.
            channel = (Channel) Class.forName(gameConfig.channelClass).getConstructor(Context.class).newInstance(context);
            channel.initChannel(gameConfig.channelClass);
            sdkPlatform = channel.getSdkPlatform(context);
            Log.d("GameSdkLogic", "渠道加载成功：" + gameConfig.channelClass);
        } catch (Exception e) {
            channel = null;
            Log.e("GameSdkLogic", "渠道加载失败：" + gameConfig.channelClass, e);
        }
    }

    public void init(Activity activity, SdkCallbackListener listener) {
        Log.d("GameSdkLogic", "sdkInit: ");
        this.activity = activity;
        sdkCallbackListener = listener;
        // Consent is stored as two flags. The agreement page is skipped and server init starts at
        // once only when both flags are true.
        if (PrefsCache.preferences.getBoolean("IS_AGREED_PRIVACY", false)
                && PrefsCache.preferences.getBoolean("IS_AGREED_SERVICES", false)) {
            onAgreed();
            return;
        }
        // Otherwise the agreement page is shown, not cancelable, and replaces any dialog on
        // screen. Its listener closes the tracked dialog on any result.
        PrivacyServicesFragment fragment = PrivacyServicesFragment.newInstance(0);
        fragment.listener = new PrivacyServicesFragment.AgreementListener() {
            @Override
            public void onResult(boolean isAgree) {
                dismissShown();
            }
        };
        showFragment(fragment, false, false);
    }

    public void onAgreed() {
        Log.d("GameSdkLogic", "onAgreed: 初始化请求");
        // The init request sends the app id and the repackage values from the config. On success
        // the reply is stored, and the channel is initialized; with no channel the handler is told
        // of success directly, so that case reports through the same handler.
        ApiClient.getInstance().initSdk(gameConfig.appId, gameConfig.repackageSign, gameConfig.repackageCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<InitEntity>(this) {
                    @Override
                    public void onSuccess(BaseHttpResult<InitEntity> result) {
                        initEntity = result.getData();
                        if (channel != null) {
                            channel.init(activity, new HashMap<String, Object>(), channelListener);
                        } else {
                            channelListener.onInitResult(true, "初始化成功");
                        }
                    }

                    @Override
                    public void onFailure(String msg, boolean isInputParamsError) {
                        // A server failure goes straight to the game and bypasses the channel
                        // handler.
                        sdkCallbackListener.onInitResult(false, msg);
                    }
                });
    }

    public void login() {
        Log.d("GameSdkLogic", "sdkLogin: ");
        // Each new login clears an earlier logout request, so isLogOff returns false afterwards.
        logoutRequested = false;
        final String token = PrefsCache.instance.getString("TOKEN");
        String userId = PrefsCache.instance.getString("USER_ID");
        // If either the cached token or the user id is missing, login goes to the channel, or
        // fails when no channel is loaded.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            LoginViewManager.getInstance().showLogin();
            return;
        }
        ApiClient.getInstance().autoLogin(token, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<LoginEntity>(this) {
                    @Override
                    public void onSuccess(BaseHttpResult<LoginEntity> result) {
                        LoginEntity entity = result.getData();
                        // The server may return a new token, and it replaces the cached one before
                        // the real-name check.
                        PrefsCache.instance.putString("TOKEN", entity.getToken());
                        PrefsCache.instance.putString("USER_ID", entity.getUser_id());
                        if (!entity.isIs_real()) {
                            // 未实名：先完成实名认证
                            showFragment(new CertificationFragment(), false, false);
                            // On this path the game gets no login result yet, because the
                            // certification dialog takes over.
                            return;
                        }
                        // Login completes with a record marked as verified and non-channel.
                        loginEntity = new LoginEntity(entity.getToken(), true, entity.getUser_id(), false);
                        loggedIn = true;
                        LoginResult loginResult = new LoginResult(LoginResult.Type.SUCCESS);
                        loginResult.setToken(entity.getToken());
                        loginResult.setUid(entity.getUser_id());
                        sdkCallbackListener.onLoginResult(loginResult);
                    }

                    @Override
                    public void onFailure(String msg, boolean isInputParamsError) {
                        Log.d("GameSdkLogic", "autoLogin: onFailure: " + msg);
                        // Only the token is dropped, so the next login skips auto-login and goes
                        // straight to the channel login.
                        PrefsCache.instance.remove("TOKEN");
                        LoginViewManager.getInstance().showLogin();
                    }
                });
    }

    public void logout(boolean showLogin) {
        Log.d("GameSdkLogic", "sdkLogout: ");
        // With a channel, the logout state and the game callback are left to the channel and its
        // handler. Without one, the token is cleared and the game is told directly.
        if (channel != null) {
            channel.logout(activity, channelListener);
        } else {
            PrefsCache.instance.remove("TOKEN");
            loggedIn = false;
            sdkCallbackListener.onLogout();
        }
        // The login flow is started right after, whichever branch ran.
        if (showLogin) {
            LoginViewManager.getInstance().showLogin();
        }
    }

    public boolean isLogOff(Activity activity) {
        // The activity argument is ignored, and the result is only the flag that login resets.
        return logoutRequested;
    }

    /**
     * Cancel just closes the alert, while exit passes the decision to the game through onExit and
     * ends nothing here.
     */
    public void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sdkCallbackListener.onExit();
                    }
                }).show();
    }

    /**
     * 显示 SDK 弹窗；keepPrevious 为 false 时先关闭上一个弹窗
     */
    public void showFragment(DialogFragment fragment, boolean cancelable, boolean keepPrevious) {
        if (!keepPrevious) {
            dismissShown();
        }
        fragment.setCancelable(cancelable);
        // The fragment is tagged with its class's simple name.
        fragment.show(activity.getFragmentManager(), fragment.getClass().getSimpleName());
        // Only the newest dialog is tracked. With keepPrevious true the earlier dialog stays up,
        // but dismissShown can no longer close it.
        shownFragment = fragment;
    }

    public void closeCertification() {
        // Closes the tracked dialog only when it is the certification page, so other dialogs are
        // left alone.
        if (shownFragment instanceof CertificationFragment) {
            dismissShown();
        }
    }

    private void dismissShown() {
        if (shownFragment != null) {
            // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after the
            // activity has saved its state. Clearing the field makes a second call do nothing.
            shownFragment.dismissAllowingStateLoss();
            shownFragment = null;
        }
    }

    public void uploadRoleInfo(final RoleInfoBean bean) {
        Log.d("GameSdkLogic", "uploadRoleInfo: " + bean.getUploadType());
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PrefsCache.instance.getString("USER_ID"));
        // The token comes from the in-memory login record when there is one, and from the cache
        // before login completes.
        map.put("token", loginEntity != null ? loginEntity.getToken() : PrefsCache.instance.getString("TOKEN"));
        map.put("role_id", bean.getRoleId());
        map.put("role_name", bean.getRoleName());
        map.put("role_level", bean.getRoleLevel());
        map.put("server_id", bean.getServerId());
        map.put("server_name", bean.getServerName());
        map.put("role_ctime", bean.getRoleCTime());
        // The type is the name of the upload type enum constant in lower case.
        map.put("type", bean.getUploadType().name().toLowerCase());
        ApiClient.getInstance().uploadRole(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback<Object>(this) {
                    @Override
                    public void onSuccess(BaseHttpResult<Object> result) {
                        // Once the server accepts the role, it is also passed to the channel as
                        // Gson JSON and the channel reports the result. Without a channel, success
                        // goes straight to the game.
                        if (channel != null) {
                            channel.reportRoleInfo(activity, new Gson().toJson(bean), channelListener);
                        } else {
                            sdkCallbackListener.onReportRoleInfoResult(true, "");
                        }
                    }

                    @Override
                    public void onFailure(String msg, boolean isInputParamsError) {
                        sdkCallbackListener.onReportRoleInfoResult(false, msg);
                    }
                });
    }
}
