// Stand-in for the LayaAir runtime proxy interface: only what the engine stand-in asks.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    Object laya_get_value(String key);
}
