/*
 * Runs the SDK's startup: it loads settings from GameData, then posts the common device params to
 * the init address without account fields. Each call stores its callback. A reply is dropped once
 * a later init or destroy() has replaced that callback, so only the most recent init answers.
 */
package com.daltara.lib.module.init;

import android.app.Activity;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.constant.Urls;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.net.params.CommonParams;
import com.daltara.lib.utils.GameData;

import java.io.IOException;

import org.json.JSONObject;

public class InitManager {
    private static InitManager instance;
    /** The callback of the init under way; destroy() drops it, and a later init replaces it. */
    private HkCallBack callback;

    public static synchronized InitManager getInstance() {
        if (instance == null) {
            instance = new InitManager();
        }
        return instance;
    }

    /**
     * Loads the SDK settings and asks the SDK server's init; its answer sets GameCore.gameUrl before
     * the callback hears of it.
     */
    public void init(Activity activity, final HkCallBack initCallback) {
        callback = initCallback;
        try {
            // A settings failure answers at once with -1 and sends no request.
            GameData.load(activity);
        } catch (IOException e) {
            initCallback.onFailure(-1, "no SDK settings: " + e);
            return;
        }
        HttpUtils.post(Urls.initUrl, CommonParams.build(activity), false, new HttpUtils.ResultCallback() {
            @Override
            public void onSuccess(String result) throws Exception {
                // For example, init A, then init B before A's reply: A's reply finds callback
                // equal to B and is ignored, so only B answers.
                if (callback != initCallback) {
                    return;
                }
                JSONObject object = new JSONObject(result);
                int code = object.optInt("code");
                if (code == 200) {
                    // Throws if result or game_url is missing. HttpUtils only logs that, so the
                    // callback never answers.
                    GameCore.gameUrl = object.getJSONObject("result").getString("game_url");
                    initCallback.onSuccess(result);
                } else {
                    initCallback.onFailure(code, object.optString("msg"));
                }
            }

            @Override
            public void onFailure(String result, IOException e) {
                if (callback == initCallback) {
                    // Network failures report -1 with the exception's text, and only to the
                    // current init.
                    initCallback.onFailure(-1, result);
                }
            }
        });
    }

    public void destroy() {
        callback = null;
    }
}
