/*
 * Reads the hk_configs asset into static settings. load fills GAME_ID and HK_CL and passes
 * SDK_SERVER on to Urls, so it must run before any code reads them.
 */
package com.daltara.lib.utils;

import android.content.Context;

import com.daltara.lib.constant.Urls;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK settings of the hk_configs asset.
 */
public class GameData {
    /** 1: the channel platform logs in and pays; otherwise the built-in login and Google billing. */
    public static int HK_CL = 0;
    /**
     * Empty until load runs, and still empty when the asset has no GAME_ID key.
     */
    public static String GAME_ID = "";

    public static void load(Context context) throws IOException {
        Properties properties = new Properties();
        InputStream in = context.getAssets().open("hk_configs");
        properties.load(in);
        in.close();
        GAME_ID = properties.getProperty("GAME_ID", "");
        // A missing key falls back to 0, while a value that is not a whole number makes parseInt
        // throw out of load.
        HK_CL = Integer.parseInt(properties.getProperty("HK_CL", "0").trim());
        Urls.setServer(properties.getProperty("SDK_SERVER"));
    }
}
