// Stand-in for the LayaAir engine: keeps the options and gives a plain View for the game; it runs no
// script and logs each call under the tag LayaBox.
package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private final Map<String, String> options = new HashMap<String, String>();
    private final View view;
    private IPluginRuntimeProxy proxy;

    public GameEngine(Context context) {
        view = new View(context);
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
    }

    public void game_plugin_init(int threadMode) {
        Log.i("LayaBox", "game_plugin_init " + threadMode + " gameUrl=" + options.get("gameUrl"));
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        Log.i("LayaBox", "game_plugin_onPause");
    }

    public void game_plugin_onResume() {
        Log.i("LayaBox", "game_plugin_onResume");
    }

    public void game_plugin_onDestory() {
        Log.i("LayaBox", "game_plugin_onDestory");
    }
}
