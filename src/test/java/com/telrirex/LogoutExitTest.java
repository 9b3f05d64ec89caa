/*
 * Checks logout, account closing, quitting and lifecycle forwarding after a TapTap login. Every
 * test starts the SdkServer in cert mode 1, so logging in needs no real-name form. Results are
 * read from logic.loggedIn, the stored token, toasts, recorded requests and how often SdkLogout
 * reached the game's JS.
 */
package com.telrirex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.torsatro.qcfx.sdk.GameSdkFrameEntrance;
import com.torsatro.qcfx.sdk.data.entity.LoginEntity;
import com.torsatro.qcfx.sdk.storage.PrefsCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LogoutExitTest extends GameTestBase {
    /**
     * The same singleton entry point the game code calls.
     */
    private final GameSdkFrameEntrance sdk = GameSdkFrameEntrance.getInstance();

    /** A fresh TapTap player logged in through the game's OpenLogin (after init under cert_mode 1: no form). */
    private void login() throws Exception {
        newPlayer();
        JSBridge.OpenLogin("");
        until(() -> logic.loggedIn);
    }

    @Before
    public void certMode1() throws Exception {
        // JUnit runs this after the base class reset, which had switched the server back to mode
        // 0.
        startServer(1);
    }

    @Test
    public void logoutNotifiesGameOnceAndLoginClearsLogOff() throws Exception {
        MainActivity a = startMain(true);
        login();
        assertFalse(sdk.sdkIsLogOff(a));
        // The first logout clears the token, shows a toast, notifies the game once and sets the
        // log-off state.
        JSBridge.Logout("");
        until(() -> !logic.loggedIn);
        assertNull(PrefsCache.instance.getString("TOKEN"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(js(), "SdkLogout"));
        assertTrue(sdk.sdkIsLogOff(a));
        // A second logout while logged out sends no second SdkLogout.
        JSBridge.Logout("");
        idle();
        assertEquals(1, count(js(), "SdkLogout"));
        // Starting a login clears the log-off state at once, before the login itself finishes.
        JSBridge.OpenLogin("");
        idle();
        assertFalse(sdk.sdkIsLogOff(a));
        until(() -> logic.loggedIn);
    }

    @Test
    public void logOffClosesAccountRefusedChangesNothing() throws Exception {
        MainActivity a = startMain(true);
        login();
        String token = PrefsCache.instance.getString("TOKEN"), uid = PrefsCache.instance.getString("USER_ID");
        server.received.clear();
        // Log-off sends platformSdkCancel with the current token, then logs out.
        sdk.sdkLogOff(a);
        until(() -> !logic.loggedIn);
        assertNull(PrefsCache.instance.getString("TOKEN"));
        assertTrue(server.received.contains("/v1/issue/platformSdkCancel?token=" + token));
        assertEquals(1, count(js(), "SdkLogout"));
        // the login shows again; the server forgot the account, so the player gets a new one
        until(() -> logic.loggedIn);
        assertTrue(server.received.toString().contains("/v1/issue/platformSdkLogin?"));
        assertNotEquals(uid, PrefsCache.instance.getString("USER_ID"));

        token = PrefsCache.instance.getString("TOKEN");
        // A bad token makes the cancel request fail with 401, and the token, the login and the
        // SdkLogout count stay as they were.
        logic.loginEntity = new LoginEntity("bad", true, "x", false);
        sdk.sdkLogOff(a);
        until(() -> log("QCFX_LOG").contains("request failed: 401"));
        assertEquals(token, PrefsCache.instance.getString("TOKEN"));
        assertTrue(logic.loggedIn);
        assertEquals(1, count(js(), "SdkLogout"));

        // Before init, log-off is refused with a toast and sends nothing.
        logic.initialized = false;
        int sent = server.received.size();
        sdk.sdkLogOff(a);
        idle();
        assertEquals("请先初始化！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received.size());
    }

    @Test
    public void quitAsksGameOrSdkDialogAndCancelCloses() throws Exception {
        MainActivity a = startMain(true);
        // The back key shows the game's own exit dialog by default; its cancel button closes it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());

        // With useExitDialog set, the SDK's dialog shows instead; finally resets it, since
        // sdkState outlives the test.
        logic.sdkState.useExitDialog = true;
        try {
            JSBridge.QuitGame();
            idle();
            d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出游戏", shadowOf(d).getTitle().toString());
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(d.isShowing());
            // Cancelling opens no further dialog.
            assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            logic.sdkState.useExitDialog = false;
        }
    }

    @Test
    public void lifecycleReachesSdkChannelAndEngine() throws Exception {
        PrefsCache.editor.putBoolean("IS_AGREED_PRIVACY", true).putBoolean("IS_AGREED_SERVICES", true).commit();
        // The controller is kept so the test can drive pause, stop and destroy later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> logic.initialized);
        login();
        assertTrue(AntiAddictionUIKit.inGame);
        assertTrue(logic.channel.verified);
        // Each step must reach the anti-addiction kit, the channel and the engine.
        c.pause().stop().destroy();
        assertFalse(AntiAddictionUIKit.inGame);
        assertFalse(logic.channel.verified);
        // The patterns require the four callbacks in this order in both the SDK log and the engine
        // log.
        assertTrue(log("QCFX_LOG").matches("(?s).*onResume: \n.*onPause: \n.*onStop: \n.*onDestroy: \n.*"));
        assertTrue(js().matches("(?s).*onResume\n.*onPause\n.*onStop\n.*onDestory\n.*"));
    }
}
