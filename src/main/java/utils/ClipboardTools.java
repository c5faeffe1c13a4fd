/*
 * Wraps clipboard access and full-screen window setup. copyTextToClipboard fetches the system
 * clipboard into the shared static field and stores plain text in it. getTextFromClipboard reads
 * through that same field, so it returns text only after a copy has run in this process. The two
 * NavigationBarStatusBar overloads apply identical immersive flags to an activity's window or a
 * dialog's window.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class ClipboardTools {
    /**
     * Set only by copyTextToClipboard and stays null until that method first runs.
     */
    public static ClipboardManager clipboard = null;
    public static void copyTextToClipboard(Context context, String text) throws Exception {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "data" is the clip's label; the text itself is stored as a single plain-text item.
        ClipData clip = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clip);
    }
    public static String getTextFromClipboard() {
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        // A literal four-letter string, not a null reference, is returned when no copy has run yet
        // or the current clip is not plain text.
        return "null";
    }

    public static void NavigationBarStatusBar(Activity activity, boolean enabled) {
        //隐藏虚拟按键、且全屏
        if (enabled) {
            // Greater than API 18 means API 19 or later, where the sticky immersive flag exists;
            // on older versions, and whenever enabled is false, the window is left unchanged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                View decorView = activity.getWindow().getDecorView();
                // Hides both the navigation and status bars and lays content out behind them;
                // sticky immersive mode lets a swipe show the bars briefly before they hide again.
                int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOption);
            }
        }
    }

    public static void NavigationBarStatusBar(Dialog dialog, boolean enabled) {
        //隐藏虚拟按键、且全屏
        if (enabled) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                View decorView = dialog.getWindow().getDecorView();
                int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOption);
            }
        }
    }
}
