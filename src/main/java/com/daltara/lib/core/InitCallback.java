/*
 * A decorator over the game's init callback that adds one side effect on success and none on
 * failure. A failed init leaves GameCore.hasinit as it was, so a failure after an earlier success
 * still reads true.
 */
package com.daltara.lib.core;

import android.app.Activity;

import com.daltara.lib.api.HkCallBack;

/**
 * InitManager's result: success marks the SDK initialised before the game's callback hears of it.
 */
public class InitCallback implements HkCallBack {
    /**
     * Must not be null, because both answers call it directly.
     */
    private final HkCallBack callback;

    public InitCallback(GameCore core, Activity activity, HkCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String msg) {
        GameCore.hasinit = true;
        callback.onSuccess(msg);
    }

    @Override
    public void onFailure(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
