// Stand-in for the LayaAir JS bridge: logs the script the game's JS would run.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.d("LayaStub", "RunJS: " + script);
    }
}
