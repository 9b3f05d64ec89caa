/*
 * Bridges the JavaScript game layer and QCentroSDK. Public methods take requests, with pay and
 * role data arriving as JSON strings, turn them into PayData or UserData and forward them. Fixed
 * callback objects carry results back as JSBridge events, toasts or log lines. One shared instance
 * holds the Activity stored by initSDK, which every callback needs, and the uid stored on login,
 * which later pay and role uploads copy into userId. Exit requests either confirm with a dialog or
 * end directly; both finish the activity and exit the process.
 */
package com.telrirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obvifen.commonsdk.CallBack.ICallBack.IC_checkAntiStatusCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_exitSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_initCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_loginSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_logoutSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_payCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_realNameCallBack;
import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.PayData;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.commonsdk.UserData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSDK {

    private final String TAG = "myLog_CommonSDK";

    /**
     * Created lazily on the first getInstance call and reused afterwards, so init, login and pay
     * state all live in one object.
     */
    private static CommonSDK instance;

    public static CommonSDK getInstance() {
        if(instance==null){
            instance = new CommonSDK();
        }
        return instance;
    }


    /**
     * Set only by initSDK. Every callback below uses it for toasts, dialogs and finish, so initSDK
     * has to run before any SDK result arrives.
     */
    private Activity activity = null;

    /**
     * Becomes true on the first exit. A later exit through either path still proceeds, but first
     * shows the repeated-call toast.
     */
    private boolean haveExitGame = false;

    public void initSDK(Activity mActivity){
        Log.i(TAG, "initSDK: 初始化CommonSDK");
        activity = mActivity;

        // Registers the init and exit callbacks in the same call, so exit handling is wired up at
        // init time rather than when exitSDK is called.
        QCentroSDK.getInstance().initSDK(activity, initCallback, exitSDKCallBack);
    }


    public void loginSDK(){
        Log.i(TAG, "loginSDK: 登录");
        // Login and logout results both come back through the callbacks passed here. logoutSDK
        // itself passes no callback, so its result depends on this registration.
        QCentroSDK.getInstance().loginSDK(loginSDKCallBack, logoutSDKCallBack);
    }

    public void logoutSDK(){
        Log.i(TAG, "logoutSDK: 注销");
        QCentroSDK.getInstance().logoutSDK();
    }


    /**
     * Empty until a successful login fills it from the result bundle's uid. Pay and uploadUserData
     * copy it into userId, so calling them earlier sends an empty user id.
     */
    private String platformUid = "";
    /**
     * Expects a JSON object with numeric keys money, amount and exchange and string keys roleId,
     * roleName, serverId, serverName, productName, productId, productDesc and extension. A missing
     * key or a non-numeric value for a numeric key throws JSONException, which is only logged, and
     * no payment starts.
     */
    public void Pay(String data){
        Log.i(TAG, "Pay: "+data);
        try {
            JSONObject dataJson= new JSONObject(data);
            PayData message = new PayData();
            message.price = dataJson.getInt("money");
            message.amount = dataJson.getInt("amount");
            message.roleId = dataJson.getString("roleId");
            message.roleName = dataJson.getString("roleName");
            message.userId = platformUid ;
            String roleName = dataJson.getString("roleName");
            if(roleName!=null && !roleName.equals("")){
                message.userName = roleName;
            }else{
                message.userName = dataJson.getString("roleName");
            }

            message.serverId = dataJson.getString("serverId");
            message.serverName = dataJson.getString("serverName");
            message.moneyName = dataJson.getString("productName");
            message.exchange = dataJson.getInt("exchange");
            message.goodsId = dataJson.getString("productId");
            message.desc = dataJson.getString("productDesc");
            // The game's extension string is passed through as the order, and extra is always the
            // fixed text extra.
            message.order = dataJson.getString("extension");
            message.extra = "extra";
            // The outcome arrives later in payCallBack, not as a return value.
            QCentroSDK.getInstance().pay(message, payCallBack);
        } catch (JSONException e) {
            Log.i(TAG, "Pay: 支付出错了... "+e.getMessage());
        }

    }


    /**
     * Expects JSON with ac, roleId, roleName, serverId, serverName, roleCTime and roleLevel;
     * roleName fills both roleName and userName. Any exception, including one from a missing key,
     * is only logged and nothing is uploaded.
     */
    public void uploadUserData(String data){
        Log.i(TAG, "uploadUserData: 更新用户信息："+data);
        try {
            JSONObject messageData = new JSONObject(data);
            UserData message = new UserData();
            message.type = getGameAction(messageData.getString("ac"));
            message.roleId = messageData.getString("roleId");
            message.roleName = messageData.getString("roleName");
            message.userId = platformUid ;
            message.userName = messageData.getString("roleName");
            message.serverId = messageData.getString("serverId");
            message.serverName = messageData.getString("serverName");
            message.roleCTime = messageData.getString("roleCTime");
            message.roleLevel = messageData.getString("roleLevel");//角色等级
            QCentroSDK.getInstance().uploadUserData( message);
        } catch (Exception e) {
            Log.i(TAG, "error uploadUserData: "+e.getMessage());
        }
    }

    public void exitSDK(){
        Log.i(TAG, "exitSDK: 退出");
        QCentroSDK.getInstance().exitSDK();
    }


    /**
     * Results of both checks arrive in the callbacks below and end in log lines and a toast, not
     * in a JS event.
     */
    public void checkAntiStatus(){
        QCentroSDK.getInstance().checkAntiStatus(checkAntiStatusCallBack);
    }
    public void openRealView(){
        QCentroSDK.getInstance().openRealView(realNameCallBack);
    }


    /**
     * Maps the ac string to a GAME_ACTION. An unlisted value such as logout falls through the
     * switch and is reported as ENTER_SERVER rather than rejected.
     */
    private GAME_ACTION getGameAction(String p_type){
        switch (p_type)
        {
            case "enter_server":
                return GAME_ACTION.ENTER_SERVER;
            case "create_role":
                return GAME_ACTION.CREATE_ROLE;
            case "role_level_up":
                return GAME_ACTION.ROLE_LEVEL_UP;
            case "load_resource":
                return GAME_ACTION.LOAD_RESOURCE;
            case "login_game":
                return GAME_ACTION.LOGIN_GAME;
            case "select_server":
                return GAME_ACTION.SELECT_SERVER;
        }

        return GAME_ACTION.ENTER_SERVER;
    }





    /**
     * Only logs: 0 means init succeeded and -1 that it failed. Any other code is ignored, and
     * nothing is reported to JS.
     */
    private IC_initCallBack initCallback = new IC_initCallBack() {
        @Override
        public void callBack(int type, String msg, Bundle bundle) {
                Log.i(TAG, "initCallback status = " + type);
                switch (type) {
                    case 0:
                        Log.i(TAG, "MainActivity sdk do init success 初始化成功");
                        break;
                    case -1:
                        Log.i(TAG, "MainActivity sdk do init fail 初始化失败");
                        break;
                }
            }
        };

    /**
     * Type 1 asks the player with a dialog, 0 exits at once, and -1 means the SDK cancelled the
     * exit. Both exit paths run the same steps in the same order.
     */
    private IC_exitSDKCallBack exitSDKCallBack = new IC_exitSDKCallBack() {
        @Override
        public void callBack(int type, String msg,Bundle bundle) {
            Log.i(TAG, "exitSDKCallBack status = " + type);
            switch (type) {
                case 1:
                    Log.i(TAG, "sdk do game exit confirm");
                    // 弹出退出确认框
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
                    normalDialog.setTitle("退出确认");
                    normalDialog.setMessage("真的要退出吗？");
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "sdk do game exit confirm");
                                    // The flag does not stop a second exit; it only warns with a
                                    // toast before the exit steps repeat.
                                    if(haveExitGame)
                                    {
                                        Toast.makeText(activity.getApplicationContext(), "错误，多次调用了退出接口，可能是在doexit方法中回调了Do_Game_Exit给游戏", Toast.LENGTH_LONG).show();
                                    }
                                    haveExitGame = true;
                                    // The SDK is told first, then the activity is finished, and
                                    // System.exit ends the process last, so nothing after it in
                                    // the handler runs.
                                    QCentroSDK.getInstance().exitGame();
                                    activity.finish();
                                    System.exit(0);
                                }
                            });
                    normalDialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                // Cancelling only dismisses the dialog; the game keeps running and
                                // the flag is unchanged.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    normalDialog.show();
                    break;
                case 0:
                    Log.i(TAG, "sdk do game exit");
                    if(haveExitGame)
                    {
                        Toast.makeText(activity.getApplicationContext(), "错误，多次调用了退出接口，可能是在doexit方法中回调了Do_Game_Exit给游戏", Toast.LENGTH_LONG).show();
                    }
                    haveExitGame = true;
                    QCentroSDK.getInstance().exitGame();
                    activity.finish();
                    System.exit(0);
                    break;
                case -1:
                    Log.i(TAG, "sdk do game exit cancel");
                    break;
            }
        }
    };



    /**
     * Only type 0 uses the bundle. The uid is stored for later pay and role calls, and uid,
     * comsdk_time and comsdk_token are sent to JS as one JSON string under OpenLogin.
     */
    private IC_loginSDKCallBack loginSDKCallBack = new IC_loginSDKCallBack() {
        @Override
        public void callBack(int type, String msg,Bundle bundle) {
            Log.i(TAG, "loginSDKCallBack status = " + type);
            switch (type) {
                case 0:
                    Log.i(TAG, "sdk do login success " + type);
                    platformUid = bundle.getString("uid");
                    String comsdk_time = bundle.getString("comsdk_time");
                    String comsdk_token = bundle.getString("comsdk_token");

                    Log.i(TAG, "comsdk_time:"+comsdk_time);
                    Log.i(TAG, "platformUid is:"+platformUid);

                    // 登录成功，把uid等登录信息回调给JS
                    Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    QCentroSDK.getInstance().setHistoricalTreasure("20000");
                    JSONObject data = new JSONObject();
                    try {
                        data.put("uid",platformUid);
                        data.put("comsdk_time",comsdk_time);
                        data.put("comsdk_token",comsdk_token);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    JSBridge.CallBackToJS("OpenLogin", data.toString() );

                    break;
                // Cancel and failure use SendToJS with an event name and an empty payload, unlike
                // the OpenLogin result above.
                case 1:
                    JSBridge.SendToJS(0,"SdkLoginCancel", "");
                    Log.i(TAG, "sdk do login cancel");
                    // 取消了登录
                    break;
                case -1:
                    JSBridge.SendToJS(0,"SdkLoginFail", "");
                    Log.i(TAG, "sdk do login fail");
                    // 登录失败
                    break;
            }
        }
    };

    /**
     * A non-null bundle is dispatched on its type string and the method returns there, so the
     * numeric type is consulted only when the bundle is null. For example, bundle type
     * LogoutSuccessful shows the toast and sends SdkLogout whatever the type code is.
     */
    private IC_logoutSDKCallBack logoutSDKCallBack = new IC_logoutSDKCallBack() {
        @Override
        public void callBack(int type, String msg ,Bundle bundle) {
            Log.i(TAG, "logoutSDKCallBack status = " + type);
            Log.i(TAG, "logoutSDKCallBack bundle = " + bundle);
                if(bundle != null) {
                    String logoutType = bundle.getString("type");
                    if(logoutType != null && logoutType.equals("isShowLogBtn")){
                        boolean isShowLogBtn =bundle.getBoolean("isShowLogBtn");
                        Log.i(TAG, "isShowLogBtn " + isShowLogBtn);
                        // A false flag sends nothing to JS.
                        if(isShowLogBtn){
                            Log.i(TAG, "SendToJS isShowLogBtn == true");
                            JSBridge.SendToJS(0,"IsShowLogBtn", "");
                        }
                    }else if(logoutType != null && logoutType.equals("LoginCancel")){
                        Log.i(TAG, "SendToJS SdkLoginCancel");
                        JSBridge.SendToJS(0,"SdkLoginCancel", "");
                    }else if(logoutType != null && logoutType.equals("LogoutSuccessful")){
                        Log.i(TAG, "sdk do logout success2");
                        Toast.makeText(activity.getApplicationContext(), "注销成功", Toast.LENGTH_SHORT).show();
                        JSBridge.SendToJS(0,"SdkLogout", "");
                    }
                    // Also reached for an unknown or missing bundle type, which therefore produces
                    // no event at all.
                    return;
                }
                switch (type) {
                    case 0:
                        Log.i(TAG, "sdk do logout success");
                        // 注销成功
                        Toast.makeText(activity.getApplicationContext(), "注销成功", Toast.LENGTH_SHORT).show();
                        JSBridge.SendToJS(0,"SdkLogout", "");
                        break;
                    case -1:
                        Log.i(TAG, "sdk do logout fail");
                        // 注销失败
                        break;
                }
            }
        };

    /**
     * Codes 0, -1 and 1 answer the Pay callback in JS with success, fail or cancel. Code 2
     * (restricted) only shows a toast, so JS receives no Pay result for it.
     */
    private IC_payCallBack payCallBack = new IC_payCallBack() {
        @Override
        public void callBack(int type, String msg,Bundle bundle) {
            switch (type){
                case 0:
                    Toast.makeText(activity.getApplicationContext(), "sdk支付成功", Toast.LENGTH_SHORT).show();
                    JSBridge.CallBackToJS("Pay", "success");
                    break;
                case -1:
                    // 支付失败
                    Toast.makeText(activity.getApplicationContext(), "sdk支付失败", Toast.LENGTH_SHORT).show();
                    JSBridge.CallBackToJS("Pay", "fail");
                    break;
                case 1:
                    Toast.makeText(activity.getApplicationContext(), "sdk支付取消", Toast.LENGTH_SHORT).show();
                    JSBridge.CallBackToJS("Pay", "cancel");
                    // 取消了支付
                    break;
                case 2:
                    // With no bundle, code 2 returns before the toast, so the player sees nothing.
                    if (bundle == null) {
                        return;
                    }
                    if(bundle.containsKey("pay_msg")) {
                        // Type and pay_msg are read only for the log.
                        String type1 = bundle.getString("type");
                        String sdk_pay_msg = bundle.getString("pay_msg");
                        Log.i(TAG, "sdk支付 paytype = " + type1 + ", msg = " + sdk_pay_msg);
                    }
                    Toast.makeText(activity.getApplicationContext(), "sdk支付限制", Toast.LENGTH_SHORT).show();
                    // 支付受限
                    break;

            }
        }
    };

    /**
     * Only type 0 is handled. The datatocp entry is parsed as JSON to read user_type, and
     * gift_qualification is read from the bundle, but both are only logged. The toast appears
     * whether or not datatocp exists or parses.
     */
    private IC_realNameCallBack realNameCallBack = new IC_realNameCallBack() {
        @Override
        public void callBack(int type, String msg, Bundle bundle) {
            if(type == 0 ) {
                Log.i(TAG, "sdk do Return Real Name");
                String user_type="";
                String gift_qualification = "";
                if(bundle.containsKey("datatocp")) {
                    String datatocp = "";
                    try {
                        datatocp = (String)bundle.get("datatocp");
                        JSONObject jsondata = new JSONObject(datatocp);
                        user_type= jsondata.get("user_type").toString().trim();
                        gift_qualification = (String)bundle.get("gift_qualification");
                        Log.i(TAG, "sdk实名 user_typestr = " + user_type + ", gift_qualification = " + gift_qualification );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(activity.getApplicationContext(), "sdk实名面板", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same flow as realNameCallBack, with its own log and toast text.
     */
    private IC_checkAntiStatusCallBack checkAntiStatusCallBack = new IC_checkAntiStatusCallBack() {
        @Override
        public void callBack(int type, String msg, Bundle bundle) {
            if(type == 0 ) {
                Log.i(TAG, "sdk do Return Anti Sign");
                String user_type="";
                String gift_qualification = "";
                if(bundle.containsKey("datatocp")) {
                    String datatocp = "";
                    try {
                        datatocp = (String)bundle.get("datatocp");
                        JSONObject jsondata = new JSONObject(datatocp);
                        user_type= jsondata.get("user_type").toString().trim();
                        gift_qualification = (String)bundle.get("gift_qualification");
                        Log.i(TAG, "sdk防沉迷 user_typestr = " + user_type + ", gift_qualification = " + gift_qualification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(activity.getApplicationContext(), "sdk防沉迷", Toast.LENGTH_SHORT).show();
            }
        }
    };


}
