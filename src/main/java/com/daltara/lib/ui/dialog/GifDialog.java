/*
 * A title-less dialog built from the hk_dialog_gif layout. Its close button is wired through a
 * helper the other dialogs reuse.
 */
package com.daltara.lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import utils.ResourceUtils;

/**
 * Shows the SDK's GIF, with a button that closes it.
 */
public class GifDialog extends Dialog {
    public GifDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(activity, "hk_dialog_gif"));
        closeOnClick(this, ResourceUtils.getId(activity, "hk_gif_close"));
    }

    /**
     * The button must exist in the dialog's layout. Otherwise findViewById returns null and this
     * throws NullPointerException.
     */
    static void closeOnClick(final Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
