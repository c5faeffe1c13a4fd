/*
 * Gives the game one shared SDK object and makes it run on the Huawei platform by returning
 * HuaweiPlatform from getPlatform.
 */
package com.daltara.lib;

import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.platform.HuaweiPlatform;

/**
 * The SDK the game calls.
 */
public class HkGameSdk extends GameCore {
    private static HkGameSdk instance;

    /**
     * Synchronized, so calls from several threads still create only one instance.
     */
    public static synchronized HkGameSdk getInstance() {
        if (instance == null) {
            instance = new HkGameSdk();
        }
        return instance;
    }

    @Override
    public ILogicApi getPlatform() {
        // Each call builds a new HuaweiPlatform object.
        return new HuaweiPlatform();
    }
}
