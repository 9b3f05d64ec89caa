/*
 * Checks how the SDK starts: what the application sets up on launch, the privacy and service
 * agreement dialogs of a first run, agreement URLs taken from an earlier init reply, the init
 * request sent to the SdkServer, and what a failed init refuses afterwards. A WebView shadow
 * records whether web contents debugging was turned on, so the tests can tell a debuggable app
 * from a release one.
 */
package com.telrirex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tapsdk.bootstrap.TapBootstrap;
import com.torsatro.gamesdk.channel.TapTapImpl;
import com.torsatro.qcfx.common.model.PayOrderInfoBean;
import com.torsatro.qcfx.common.model.RoleInfoBean;
import com.torsatro.qcfx.sdk.GameSdkFrameEntrance;
import com.torsatro.qcfx.sdk.app.QCFXApplication;
import com.torsatro.qcfx.sdk.config.SdkConfig;
import com.torsatro.qcfx.sdk.data.entity.InitEntity;
import com.torsatro.qcfx.sdk.dialog.ConfirmDialog;
import com.torsatro.qcfx.sdk.storage.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Installs the shadow below for every WebView in these tests.
 */
@Config(shadows = InitTest.DebugWebView.class)
public class InitTest extends GameTestBase {
    /** Keeps whether the app turned on web contents debugging. */
    @Implements(WebView.class)
    public static class DebugWebView extends ShadowWebView {
        /**
         * Static, so it would carry over between tests; releaseBuild resets it before each one.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            debugging = on;
        }
    }

    @Before
    public void releaseBuild() {
        DebugWebView.debugging = false;
    }

    String url() {
        // URL last loaded into the web_view of the agreement dialog the SDK shows.
        return shadowOf((WebView) shown("web_view")).getLastLoadedUrl();
    }

    String title() {
        return ((TextView) shown("tv_title")).getText().toString();
    }

    boolean agreed(String key) {
        // Reads the raw preferences; false when the key was never written.
        return PrefsCache.preferences.getBoolean(key, false);
    }

    /**
     * Checks what the application start leaves in GameSdkLogic: its context, the game config app
     * id, a TapTap channel bound to the same context and the platform name.
     */
    void started(Application app) {
        assertSame(app, logic.context);
        assertEquals("10086", logic.gameConfig.appId);
        assertTrue(logic.channel instanceof TapTapImpl);
        assertSame(app, logic.channel.context);
        assertEquals("Tap1default", logic.sdkPlatform);
    }

    @Test
    public void appStartThenAgreedRunInits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QCFXApplication);
        started(app);
        // Cleared so the next assertions prove the init flow set the TapBootstrap config again.
        TapBootstrap.config = null;
        startMain(true);
        assertNull(logic.shownFragment);
        // The first recorded request must be init, since resetSdk emptied the list.
        String init = server.received.get(0);
        assertTrue(init, init.startsWith("/v3/issue/init?") && init.contains("app_id=10086")
                && init.contains("repackage_sign=tap1default") && init.contains("repackage_code=1001"));
        assertEquals("tap-client-10086", TapBootstrap.config.clientId);
        assertFalse(DebugWebView.debugging);
        // The data report goes out after init has finished, so it is waited for rather than
        // expected at once.
        until(() -> server.received.toString().contains("/v3/issue/dataReport?"));
        assertTrue(log("myLog_CommonSDK").contains("初始化成功"));
        // a game with its own Application runs the same start
        logic.context = null;
        logic.channel = null;
        logic.sdkPlatform = null;
        logic.gameConfig = null;
        GameSdkFrameEntrance.getInstance().initApplication(app);
        started(app);
    }

    @Test
    public void firstRunAgreesBothThenInits() throws Exception {
        startMain(false);
        // Both agreement pages share this base and differ only in the type value: privacy first,
        // then service.
        String h5 = SdkConfig.getInstance().h5BaseUrl
                + "/pages/standard/qc_public_file/agreement_v2?gameId=12&sdkPlatform=Tap1default&type=";
        assertEquals("隐私协议引导", title());
        assertEquals(h5 + "privacy", url());
        assertFalse(DebugWebView.debugging);
        // Disagreeing opens a ConfirmDialog; its negative button closes it and leaves the same
        // agreement dialog showing.
        shown("tv_disagree").performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ConfirmDialog && d.isShowing());
        assertEquals("返回", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(logic.shownFragment.getDialog().isShowing());
        assertEquals("隐私协议引导", title());
        shown("tv_agree").performClick();
        idle();
        assertTrue(agreed("IS_AGREED_PRIVACY"));
        assertEquals("服务协议引导", title());
        assertEquals(h5 + "service", url());
        // No request is made before the second agreement, since init waits for both.
        assertTrue(server.received.isEmpty());
        // No idle follows this click, so the service flag is checked as written by the click
        // itself.
        shown("tv_agree").performClick();
        assertTrue(agreed("IS_AGREED_SERVICES"));
        until(() -> logic.initialized);
        assertNull(logic.shownFragment);
        assertTrue(server.received.get(0).startsWith("/v3/issue/init?"));
    }

    @Test
    public void agreementUrlsFromInitReply() throws Exception {
        // A stored init reply with its own agreement URLs, which the dialogs load instead of the
        // h5 pages.
        logic.initEntity = new Gson().fromJson(
                "{\"private_agreement_url\":\"http://p/\",\"user_agreement_url\":\"http://u/\"}", InitEntity.class);
        // Marks the app as debuggable; the test then expects web contents debugging to be on.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        startMain(false);
        assertEquals("http://p/", url());
        assertTrue(DebugWebView.debugging);
        shown("tv_agree").performClick();
        idle();
        assertEquals("http://u/", url());
    }

    @Test
    public void serverErrorFailsInitAndCallsBeforeInitAreRefused() throws Exception {
        String appId = SdkConfig.getInstance().appId;
        // An empty app id makes init fail, which the test waits for in the log; the finally block
        // puts the real id back for later tests.
        SdkConfig.getInstance().appId = "";
        MainActivity a;
        try {
            PrefsCache.editor.putBoolean("IS_AGREED_PRIVACY", true).putBoolean("IS_AGREED_SERVICES", true).commit();
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            until(() -> log("myLog_CommonSDK").contains("初始化失败"));
        } finally {
            SdkConfig.getInstance().appId = appId;
        }
        assertFalse(logic.initialized);
        assertFalse(log("myLog_CommonSDK").contains("初始化成功"));
        // Cleared so the last check sees only requests made after the failure.
        server.received.clear();
        // Payment before init is refused with a toast, and reportRoleInfo is refused the same way,
        // which makes two toasts.
        GameSdkFrameEntrance.getInstance().payment(a, new PayOrderInfoBean());
        assertEquals("请先初始化！", ShadowToast.getTextOfLatestToast());
        GameSdkFrameEntrance.getInstance().reportRoleInfo(new RoleInfoBean());
        assertEquals(2, ShadowToast.shownToastCount());
        // The sleep and idle give any background request time to show up before the test checks
        // that none was sent.
        Thread.sleep(200);
        idle();
        assertTrue(server.received.isEmpty());
    }
}
