/*
 * Drives the TapTap login through JSBridge.OpenLogin and checks results in three places: the
 * values PrefsCache keeps, the requests the SdkServer records and the calls logged toward the
 * game's JS. It covers the real-name form a new player gets in cert mode 0, its input checks,
 * logging out from the form, the minor case, later logins by channel or by stored token, the cert
 * mode 1 channel upload and failing logins.
 */
package com.telrirex;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tapsdk.bootstrap.TapBootstrap;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.TapLoginHelper;
import com.torsatro.qcfx.sdk.storage.PrefsCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LoginTest extends GameTestBase {
    /**
     * Returns null once a key has been removed, which several assertions rely on.
     */
    static String get(String k) {
        return PrefsCache.instance.getString(k);
    }

    /**
     * Counts over everything the game's JS has received so far, so in a test the counts only grow.
     */
    static int count(String s) {
        return count(js(), s);
    }

    static boolean sent(String path) {
        return server.received.toString().contains(path);
    }

    /**
     * Waits for the ok-th OpenLogin callback; ok counts every login in the test, not just this
     * one.
     */
    static void login(int ok) throws Exception {
        JSBridge.OpenLogin("");
        until(() -> count("JSBridge.OpenLogin") == ok);
    }

    /**
     * A fresh player in cert mode 0 gets the real-name form; the fragment is returned once et_name
     * exists.
     */
    DialogFragment form() throws Exception {
        startMain(true);
        newPlayer();
        JSBridge.OpenLogin("");
        until(() -> shown("et_name") != null);
        return logic.shownFragment;
    }

    void bind(String name, String id) {
        ((EditText) shown("et_name")).setText(name);
        ((EditText) shown("et_id_card_number")).setText(id);
        // Only clicks; the result comes later, so callers wait with until.
        shown("tv_bind").performClick();
    }

    void refused(String name, String id, String msg) throws Exception {
        bind(name, id);
        until(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind keeps the form on screen.
        assertNotNull(shown("et_name"));
    }

    @Test
    public void newPlayerFormErrorsLogoutAndMinor() throws Exception {
        DialogFragment f = form();
        // Token and user id are already stored while the form is still waiting to be filled.
        assertNotNull(get("USER_ID"));
        assertNotNull(get("TOKEN"));
        refused("", "110101199001011234", "name required");
        refused("张三", "11010119900101123", "bad id number");
        // Kept to show that logging out from the form brings a new access token.
        AccessToken tap = TapLoginHelper.accessToken;
        // the logout control shows its word, and a tap on the word still reaches iv_logout
        View out = shown("iv_logout");
        // The word is the second child of the parent that holds iv_logout.
        TextView word = (TextView) ((ViewGroup) out.getParent()).getChildAt(1);
        assertEquals("注销", word.getText().toString());
        assertTrue(word.getWidth() > 0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Centre of the word in window coordinates, e.g. a word at x 100 and 40 wide gives x 120;
        // a down and an up there make a tap sent through the root view.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            out.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0));
        // After logout a new form fragment replaces the old one.
        until(() -> logic.shownFragment != f && shown("et_name") != null);
        assertNotSame(tap, TapLoginHelper.accessToken);
        // A birth date one day short of 18 years ago makes a minor, so the bind ends in an alert
        // and the stored login is cleared.
        bind("李四", "110101" + LocalDate.now().minusYears(18).plusDays(1)
                .format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(get("TOKEN"));
        assertNull(get("USER_ID"));
        assertNull(logic.shownFragment);
        // The login failure reaches the game only after the alert's positive button is pressed.
        assertFalse(js().contains("SdkLoginFail"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> js().contains("SdkLoginFail"));
        // No login in this test succeeded.
        assertEquals(0, count("JSBridge.OpenLogin"));
    }

    @Test
    public void adultThenRealNamedAndStoredTokenLogins() throws Exception {
        form();
        bind("张三", "110101199001011234");
        // An adult id finishes the login; the callback carries the uid, a time and the stored
        // token.
        until(() -> count("CallBackToJS: JSBridge.OpenLogin") == 1);
        String uid = get("USER_ID");
        assertTrue(js().contains("\"uid\":\"" + uid + "\""));
        assertTrue(js().contains("comsdk_time"));
        assertTrue(js().contains("\"comsdk_token\":\"" + get("TOKEN") + "\""));
        assertNull(logic.shownFragment);
        // already real-named: the channel login finishes at once
        PrefsCache.instance.remove("TOKEN");
        server.received.clear();
        login(2);
        assertTrue(sent("/v1/issue/platformSdkLogin"));
        assertNull(logic.shownFragment);
        // stored token: autoLogin only
        server.received.clear();
        login(3);
        assertTrue(sent("/v1/sdk/autoLogin"));
        assertFalse(sent("platformSdkLogin"));
    }

    @Test
    public void certMode1UploadsChannelRealName() throws Exception {
        try {
            // In mode 1 the channel's real-name data is uploaded instead of showing a form;
            // finally puts mode 0 back for other tests.
            startServer(1);
            startMain(true);
            newPlayer();
            login(1);
            String up = server.received.stream().filter(s -> s.startsWith("/v1/issue/userUploadRealName?")).findFirst().get();
            assertTrue(up.contains("user_id=" + get("USER_ID")) && up.contains("token=" + get("TOKEN")));
            assertNull(logic.shownFragment);
        } finally {
            startServer(0);
        }
    }

    @Test
    public void loginFailures() throws Exception {
        startMain(true);
        // a refused stored token is removed and the channel login runs: TapTap fails with no client id
        PrefsCache.instance.putString("TOKEN", "bad");
        PrefsCache.instance.putString("USER_ID", "1");
        // The server refuses the stored token, then the channel login fails because the client id
        // is empty.
        TapBootstrap.config.clientId = "";
        JSBridge.OpenLogin("");
        until(() -> count("SdkLoginFail") == 1);
        assertTrue(sent("/v1/sdk/autoLogin"));
        assertNull(get("TOKEN"));
        newPlayer();
        // Set true so the test can see the failed login clear it.
        logic.channel.verified = true;
        // With no server the login request fails; server is left null, so the next resetSdk starts
        // a new one.
        server.stop();
        server = null;
        JSBridge.OpenLogin("");
        until(() -> count("SdkLoginFail") == 2);
        assertFalse(logic.channel.verified);
        // A failed login leaves a LOGIN_STATE value starting with "1:".
        assertTrue(get("LOGIN_STATE").startsWith("1:"));
        assertEquals(0, count("JSBridge.OpenLogin"));
    }
}
