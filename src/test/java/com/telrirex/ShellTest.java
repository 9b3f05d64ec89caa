/*
 * Checks the app shell around the SDK: the launcher SplashActivity with its protocol dialog,
 * MainActivity's window, splash and engine start, the JSBridge calls the game makes into native
 * code, and the network check with its settings dialog. Results are read from shadows of started
 * intents and dialogs and from the logs the bridge and engine write.
 */
package com.telrirex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.platinfo.api.SplashActivity;
import com.obvifen.protocol_libs.R;

import layaair.game.config.config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ShellTest extends GameTestBase {
    /**
     * Resolves the launcher intent to confirm SplashActivity is the declared launcher, then starts
     * it.
     */
    static SplashActivity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.telrirex");
        assertEquals(SplashActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        return Robolectric.buildActivity(SplashActivity.class, i).setup().get();
    }

    static String url(Dialog d) {
        // URL last loaded into the protocol dialog's web view.
        return shadowOf((WebView) d.findViewById(R.id.obvifen_common_protocol_content_web)).getLastLoadedUrl();
    }

    static void opensMain(SplashActivity s) {
        // Agreeing and skipping the protocol both start MainActivity and finish the splash.
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void launcherShowsDefaultProtocolAndAgreeOpensMain() {
        SplashActivity s = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The default address carries the app id and channel as query values; nothing starts until
        // agree is clicked.
        assertEquals("https://protocol.sdk-host.example/protocol?appid=20001&channel=taptap", url(d));
        assertNull(shadowOf(s).getNextStartedActivity());
        d.findViewById(R.id.obvifen_common_protocol_agree_btn).performClick();
        assertFalse(d.isShowing());
        opensMain(s);
    }

    @Test
    public void launcherCustomUrlOrNoProtocol() throws Exception {
        QdPlatInfo p = QdPlatInfo.getInstance(RuntimeEnvironment.getApplication());
        JSONObject orig = p.info;
        // A copy of the platform info with AgreeUrl set, so the original object can be put back in
        // finally.
        p.info = new JSONObject(orig.toString()).put("AgreeUrl", "https://x.example/agree");
        try {
            launch();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("https://x.example/agree", url(d));
            // IsUseQdProtocol "1" skips the dialog: MainActivity starts and the latest dialog is
            // still the earlier one.
            p.info.put("IsUseQdProtocol", "1");
            opensMain(launch());
            assertSame(d, ShadowDialog.getLatestDialog());
        } finally {
            p.info = orig;
        }
    }

    @Test
    public void mainStartsSdkSplashAndEngine() throws Exception {
        MainActivity a = startMain(true);
        // The window has no title bar and is full screen.
        assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(a, JSBridge.mMainActivity);
        assertTrue(log("myLog_CommonSDK").contains("initSDK: 初始化CommonSDK"));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The content root's background is rgb(16, 16, 24).
        assertEquals(Color.rgb(16, 16, 24), ((ColorDrawable) v.getBackground()).getColor());
        // The engine log shows the game URL it starts with.
        assertTrue(js().contains("init 3 localize=false gameUrl=https://cdn.game.example/res/index.js"));
    }

    @Test
    public void splashControlledFromJs() throws Exception {
        // The splash works without agreement, so no init runs here.
        startMain(false);
        SplashDialog s = MainActivity.mSplashDialog;
        // 37.9 shows as "37%", so the fraction is cut off, not rounded.
        JSBridge.loading(37.9);
        JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
        // The font colour applies to both the tips and the percent text.
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        idle();
        assertEquals("37%", s.percentView.getText().toString());
        String tips = s.tipsView.getText().toString();
        assertTrue(tips, tips.contains("tip one") && tips.contains("tip two"));
        assertEquals(Color.RED, s.tipsView.getCurrentTextColor());
        assertEquals(Color.RED, s.percentView.getCurrentTextColor());
        assertEquals(Color.GREEN, ((ColorDrawable) s.root.getBackground()).getColor());
        // Hiding text hides only the text layout; the dialog stays until hideSplash.
        JSBridge.showTextInfo(false);
        idle();
        assertEquals(View.GONE, s.textLayout.getVisibility());
        assertTrue(s.isShowing());
        JSBridge.hideSplash();
        idle();
        assertFalse(s.isShowing());
    }

    @Test
    public void platformCallsFromJs() throws Exception {
        MainActivity a = startMain(false);
        // The OpenLink key starts a VIEW intent for the data URL.
        JSBridge.CallPlatformFunc("{\"key\":\"OpenLink\",\"data\":\"https://x.example/p\"}");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://x.example/p", i.getDataString());
        // Without a key nothing starts and an error is logged.
        JSBridge.CallPlatformFunc("{\"data\":\"https://x.example/p\"}");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(log("myLog_JSBridge").contains("error CallPlatformFunc"));
        // checkActivities makes starting an intent no activity handles throw, so data that is not
        // a link logs a second error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        JSBridge.CallPlatformFunc("{\"key\":\"OpenLink\",\"data\":\"no link\"}");
        assertEquals(2, count(log("myLog_JSBridge"), "error CallPlatformFunc"));
        assertEquals("com.telrirex", JSBridge.GetApkPackageName());
        // In the logged call the quote gains one backslash and the single backslash becomes four:
        // doubled once by the JSON and once more for the single-quoted JS string.
        JSBridge.SendToJS(0, "E", "a'b\\c");
        assertTrue(js(), js().contains(
                "RunJS: PlatformSDK.SendToGame('{\"eventKey\":\"E\",\"params\":\"a\\'b\\\\\\\\c\",\"code\":0}')"));
        JSBridge.RecordNativeLog("I", "t", "m");
        JSBridge.UploadNativeLog("d", "u", "l");
        JSBridge.GetNativeVirtualSize();
        JSBridge.PushNotification("n");
        JSBridge.CancelAllNotification();
        // Each of these calls leaves its name in the bridge log.
        idle();
        String log = log("myLog_JSBridge");
        for (String s : new String[]{"RecordNativeLog", "UploadNativeLog", "GetNativeVirtualSize",
                "PushNotification", "CancelAllNotification"}) assertTrue(s, log.contains(s));
    }

    @Test
    public void networkCheckAndSettingsDialog() throws Exception {
        MainActivity a = startMain(false);
        // The network counts as open while checking is off.
        assertTrue(a.isOpenNetwork(a));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Turns the check on; finally turns it off again, since the config is a singleton.
        config.GetInstance().m_bCheckNetwork = true;
        try {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(a.isOpenNetwork(a));
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            assertFalse(a.isOpenNetwork(a));
        } finally {
            config.GetInstance().m_bCheckNetwork = false;
        }
        // The positive button opens the wireless settings for a result and leaves the activity
        // running.
        a.settingNetwork(a, 7);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertFalse(a.isFinishing());
        a.settingNetwork(a, 7);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("否", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The negative button closes the dialog and finishes the activity.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }
}
