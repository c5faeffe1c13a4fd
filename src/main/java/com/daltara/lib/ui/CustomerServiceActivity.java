/*
 * A full-screen WebView that opens the service page with the account uid, role_id and server_id
 * appended as query parameters.
 */
package com.daltara.lib.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.constant.Urls;
import com.daltara.lib.constant.UserInfo;
import com.daltara.lib.core.GameCore;

/**
 * Customer service for the account and GameCore.roleParams: the SDK server's service page.
 */
public class CustomerServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // GameCore.roleParams must be set before this activity starts, or getRoleId throws
        // NullPointerException.
        RoleParams role = GameCore.roleParams;
        // appendQueryParameter encodes each value, so spaces or symbols in ids do not break the
        // address.
        webView.loadUrl(Uri.parse(Urls.serviceUrl).buildUpon()
                .appendQueryParameter("uid", UserInfo.uid)
                .appendQueryParameter("role_id", role.getRoleId())
                .appendQueryParameter("server_id", role.getServerId())
                .build().toString());
    }
}
