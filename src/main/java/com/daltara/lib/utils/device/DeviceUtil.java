/*
 * Queries ActivityManager for the device's memory figures, logs available and total memory with
 * the low-memory flag, and returns the total.
 */
package com.daltara.lib.utils.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.daltara.lib.utils.Logger;

public class DeviceUtil {
    /**
     * The device's total memory in bytes; the available part is logged too.
     */
    public static long getMemory(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place rather than returning a new one.
        manager.getMemoryInfo(info);
        Logger.d("memory: available " + info.availMem + " of " + info.totalMem + (info.lowMemory ? ", low" : ""));
        return info.totalMem;
    }
}
