/*
 * A title-less dialog whose WebView loads Urls.privacyUrl. Its close button is wired through
 * GifDialog.closeOnClick.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;

import com.daltara.lib.constant.Urls;

import utils.ResourceUtils;

/**
 * The SDK server's privacy page, with a button that closes it.
 */
public class PrivacyPolicyDialog extends Dialog {
    public PrivacyPolicyDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(context, "hk_dialog_privacy"));
        ((WebView) findViewById(ResourceUtils.getId(context, "hk_privacy_web"))).loadUrl(Urls.privacyUrl);
        GifDialog.closeOnClick(this, ResourceUtils.getId(context, "hk_privacy_close"));
    }
}
