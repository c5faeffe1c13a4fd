/*
 * Screen helpers: the cutout height at the top of the screen, a call to ClipboardTools for the
 * bottom menu, and a pixel to dp conversion.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class NotchTools {
    /**
     * The top inset of the display cutout, 0 without one or before the window is attached.
     */
    public static int getNotchHeight(Activity activity) {
        // DisplayCutout exists from API 28 on, so older devices always report 0.
        if (Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        // getRootWindowInsets is null until the view is attached to a window.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static void hideBottomMenu(Activity activity) {
        ClipboardTools.NavigationBarStatusBar(activity, true);
    }

    public static int px2dip(Context context, int px) {
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 45 px
        // at density 2.0 gives 22.5 + 0.5, which is 23.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
