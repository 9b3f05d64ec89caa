/*
 * Base class for a channel integration. Subclasses supply init, login, logout, pay, role reporting
 * and exit, each reporting back through a ChannelCallBackListener, while the lifecycle methods are
 * empty hooks to override. The base keeps the server's login verification result and the extra
 * parameters. loginVerified and setChannelExtendParams fill them, getPaymentAdditionalParameters
 * reads the extra parameters at order time, and onDestroy clears all three.
 */
package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * 渠道基类。生命周期方法是给子类的钩子，基类只保存登录校验结果与渠道扩展参数。
 */
public abstract class Channel {
    public Context context;
    public boolean verified;
    /**
     * Holds an empty string, not null, until loginVerified stores a value; loginVerified can store
     * null.
     */
    public String otherParams = "";
    public String channelExtendParams = "";

    public Channel(Context context) {
        this.context = context;
    }

    public abstract void initChannel(String channelDesc);

    public abstract void init(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener);

    public abstract void login(Activity activity, HashMap<String, Object> params, ChannelCallBackListener listener);

    public abstract void logout(Activity activity, ChannelCallBackListener listener);

    public abstract void pay(Activity activity, String orderJson, ChannelCallBackListener listener);

    public abstract void reportRoleInfo(Activity activity, String roleJson, ChannelCallBackListener listener);

    public abstract void exit(Activity activity, int keyCode, KeyEvent keyEvent, ChannelCallBackListener listener);

    public abstract boolean isNeedUploadRealNameInfo();

    public abstract String getSdkPlatform(Context context);

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Resets the login state so a later session starts unverified; overrides should call super
        // to keep this reset.
        verified = false;
        otherParams = "";
        channelExtendParams = "";
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 服务端校验渠道登录的结果
     */
    public void loginVerified(boolean verified, String otherParams) {
        this.verified = verified;
        this.otherParams = otherParams;
    }

    public void setChannelExtendParams(String params) {
        channelExtendParams = params;
    }

    /**
     * 下单时作为 other_params 发送
     */
    public String getPaymentAdditionalParameters() {
        // null becomes "", so the order always receives a string.
        return channelExtendParams != null ? channelExtendParams : "";
    }

    /**
     * 渠道没有自己的注销步骤时直接确认
     */
    public void sdkLogOff(Activity activity, String data, ChannelCallBackListener listener) {
        // The default logoff completes at once and needs a non-null listener.
        listener.onLogout();
    }
}
