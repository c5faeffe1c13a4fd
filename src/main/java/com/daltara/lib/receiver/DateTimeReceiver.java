/*
 * Refreshes GameCore.loginDateTime when the system date changes, but only while logged in.
 */
package com.daltara.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltara.lib.core.GameCore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps GameCore.loginDateTime on the current date while logged in.
 */
public class DateTimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, or a date change before login, leave the field alone.
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction()) && GameCore.hasLogin) {
            GameCore.loginDateTime = today();
        }
    }

    public static String today() {
        // Local date as a four-digit year and two-digit month and day joined by dashes. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
