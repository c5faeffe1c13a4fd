/*
 * Writes debug lines to Logcat, all under one fixed tag.
 */
package com.daltara.lib.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("HkGameSdk", msg);
    }
}
