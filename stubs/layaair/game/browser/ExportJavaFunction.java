// Stand-in for the LayaAir engine's bridge back to the game's scripts: it logs each value under the tag
// LayaBox, so a run can read what the game got.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String name, String value) {
        Log.i("LayaBox", "CallBackToJS " + name + " " + value);
    }
}
