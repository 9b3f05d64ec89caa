/*
 * Bridges the game and GameSdkFrameEntrance through one shared singleton. initSDK must come first:
 * it stores the activity that every later call passes on, including the lifecycle forwards, and
 * registers the single SdkCallbackListener. The game's callbacks are kept in public fields set by
 * initSDK, loginSDK and pay. The listener reads those fields when the SDK reports back and maps
 * each result to the 0 / -1 codes of ICallBack, plus 1 for a cancelled payment. Real-name status
 * is not delivered by a callback; it is read directly from GameSdkLogic's loginEntity.
 */
package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.obvifen.commonsdk.CallBack.ICallBack.IC_checkAntiStatusCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_exitSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_initCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_loginSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_logoutSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_payCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_realNameCallBack;
import com.obvifen.platinfo.api.Util;
import com.torsatro.qcfx.common.model.PayOrderInfoBean;
import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.sdk.GameSdkFrameEntrance;
import com.torsatro.qcfx.sdk.callback.SdkCallbackListener;
import com.torsatro.qcfx.sdk.config.SdkConfig;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.ui.certification.CertificationFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common SDK the game calls: keeps the activity of initSDK and the game's callbacks, hands
 * every call to GameSdkFrameEntrance and turns the SDK's results into IC_* callbacks.
 */
public class QCentroSDK {
    private static final String TAG = "QCentroSDK";
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * object; the private constructor prevents other instances.
     */
    private static QCentroSDK instance;

    /**
     * Set only by initSDK and null until then. Every call to GameSdkFrameEntrance that takes an
     * activity passes this one.
     */
    public Activity activity;
    public IC_initCallBack initCallBack;
    public IC_exitSDKCallBack exitCallBack;
    public IC_loginSDKCallBack loginCallBack;
    public IC_logoutSDKCallBack logoutCallBack;
    public IC_payCallBack payCallBack;
    /**
     * Holds the last value given to setHistoricalTreasure.
     */
    public String historicalTreasure;

    public static synchronized QCentroSDK getInstance() {
        if (instance == null) {
            instance = new QCentroSDK();
        }
        return instance;
    }

    private QCentroSDK() {}

    /**
     * Passed once to sdkInit. Each handler checks its game callback for null because the game may
     * not have supplied it yet, for example a logout arriving before loginSDK stored
     * logoutCallBack.
     */
    private final SdkCallbackListener listener = new SdkCallbackListener() {
        @Override
        public void onInitResult(boolean success, String msg) {
            Log.i(TAG, "onInitResult: " + success + " " + msg);
            // true maps to 0 and false to -1, with no bundle.
            if (initCallBack != null) initCallBack.callBack(success ? 0 : -1, msg, null);
        }

        @Override
        public void onLoginResult(LoginResult result) {
            Log.i(TAG, "onLoginResult: " + result.getType());
            if (loginCallBack == null) return;
            if (result.getType() == LoginResult.Type.SUCCESS) {
                Bundle bundle = new Bundle();
                // uid and token come from LoginResult's setters; a result built without them puts
                // null values into the bundle.
                bundle.putString("uid", result.getUid());
                bundle.putString("comsdk_token", result.getToken());
                // Seconds taken on the device when the result arrives, not supplied by the SDK.
                // Integer division truncates, so 98765432 ms becomes "98765".
                bundle.putString("comsdk_time", String.valueOf(System.currentTimeMillis() / 1000));
                loginCallBack.callBack(0, "登录成功", bundle);
            } else {
                // A failure passes the SDK's error text and no bundle.
                loginCallBack.callBack(-1, result.getErrMsg(), null);
            }
        }

        @Override
        public void onLogout() {
            Log.i(TAG, "onLogout");
            if (logoutCallBack != null) logoutCallBack.callBack(0, "注销成功", null);
        }

        @Override
        public void onExit() {
            // 1: no SDK dialog was shown, the game asks; 0: the SDK's own exit dialog was confirmed
            GameSdkLogic logic = GameSdkLogic.getInstance();
            // A null sdkState counts as no SDK dialog and gives 1.
            int type = logic.sdkState != null && logic.sdkState.useExitDialog ? 0 : 1;
            Log.i(TAG, "onExit: " + type);
            if (exitCallBack != null) exitCallBack.callBack(type, "退出", null);
        }

        @Override
        public void onPayResult(PayResult result) {
            Log.i(TAG, "onPayResult: " + result.getType() + " " + result.getMsg());
            if (payCallBack == null) return;
            // SUCCESS gives 0, CANCEL gives 1, and FAILED or any other type gives -1.
            int type = result.getType() == PayResult.Type.SUCCESS ? 0
                    : result.getType() == PayResult.Type.CANCEL ? 1 : -1;
            payCallBack.callBack(type, result.getMsg(), null);
        }

        @Override
        public void onReportRoleInfoResult(boolean success, String msg) {
            // Only logged; the caller of uploadUserData gets no result.
            Log.i(TAG, "onReportRoleInfoResult: " + success + " " + msg);
        }
    };

