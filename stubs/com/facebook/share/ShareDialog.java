// Stand-in for Facebook's share dialog: hands the photo on as an activity request; the answer is the
// post id.
package com.facebook.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    /**
     * Takes a Bitmap, where the SDK's show takes ShareContent such as SharePhotoContent.
     */
    public void show(Bitmap photo) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtra("photo", photo), REQUEST_CODE);
    }
}
