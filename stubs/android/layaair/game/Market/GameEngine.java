// Stand-in for the LayaAir GameEngine: keeps its options, shows a plain dark view, logs its lifecycle.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "LayaStub";
    public final Map<String, String> options = new HashMap<>();
    private final Context context;
    private IPluginRuntimeProxy proxy;
    private View view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    /**
     * Unlike the LayaAir engine, which runs the game's JS and renders it, this stub only makes a
     * plain dark FrameLayout. Its lifecycle methods just log.
     */
    @Override
    public void game_plugin_init(int threadMode) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(16, 16, 24));
        Log.d(TAG, "init " + threadMode + " localize=" + options.get("localize") + " gameUrl=" + options.get("gameUrl")
                + " CacheDir=" + (proxy != null ? proxy.laya_get_value("CacheDir") : null));
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onResume() {
        Log.d(TAG, "onResume");
    }

    @Override
    public void game_plugin_onPause() {
        Log.d(TAG, "onPause");
    }

    @Override
    public void game_plugin_onStop() {
        Log.d(TAG, "onStop");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.d(TAG, "onDestory");
    }
}