    public void initSDK(Activity activity, IC_initCallBack init, IC_exitSDKCallBack exit) {
        Log.i(TAG, "initSDK");
        this.activity = activity;
        // The callbacks are stored before sdkInit, so a result delivered during that call still
        // finds them.
        this.initCallBack = init;
        this.exitCallBack = exit;
        GameSdkFrameEntrance.getInstance().sdkInit(activity, listener);
    }

    public void loginSDK(IC_loginSDKCallBack login, IC_logoutSDKCallBack logout) {
        Log.i(TAG, "loginSDK");
        // Stored before sdkLogin for the same reason: the listener reads these fields when the
        // result arrives.
        this.loginCallBack = login;
        this.logoutCallBack = logout;
        GameSdkFrameEntrance.getInstance().sdkLogin(activity);
    }

    public void logoutSDK() {
        Log.i(TAG, "logoutSDK");
        GameSdkFrameEntrance.getInstance().logout();
    }

    public void exitSDK() {
        Log.i(TAG, "exitSDK");
        // Acts as a back-key press with no KeyEvent; the outcome comes back through onExit.
        GameSdkFrameEntrance.getInstance().exit(activity, KeyEvent.KEYCODE_BACK, null);
    }

    /**
     * The game is closing: only the SDK's cleanup runs, the exit callback is not called again.
     */
    public void exitGame() {
        Log.i(TAG, "exitGame");
        GameSdkFrameEntrance.getInstance().onDestroy(activity);
    }

    public void pay(PayData data, IC_payCallBack cb) {
        Log.i(TAG, "pay: " + data.goodsId + " " + data.price);
        this.payCallBack = cb;
        String appId = SdkConfig.getInstance().appId;
        // Unix seconds as text, truncated from milliseconds. The same string goes into requestTime
        // and into the sign, so the two agree.
        String requestTime = String.valueOf(System.currentTimeMillis() / 1000);
        PayOrderInfoBean bean = new PayOrderInfoBean();
        bean.setAppId(appId);
        bean.setCpGoodsId(data.goodsId);
        // moneyName is sent as the goods name, and price (not amount or exchange) is sent as the
        // order money.
        bean.setCpGoodsName(data.moneyName);
        bean.setCpGoodsDesc(data.desc);
        bean.setCpRoleId(data.roleId);
        bean.setCpRoleName(data.roleName);
        bean.setCpServerId(data.serverId);
        bean.setCpServerName(data.serverName);
        bean.setCpOrderNumber(data.order);
        bean.setOrderMoney(data.price);
        bean.setExtInfo(data.extra);
        bean.setRequestTime(requestTime);
        // The signed text is a plain concatenation in this order. For example, appId "10", order
        // "A1", price 600, goodsId "g1" and time "98765" give "10A1600g198765"; a null field
        // appears as "null" in the text.
        bean.setCpSign(Util.md5(appId + data.order + data.price + data.goodsId + requestTime));
        GameSdkFrameEntrance.getInstance().payment(activity, bean);
    }

