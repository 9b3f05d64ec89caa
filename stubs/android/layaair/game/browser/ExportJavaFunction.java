// Stand-in for the LayaAir Java-to-JS callback: logs what the game's JS would receive.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.d("LayaStub", "CallBackToJS: " + cls.getSimpleName() + "." + method + " " + value);
    }
}
