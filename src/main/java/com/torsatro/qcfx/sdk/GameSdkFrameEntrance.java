/*
 * Provides a single entry point that the game calls. It forwards Activity lifecycle events to the
 * active Channel held by GameSdkLogic whenever one is set. Init, login, logout, exit, payment,
 * role reports and account cancellation are all routed to that same GameSdkLogic. Shared state
 * such as the initialized flag, channel, listeners, login token and the pay and report timestamps
 * lives in GameSdkLogic and is read and written here. Network calls run on the RxJava io scheduler
 * and report back on the main thread through observers that receive sdkLogic.
 */
package com.torsatro.qcfx.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.model.PayOrderInfoBean;
import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.LogUtils;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;
import com.torsatro.qcfx.sdk.config.SdkState;
import com.torsatro.qcfx.sdk.logic.DelayedUploadTask;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.logic.LogoutCallback;
import com.torsatro.qcfx.sdk.logic.PayResultObserver;
import com.torsatro.qcfx.sdk.api.ApiClient;
import com.torsatro.qcfx.sdk.storage.PrefsCache;
import com.torsatro.qcfx.sdk.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class GameSdkFrameEntrance {
    /**
     * Published only after sdkLogic is assigned in getInstance. Any instance method can therefore
     * rely on sdkLogic being set.
     */
    private static volatile GameSdkFrameEntrance gameSdkFrameEntrance;
    private static GameSdkLogic sdkLogic;

    /**
     * There are three exit paths. When the SDK handles exit, it either shows the SDK dialog or
     * calls the channel's exit. With no channel set, it tells the game's listener directly.
     * Otherwise the process is ended right away.
     */
    public void exit(Activity activity, int keyCode, KeyEvent keyEvent) {
        Log.d("QCFX_LOG", "exit: ");
        Log.d("GameSdkLogic", "exit: cp\u8c03\u7528\u4e86\u9000\u51fa");
        SdkState sdkState = sdkLogic.sdkState;
        if (sdkState.handleExit) {
            if (sdkState.useExitDialog) {
                sdkLogic.showExitDialog(activity);
            } else {
                Channel channel = sdkLogic.channel;
                if (channel != null) {
                    channel.exit(activity, keyCode, keyEvent, sdkLogic.channelListener);
                } else {
                    SdkCallbackListener sdkCallbackListener = sdkLogic.sdkCallbackListener;
                    if (sdkCallbackListener != null) {
                        sdkCallbackListener.onExit();
                    }
                }
            }
        } else {
            // The Activity is finished first, then System.exit(0) ends the whole process.
            activity.finish();
            System.exit(0);
        }
    }

    /**
     * The order matters: the context is set first, then application and component setup, then
     * PrefsCache. That makes PrefsCache ready before onApplicationCreated and before payment reads
     * USER_ID.
     */
    public void initApplication(Context context) {
        GameSdkLogic.getInstance().context = context;
        Log.d("QCFX_LOG", "------------------------------------------------------------------------------");
        Log.d("QCFX_LOG", "\u5f53\u524dSDK\u7248\u672c\uff1a1.0.6_20240415");
        Log.d("QCFX_LOG", "------------------------------------------------------------------------------");
        GameSdkLogic.getInstance().initApplication(context);
        GameSdkLogic.getInstance().initComponents();
        PrefsCache.init(context);
        sdkLogic.onApplicationCreated();
    }

    /**
     * This and each lifecycle method below forward the event only when a channel is set. With no
     * channel, the event is just logged.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("QCFX_LOG", "onActivityResult: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d("QCFX_LOG", "onCreate: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onCreate(activity, savedInstanceState);
        }
    }

    public void onDestroy(Activity activity) {
        Log.d("QCFX_LOG", "onDestroy: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d("QCFX_LOG", "onNewIntent: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onNewIntent(activity, intent);
        }
    }

    public void onPause(Activity activity) {
        Log.d("QCFX_LOG", "onPause: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onPause(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d("QCFX_LOG", "onRequestPermissionsResult: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onRestart(Activity activity) {
        Log.d("QCFX_LOG", "onRestart: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        Log.d("QCFX_LOG", "onResume: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onResume(activity);
        }
    }

    public void onStart(Activity activity) {
        Log.d("QCFX_LOG", "onStart: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        Log.d("QCFX_LOG", "onStop: ");
        Channel channel = sdkLogic.channel;
        if (channel != null) {
            channel.onStop(activity);
        }
    }

    /**
     * Needs init; payment also reads loginEntity, which must be set by a login. Calls within 5 s of
     * the last accepted one fail at once; e.g. a tap at 3 s is rejected and the 5 s window is
     * still measured from the first call.
     */
    public void payment(Activity activity, PayOrderInfoBean payOrderInfoBean) {
        Log.d("QCFX_LOG", "payment: ");
        Log.d("GameSdkLogic", "sdkPayment: ");
        // Uninitialized calls only show a toast and never reach the game's pay listener.
        if (!sdkLogic.initialized) {
            ToastUtils.show("\u8bf7\u5148\u521d\u59cb\u5316\uff01", Toast.LENGTH_SHORT);
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // 5 秒内重复发起支付直接返回失败
            if (currentTimeMillis - sdkLogic.lastPayTime < 5000L) {
                sdkLogic.sdkCallbackListener.onPayResult(new PayResult(PayResult.Type.FAILED,
                        "\u8bf7\u6c42\u8fc7\u5feb\uff0c5\u79d2\u949f\u540e\u91cd\u8bd5\uff01"));
            } else {
                // The timestamp is updated before the order request is sent, so a request that
                // later fails still blocks new attempts for 5 s.
                sdkLogic.lastPayTime = currentTimeMillis;
                HashMap<String, String> map = new HashMap<>();
                map.put("app_id", payOrderInfoBean.getAppId());
                // Read from PrefsCache, which must have been set up by initApplication.
                map.put("user_id", PrefsCache.instance.getString("USER_ID"));
                map.put("cp_goods_desc", payOrderInfoBean.getCpGoodsDesc());
                map.put("cp_server_id", payOrderInfoBean.getCpServerId());
                map.put("cp_server_name", payOrderInfoBean.getCpServerName());
                map.put("cp_role_id", payOrderInfoBean.getCpRoleId());
                map.put("cp_role_name", payOrderInfoBean.getCpRoleName());
                map.put("cp_goods_id", payOrderInfoBean.getCpGoodsId());
                map.put("cp_order_number", payOrderInfoBean.getCpOrderNumber());
                map.put("cp_goods_name", payOrderInfoBean.getCpGoodsName());
                map.put("order_money", String.valueOf(payOrderInfoBean.getOrderMoney()));
                map.put("cp_ext_info", payOrderInfoBean.getExtInfo());
                map.put("qcfx_sign", payOrderInfoBean.getCpSign());
                // Needs a prior login. loginEntity supplies the session token sent with the order.
                map.put("token", sdkLogic.loginEntity.getToken());
                map.put("request_time", payOrderInfoBean.getRequestTime());
                Channel channel = sdkLogic.channel;
                // With no channel, an empty string is sent instead of channel parameters.
                map.put("other_params", channel != null ? channel.getPaymentAdditionalParameters() : "");
                // The order is created on the io scheduler, and PayResultObserver handles the
                // response on the main thread.
                ApiClient.getInstance().createOrder(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PayResultObserver(sdkLogic, sdkLogic));
            }
        }
    }

    public void reportRoleInfo(RoleInfoBean roleInfoBean) {
        Log.d("QCFX_LOG", "reportRoleInfo: ");
        Log.d("GameSdkLogic", "reportRoleInfo: ");
        if (!sdkLogic.initialized) {
            ToastUtils.show("\u8bf7\u5148\u521d\u59cb\u5316\uff01", Toast.LENGTH_SHORT);
        } else if (roleInfoBean.equals(sdkLogic.lastRoleInfo)) {
            LogUtils.d("reportRoleInfo: \u89d2\u8272\u4fe1\u606f\u65e0\u53d8\u5316");
        } else {
            LogUtils.d("reportRoleInfo: type=" + roleInfoBean.getUploadType());
            if (sdkLogic.lastRoleInfo == null) {
                sdkLogic.lastRoleInfo = new RoleInfoBean();
            }
            // The stored copy is updated before the timing check, so a delayed report still counts
            // as the latest for the equality check above.
            sdkLogic.lastRoleInfo.set(roleInfoBean);
            long currentTimeMillis = System.currentTimeMillis();
            // 距上次上报不足 60 秒的升级上报延后发送，期间只保留最新一条
            if (roleInfoBean.getUploadType() == RoleInfoBean.UploadType.UPGRADE) {
                Long lastReportTime = sdkLogic.lastReportTime;
                // Example: last report at 0 s, then an upgrade at 20 s. The delay is 60000 - 20000
                // = 40000 ms and lastReportTime moves to 60 s. A second upgrade at 30 s gives -30
                // s, which is still ≤ 60 s, so it only replaces pendingRoleInfo and posts no
                // second task.
                if (lastReportTime != null && currentTimeMillis - lastReportTime <= 60000L) {
                    if (sdkLogic.pendingRoleInfo == null) {
                        long delay = 60000L - (currentTimeMillis - sdkLogic.lastReportTime);
                        sdkLogic.lastReportTime = sdkLogic.lastReportTime + 60000L;
                        // The task is posted on the stored activity's decor view, so
                        // sdkLogic.activity must be set.
                        sdkLogic.activity.getWindow().getDecorView().postDelayed(new DelayedUploadTask(sdkLogic), delay);
                        LogUtils.d("reportRoleInfo: \u5ef6\u8fdf" + delay / 1000L + "\u79d2");
                    }
                    sdkLogic.pendingRoleInfo = roleInfoBean;
                    return;
                }
            }
            // Reached on the first report, for non-upgrade types, or when more than 60 s have
            // passed. Each of these uploads at once and restarts the 60 s window.
            sdkLogic.lastReportTime = currentTimeMillis;
            sdkLogic.uploadRoleInfo(roleInfoBean);
        }
    }

    public void showExitDialog(Activity activity) {
        Log.d("QCFX_LOG", "showExitDialog: ");
        sdkLogic.showExitDialog(activity);
    }



    public void sdkLogOff(Activity activity) {
        Log.d("QCFX_LOG", "sdkLogOff: ");
        Log.d("GameSdkLogic", "sdkLogOff: ");
        if (!sdkLogic.initialized) {
            ToastUtils.show("\u8bf7\u5148\u521d\u59cb\u5316\uff01", Toast.LENGTH_SHORT);
        } else {
            // Cancels the account using the login token. LogoutCallback gets the result on the
            // main thread along with the calling activity.
            ApiClient.getInstance().cancelPlatformSdk(sdkLogic.loginEntity.getToken()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new LogoutCallback(sdkLogic, sdkLogic, activity));
        }
    }

    private GameSdkFrameEntrance() {}

    /**
     * Double-checked locking on the GameSdkLogic class. sdkLogic is assigned before the volatile
     * instance is published, so a thread that sees the instance also sees sdkLogic.
     */
    public static GameSdkFrameEntrance getInstance() {
        if (gameSdkFrameEntrance == null) {
            // The lock is on GameSdkLogic.class rather than on this class.
            synchronized (GameSdkLogic.class) {
                if (gameSdkFrameEntrance == null) {
                    sdkLogic = GameSdkLogic.getInstance();
                    gameSdkFrameEntrance = new GameSdkFrameEntrance();
                }
            }
        }
        return gameSdkFrameEntrance;
    }

    public void logout() {
        Log.d("QCFX_LOG", "logout: ");
        sdkLogic.logout(false);
    }

    public void sdkInit(Activity activity, SdkCallbackListener sdkCallbackListener) {
        Log.d("QCFX_LOG", "sdkInit: ");
        sdkLogic.init(activity, sdkCallbackListener);
    }

    public boolean sdkIsLogOff(Activity activity) {
        Log.d("QCFX_LOG", "sdkIsLogOff: ");
        return sdkLogic.isLogOff(activity);
    }

    public void sdkLogin(Activity activity) {
        Log.d("QCFX_LOG", "sdkLogin: ");
        sdkLogic.login();
    }
}