    public void uploadUserData(UserData data) {
        RoleInfoBean.UploadType type;
        // data.type must be set, because a switch on a null enum throws NullPointerException.
        switch (data.type) {
            case CREATE_ROLE:
                type = RoleInfoBean.UploadType.CREATE;
                break;
            case ROLE_LEVEL_UP:
                type = RoleInfoBean.UploadType.UPGRADE;
                break;
            case ENTER_SERVER:
                type = RoleInfoBean.UploadType.ENTER;
                break;
            // LOAD_RESOURCE, LOGIN_GAME and SELECT_SERVER are dropped without any SDK call.
            default:
                Log.i(TAG, "uploadUserData: " + data.type + " 不是角色事件，不上报");
                return;
        }
        Log.i(TAG, "uploadUserData: " + data.type);
        RoleInfoBean bean = new RoleInfoBean();
        bean.setUploadType(type);
        bean.setRoleId(data.roleId);
        bean.setRoleName(data.roleName);
        // roleLevel and roleCTime pass through as strings; UserData's userId and userName are not
        // sent.
        bean.setRoleLevel(data.roleLevel);
        bean.setServerId(data.serverId);
        bean.setServerName(data.serverName);
        bean.setRoleCTime(data.roleCTime);
        GameSdkFrameEntrance.getInstance().reportRoleInfo(bean);
    }

    /**
     * user_type 1: the logged-in user is real-named; 0: not, or nobody is logged in.
     */
    private Bundle realNameBundle(boolean realNamed) {
        Bundle bundle = new Bundle();
        try {
            // A real-named user gives datatocp = {"user_type":1}. If building the JSON throws, the
            // bundle is returned without datatocp.
            bundle.putString("datatocp", new JSONObject().put("user_type", realNamed ? 1 : 0).toString());
        } catch (JSONException e) {
            Log.e(TAG, "datatocp: " + e.getMessage());
        }
        return bundle;
    }

    private boolean isRealNamed() {
        GameSdkLogic logic = GameSdkLogic.getInstance();
        // No login entity counts as not real-named.
        return logic.loginEntity != null && logic.loginEntity.isIs_real();
    }

    public void checkAntiStatus(IC_checkAntiStatusCallBack cb) {
        boolean real = isRealNamed();
        Log.i(TAG, "checkAntiStatus: " + real);
        // The type is always 0; the real-name answer is only in the bundle.
        cb.callBack(0, "防沉迷状态", realNameBundle(real));
    }

    public void openRealView(IC_realNameCallBack cb) {
        GameSdkLogic logic = GameSdkLogic.getInstance();
        boolean real = isRealNamed();
        Log.i(TAG, "openRealView: " + real);
        // Certification is shown only to a logged-in user who is not yet real-named; in every
        // other case nothing is shown.
        if (!real) {
            if (logic.loggedIn) {
                logic.showFragment(new CertificationFragment(), false, false);
            } else {
                Log.i(TAG, "openRealView: 未登录，不显示实名");
            }
        }
        // The callback runs at once with the status from before any certification, not after the
        // fragment closes.
        cb.callBack(0, "实名状态", realNameBundle(real));
    }

    public void setHistoricalTreasure(String value) {
        Log.i(TAG, "setHistoricalTreasure: " + value);
        historicalTreasure = value;
    }

    /**
     * The lifecycle forwards reuse the activity from initSDK rather than taking one as a
     * parameter.
     */
    public void onResume() {
        GameSdkFrameEntrance.getInstance().onResume(activity);
    }

    public void onPause() {
        GameSdkFrameEntrance.getInstance().onPause(activity);
    }

    public void onStart() {
        GameSdkFrameEntrance.getInstance().onStart(activity);
    }

    public void onStop() {
        GameSdkFrameEntrance.getInstance().onStop(activity);
    }

    public void onRestart() {
        GameSdkFrameEntrance.getInstance().onRestart(activity);
    }

    public void onDestroy() {
        GameSdkFrameEntrance.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        GameSdkFrameEntrance.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdkFrameEntrance.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameSdkFrameEntrance.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only logged; nothing is forwarded to the SDK.
        Log.i(TAG, "onConfigurationChanged: " + newConfig.orientation);
    }
}
