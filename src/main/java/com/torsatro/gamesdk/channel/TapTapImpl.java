/*
 * Connects the TapTap SDK to the shared Channel interface. init reads the client id, token and
 * server URL from an asset JSON on the UI thread, then starts TapBootstrap and the anti-addiction
 * kit. It also registers the callback that turns anti-addiction codes into login, logout or
 * failure events. login runs the TapTap sign-in and passes the user's unionid to the
 * anti-addiction kit. The game's login result arrives only later, through that callback. Every
 * result goes to the listener stored by init, so init must run before login, logout,
 * reportRoleInfo and exit.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.utils.FileUtils;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.tapconnect.TapConnect;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.TapConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapImpl extends Channel {
    private final String TAG = "TapTapSDK";

    /**
     * Set only in init and used by every later callback, including methods that receive their own
     * listener argument.
     */
    private ChannelCallBackListener mChannelCallBackListener;

    /**
     * These three values are filled from the asset config inside init and feed both TapConfig and
     * the anti-addiction Config. If reading fails partway, the keys already read keep their new
     * values and the rest keep their earlier ones.
     */
    private String clientId = "";
    private String clientToken = "";
    private String serverUrl = "";

    public TapTapImpl(Context context) {
        super(context);
    }

    /**
     * Does nothing for this channel; all setup happens in init.
     */
    @Override
    public void initChannel(String channelDesc) {

    }

    @Override
    public void init(final Activity context, HashMap<String, Object> params, ChannelCallBackListener listener) {
        Log.d(TAG, "init：");
        this.mChannelCallBackListener = listener;
        // All SDK setup and the onInitResult call run on the UI thread, so the result reaches the
        // listener only after the anti-addiction callback is registered.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = FileUtils.readAssetAsJson(context,"qcfx_channel_tap_config.json");
                    clientId = jsonObject.getString("client_id");
                    clientToken = jsonObject.getString("client_token");
                    serverUrl = jsonObject.getString("server_url");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "qcfx_channel_tap_config.json 解析失败！！！");
                }

                // Web contents debugging only in a debuggable build.
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    WebView.setWebContentsDebuggingEnabled(true);

                // Built after the config read above, so it uses the values that were just loaded.
                TapConfig tapConfig = new TapConfig.Builder()
                        .withAppContext(context)
                        .withClientId(clientId)
                        .withClientToken(clientToken)
                        .withServerUrl(serverUrl)
                        .withRegionType(0)
                        .build();

                TapBootstrap.init(context, tapConfig);

                Config config =
                        new Config.Builder()
                                .withClientId(clientId)
                                .showSwitchAccount(false)
                                .build();
                // Registered once per init. It fires after login's startupWithTapTap, and the code
                // then decides whether the game sees a login, a logout or a failure.
                AntiAddictionUIKit.init(context, config, new AntiAddictionUICallback() {
                    @Override
                    public void onCallback(int code, Map<String, Object> map) {
                        // 500 为登录成功，1000 与 1001 按登出处理，其余按登录失败处理
                        Log.d(TAG, "防沉迷-code: " + code);
                        if (code == 500) {
                            //login
                            Log.d(TAG, "防沉迷-登录成功");

                            // The token fields come from the access token current at callback
                            // time. Gson serializes them into the JSON string carried by
                            // LoginResult.
                            Map<String, Object> platformData = new HashMap<>();
                            platformData.put("kid", TapLoginHelper.getCurrentAccessToken().kid);
                            platformData.put("access_token", TapLoginHelper.getCurrentAccessToken().access_token);
                            platformData.put("token", AntiAddictionUIKit.currentToken());
                            platformData.put("token_type", TapLoginHelper.getCurrentAccessToken().token_type);
                            platformData.put("mac_key", TapLoginHelper.getCurrentAccessToken().mac_key);
                            platformData.put("mac_algorithm", TapLoginHelper.getCurrentAccessToken().mac_algorithm);

                            Map<String, String> realNameUploadMap = new HashMap<>();
                            realNameUploadMap.put("type", "1");
                            realNameUploadMap.put("value", "18");

                            // The TapConnect entry is shown only after a successful login. It is
                            // hidden again at init, on a failed sign-in and at logout.
                            TapConnect.setEntryVisible(true);

                            mChannelCallBackListener.onLoginResult(
                                    new LoginResult(new Gson().toJson(platformData), realNameUploadMap)
                            );

                            // Called only after the login result has been delivered to the
                            // listener.
                            AntiAddictionUIKit.enterGame();
                        } else if (code == 1001 || code == 1000) {
                            mChannelCallBackListener.onLogout();
                        } else {
                            mChannelCallBackListener.onLoginResult(
                                    new LoginResult("登录失败")
                            );
                        }
                    }
                });

                // Runs right after the callback is registered, so the entry stays hidden until a
                // login succeeds.
                TapConnect.setEntryVisible(false);

                // Always reports true, whatever happened while reading the config.
                mChannelCallBackListener.onInitResult(true, "初始化成功");
            }
        });
    }

    @Override
    public void login(final Activity context, HashMap<String, Object> params, final ChannelCallBackListener listener) {
        Log.d(TAG, "login：");
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests the "public_profile" scope. Success does not report to the game
                // directly; it only starts the anti-addiction step below.
                TDSUser.loginWithTapTap(context, new Callback<TDSUser>() {
                    @Override
                    public void onSuccess(TDSUser tdsUser) {
                        // 登录成功
                        Log.d(TAG, "登录成功");
                        // platformData and realNameUploadMap built here are never passed on; the
                        // result the game receives is built again in the anti-addiction callback.
                        Map<String, Object> platformData = new HashMap<>();
                        platformData.put("kid", TapLoginHelper.getCurrentAccessToken().kid);
                        platformData.put("access_token", TapLoginHelper.getCurrentAccessToken().access_token);
                        platformData.put("token", AntiAddictionUIKit.currentToken());
                        platformData.put("token_type", TapLoginHelper.getCurrentAccessToken().token_type);
                        platformData.put("mac_key", TapLoginHelper.getCurrentAccessToken().mac_key);
                        platformData.put("mac_algorithm", TapLoginHelper.getCurrentAccessToken().mac_algorithm);

                        Map<String, String> realNameUploadMap = new HashMap<>();
                        realNameUploadMap.put("type", "1");
                        realNameUploadMap.put("value", "18");

                        TapConnect.setEntryVisible(true);

                        // The profile's unionid goes to startupWithTapTap. Its outcome arrives as
                        // a code in the callback registered in init.
                        Profile profile = TapLoginHelper.getCurrentProfile();
                        AntiAddictionUIKit.startupWithTapTap(context, profile.getUnionid());
                    }

                    @Override
                    public void onFail(TapError error) {
                        TapConnect.setEntryVisible(false);
                        Log.d(TAG, "登录失败:" + error.code + " - " + error.getMessage());

                        // Appending "" turns a null message into the text "null" instead of
                        // passing null on.
                        mChannelCallBackListener.onLoginResult(
                                new LoginResult(error.getMessage() + "")
                        );
                    }
                }, "public_profile");
            }
        });
    }

    @Override
    public void logout(final Activity activity, ChannelCallBackListener listener) {
        Log.d(TAG, "logout：");
        // Tears down the SDK state in order: hide the entry, exit anti-addiction, log out the
        // user, leave the game. The listener is told only after these calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TapConnect.setEntryVisible(false);

                AntiAddictionUIKit.exit();

                TDSUser.logOut();

                AntiAddictionUIKit.leaveGame();

                mChannelCallBackListener.onLogout();
            }
        });
    }

    @Override
    public void pay(Activity activity, String orderJson, ChannelCallBackListener listener) {
        Log.d(TAG, "pay：");
    }

    @Override
    public void reportRoleInfo(Activity activity, String roleJson, ChannelCallBackListener listener) {
        Log.d(TAG, "reportRoleInfo：");
        // Reports success at once without sending the role data anywhere.
        mChannelCallBackListener.onReportRoleInfo(true, "");
    }

    @Override
    public void exit(final Activity activity, int keyCode, KeyEvent keyEvent, ChannelCallBackListener listener) {
        Log.d(TAG, "exit：");
        // No exit dialog is shown here. The anti-addiction session is left, then the game is told
        // to exit.
        AntiAddictionUIKit.leaveGame();
        mChannelCallBackListener.onExit();
    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        return false;
    }

    @Override
    public String getSdkPlatform(Context context) {
        return "Tap1default";
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Runs after the base class teardown.
        AntiAddictionUIKit.leaveGame();
    }
}
