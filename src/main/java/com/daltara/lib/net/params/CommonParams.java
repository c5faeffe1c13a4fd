/*
 * Builds a fresh mutable map for each request, so callers can add their own fields and HttpUtils
 * can add uid and token.
 */
package com.daltara.lib.net.params;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.daltara.lib.utils.GameData;

import java.util.HashMap;
import java.util.Map;

/**
 * The game and device values every request to the SDK server carries.
 */
public class CommonParams {
    public static Map<String, String> build(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", GameData.GAME_ID);
        // The device's Android ID from Settings.Secure.
        params.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("package", context.getPackageName());
        // The OS release prefixed with "android ", e.g. release 13 gives "android 13".
        params.put("os", "android " + Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        return params;
    }
}
