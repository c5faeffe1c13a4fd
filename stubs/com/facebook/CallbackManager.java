// Stand-in for the Facebook SDK's CallbackManager: hands each activity result to the callback registered
// for its request code. The answer is in the result's extra "result".
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, FacebookCallback> callbacks = new HashMap<Integer, FacebookCallback>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, FacebookCallback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The answer is the extra's plain string, where the Facebook SDK hands the callback a
            // parsed LoginResult or Sharer.Result.
            callback.onSuccess(data.getStringExtra("result"));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError("result " + resultCode);
        }
        return true;
    }
}
