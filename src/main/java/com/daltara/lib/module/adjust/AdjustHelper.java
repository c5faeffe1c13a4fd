/*
 * A stateless helper: each call builds and tracks a new Adjust event.
 */
package com.daltara.lib.module.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

/**
 * The currency is fixed, so a revenue of 4.99 is recorded as 4.99 USD.
 */
public class AdjustHelper {
    /** Tracks the event with its revenue in US dollars. */
    public static void report(String event, double revenue) {
        AdjustEvent adjustEvent = new AdjustEvent(event);
        adjustEvent.setRevenue(revenue, "USD");
        Adjust.trackEvent(adjustEvent);
    }
}
