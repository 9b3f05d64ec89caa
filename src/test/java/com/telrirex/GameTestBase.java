/*
 * Gives every Robolectric test in the app a common start. Before each test it makes sure an
 * SdkServer runs on PORT and points every configured SDK URL at it on localhost. It also rebuilds
 * PrefsCache on the test application and clears the init, login, report and dialog state of the
 * shared GameSdkLogic singleton. Helpers then run the main looper until a condition holds, read
 * Robolectric's captured log by tag, count substrings and find views by resource name inside the
 * dialog fragment the SDK shows.
 */
package com.telrirex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.tapsdk.bootstrap.TapBootstrap;
import com.torsatro.qcfx.sdk.config.SdkConfig;
import com.torsatro.qcfx.sdk.logic.GameSdkLogic;
import com.torsatro.qcfx.sdk.storage.PrefsCache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import server.SdkServer;

/** Shared start for the app's tests: the server stand-in, a fresh SDK state, and the waits the jobs need. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Taken from the sdk.port system property, or 38517 when it is unset; the server and every
     * rewritten SDK URL use it.
     */
    public static final int PORT = Integer.getInteger("sdk.port", 38517);
    /**
     * Static, so the server outlives a single test; startServer replaces it only when a different
     * cert mode is asked for.
     */
    public static SdkServer server;
    /**
     * Grows with each newPlayer call, so client ids differ even when two are made in the same
     * nanosecond.
     */
    private static int players;
    /**
     * The same singleton in every test, so resetSdk must clear all of its fields before each run.
     */
    public final GameSdkLogic logic = GameSdkLogic.getInstance();

    @Before
    public void resetSdk() throws Exception {
        startServer(0);
        for (String key : SdkConfig.getInstance().urls.keySet()) SdkConfig.getInstance().urls.put(key, "http://127.0.0.1:" + PORT + "/");
        PrefsCache.instance = null;
        PrefsCache.init(RuntimeEnvironment.getApplication());
        logic.activity = null;
        logic.initialized = logic.loggedIn = logic.logoutRequested = false;
        logic.loginEntity = null;
        logic.initEntity = null;
        logic.lastPayTime = 0;
        logic.lastReportTime = null;
        logic.lastRoleInfo = logic.pendingRoleInfo = null;
        logic.shownFragment = null;
        // Tests read received.get(0) as the first request of their own run, which holds only
        // because the list is emptied here.
        server.received.clear();
    }

    public static void startServer(int certMode) throws Exception {
        // A running server with the same mode is reused, so tests that stay in mode 0 share one
        // server.
        if (server != null && server.certMode == certMode) return;
        if (server != null) server.stop();
        server = new SdkServer(PORT, certMode);
        server.start();
    }

    /** Starts MainActivity; with agreed, the player has agreed before and init runs through to the end. */
    public MainActivity startMain(boolean agreed) throws Exception {
        // Both agreement flags are committed before the activity is built, so it sees them when it
        // is created.
        PrefsCache.editor.putBoolean("IS_AGREED_PRIVACY", agreed).putBoolean("IS_AGREED_SERVICES", agreed).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With agreement the SDK init runs on and this waits for it; without it, only the queued
        // main-looper work runs, so the agreement dialog is up on return.
        if (agreed) until(() -> logic.initialized);
        else idle();
        return activity;
    }

    /** A new TapTap player: the stand-in makes the player from the client id. */
    public static void newPlayer() {
        // For example, the third call gives "player-3-" followed by the current nano time.
        TapBootstrap.config.clientId = "player-" + (++players) + "-" + System.nanoTime();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void until(Callable<Boolean> done) throws Exception {
        // 200 tries with 25 ms sleeps give background work such as HTTP calls about 5 seconds
        // before the test fails.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** What the game's JS received so far, as the engine stand-in logged it. */
    public static String js() {
        return log("LayaStub");
    }

    public static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
        return sb.toString();
    }

    /**
     * Limit -1 keeps trailing empty parts, so a match at the end still counts: "a,b," with ","
     * splits into 3 parts, giving 2. Pattern.quote makes part match literally.
     */
    public static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    public View shown(String name) {
        DialogFragment f = logic.shownFragment;
        // Null when no fragment is shown or its view is not made yet, so callers can wait for a
        // form with until(() -> shown(...) != null).
        return f == null || f.getView() == null ? null
                : f.getView().findViewById(f.getResources().getIdentifier(name, "id", "com.telrirex"));
    }
}
