// Starts the app under Robolectric, its Android host, as a player would, and prints what each screen shows.
// Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvifen.platinfo.api.SplashActivity;
import com.obvifen.protocol_libs.R;
import com.telrirex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under RobolectricTestRunner, so the Android classes and the shadowOf and ShadowDialog
 * helpers work inside a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SdkServer server = new SdkServer(38517, 0);
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("== application: " + app.getClass().getName());
            // Asks the package manager for the launcher activity, the same way a home screen
            // would. If the manifest has none, info is null and the next line throws.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
            System.out.println("== launcher: " + info.activityInfo.name);
            launch.setClassName(app, info.activityInfo.name);
            // setup() drives the splash through create, start and resume. The intent carries the
            // resolved launcher component.
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            idle();
            // Gives the last dialog shown. If the splash showed none, this is null and the
            // following lines throw.
            Dialog protocol = ShadowDialog.getLatestDialog();
            System.out.println("== " + splash.getClass().getSimpleName() + " shows " + protocol.getClass().getSimpleName());
            print(protocol.getWindow().getDecorView(), "  ");
            // Clicking agree should make the splash start the next activity.
            // getNextStartedActivity gives null if it did not.
            protocol.findViewById(R.id.obvifen_common_protocol_agree_btn).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("== agreed; started " + next.getComponent().getClassName() + ", splash finishing: " + splash.isFinishing());
            // Robolectric does not start the next activity by itself, so MainActivity is built
            // here from the intent the splash sent.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Waits for at least three shown dialogs, the protocol one included, or for 50 rounds.
            // Each round sleeps 100 ms, so the wait is about 5 s at most.
            for (int i = 0; i < 50 && ShadowDialog.getShownDialogs().size() < 3; i++) idle();
            System.out.println("== " + main.getClass().getSimpleName() + " content:");
            print(main.getWindow().getDecorView(), "  ");
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Skips the protocol dialog, already printed above, and any dialog that has since
                // been dismissed.
                if (d == protocol || !d.isShowing()) continue;
                System.out.println("== over it: " + d.getClass().getSimpleName());
                print(d.getWindow().getDecorView(), "  ");
            }
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.startsWith("LayaStub") || item.tag.startsWith("myLog")) System.out.println("log " + item.tag + ": " + item.msg);
            }
            System.out.println("== server received: " + server.received);
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper's queued tasks, then sleeps so other threads (such as network replies)
     * can post work, then runs the newly queued tasks.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An invisible view is skipped together with its whole subtree. A line is printed for text
     * views, for web views with their last loaded URL, and for leaves. A container with no text
     * only passes its children on, one space deeper.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String url = v instanceof WebView ? " url=" + shadowOf((WebView) v).getLastLoadedUrl() : "";
        if (!text.isEmpty() || !url.isEmpty() || !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0) System.out.println(indent + v.getClass().getSimpleName() + text + url);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }
}
