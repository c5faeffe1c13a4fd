// Stand-in for the Adjust SDK: tracks an event by logging it under the tag Adjust.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    /**
     * Only logs; Adjust sends events to its servers.
     */
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.eventToken + " revenue " + event.revenue + " " + event.currency);
    }
}
