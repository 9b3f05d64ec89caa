/*
 * Launch screen that uses the platform-info values IsUseQdProtocol and AgreeUrl to decide whether
 * the player must accept an agreement before the game's main activity starts. Value 0 shows the
 * agreement dialog, value 1 opens the main activity at once, and any other value leaves this
 * screen open with nothing started. Both dialog variants report to the shared protocolCallback.
 * Confirming opens the main activity, and cancelling finishes this activity and exits the process.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.obvifen.channel.utils.ComLoginHelper;
import com.obvifen.channel.utils.ProtocolDialog;
import com.obvifen.commonsdk.QdPlatInfo;

public class SplashActivity extends Activity {
    private static final String TAG = "YouMeiSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"SplashActivity onCreate");
        String isUseQdProtocol = QdPlatInfo.getInstance(this).getPlatInfoValue("IsUseQdProtocol");
        String protocolUrl = QdPlatInfo.getInstance(this).getPlatInfoValue("AgreeUrl");
        Log.d(TAG,"isUseQdProtocol "+isUseQdProtocol);
        Log.d(TAG,"protocolUrl "+protocolUrl);

        if (isUseQdProtocol.equals("0")) {
            // 显示协议弹窗
            showProtocolDialog(this,protocolUrl);
        }

        if (isUseQdProtocol.equals("1")) {
            // 直接进入主界面
            openMainActivity();
        }


    }

    // 开始显示协议
    public void showProtocolDialog(Activity activity, String protocolUrl) {
        Log.d(TAG, "SplashActivity showProtocolDialog");
        // An empty AgreeUrl selects the helper's default agreement, which is given the app id and
        // channel; a non-empty URL is shown as is.
        if (TextUtils.isEmpty(protocolUrl)) {
            String appId = QdPlatInfo.getCommAppid(activity);
            String channel = QdPlatInfo.getInstance(activity).getDitchId();
            // SDK默认协议
            ComLoginHelper.getInstance().showProtocolDialog(activity, appId, channel, protocolCallback);
        } else {
            // 渠道协议
            ComLoginHelper.getInstance().showProtocolDialog4CustomUrl(activity, protocolUrl, protocolCallback);
        }
    }


    private void openMainActivity() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The target class is named by the MAIN_ACTIVITY_NAME meta-data entry. If that class
            // or the package cannot be found, the stack trace is printed and this screen stays
            // open.
            Intent intent = new Intent(this,Class.forName(appInfo.metaData.getString("MAIN_ACTIVITY_NAME")));
            startActivity(intent);
            // Finishing takes the splash off the back stack, so Back from the game does not return
            // here.
            this.finish();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }


    private final ProtocolDialog.IProtocolDialogCallback protocolCallback = new ProtocolDialog.IProtocolDialogCallback() {

        // 同意协议回调
        @Override
        public void onConfirm() {
            openMainActivity();
        }

        // 取消协议回调
        @Override
        public void onCancel() {
            SplashActivity.this.finish();
            System.exit(0);
        }
    };

}
