/*
 * Captures the activity's current window as a bitmap and opens the Facebook share dialog with it.
 * The outcome goes to an optional callback, with cancel and error both reported as failures.
 */
package com.daltara.lib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.core.GameCore;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareDialog;

public class ShareUtil {
    /**
     * Shares a screenshot of the activity to Facebook. The answer comes back as the activity's result
     * through GameCore.callbackManager; callback may be null.
     */
    public static void share(Activity activity, final HkCallBack callback) {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view paints its view tree, as it is at this moment, into the new
        // bitmap.
        view.draw(new Canvas(screenshot));
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(GameCore.callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(String postId) {
                if (callback != null) {
                    callback.onSuccess(postId);
                }
            }

            @Override
            public void onCancel() {
                // A cancel is reported as a failure with code -1 and the text "cancelled", so code
                // alone cannot tell it from an error.
                onError("cancelled");
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onFailure(-1, message);
                }
            }
        });
        dialog.show(screenshot);
    }
}
