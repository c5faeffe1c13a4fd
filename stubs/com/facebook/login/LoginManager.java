// Stand-in for Facebook sign-in: asks for the account as an activity result; the answer is the user id.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    /**
     * A bare intent for a test to answer; the SDK opens its own sign-in screen.
     */
    public void logIn(Activity activity) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }
}
