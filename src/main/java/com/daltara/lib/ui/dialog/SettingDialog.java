/*
 * Builds the account panel from shared state. UserInfo.uid and GameCore.roleParams fill three text
 * views through string resources of the same names, and four buttons share one click handler that
 * dispatches by view id. Bind signs in with Facebook, posts the Facebook id with account fields to
 * the bind address, and reports every outcome to GameCore.ihkListener.accountBind. Service opens
 * help through HkGameSdk, and privacy shows PrivacyPolicyDialog. Switch closes the panel and then
 * logs out.
 */
package com.daltara.lib.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.constant.Urls;
import com.daltara.lib.constant.UserInfo;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.net.params.CommonParams;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

import utils.ResourceUtils;

/**
 * The logged-in account and role, with account bind, customer service, privacy policy and switch
 * account.
 */
public class SettingDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;

    public SettingDialog(Context context) {
        super(context);
        // The context must be an Activity, or the cast throws. The activity is kept for resolving
        // resources and opening dialogs.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(context, "hk_dialog_setting"));
        showText("hk_setting_uid", UserInfo.uid);
        // GameCore.roleParams must be set before the dialog opens, or this throws
        // NullPointerException.
        showText("hk_setting_role", GameCore.roleParams.getRoleName());
        showText("hk_setting_server", GameCore.roleParams.getServerName());
        for (String button : new String[]{"hk_setting_bind", "hk_setting_service", "hk_setting_privacy", "hk_setting_switch"}) {
            findViewById(ResourceUtils.getId(activity, button)).setOnClickListener(this);
        }
    }

    private void showText(String name, String value) {
        TextView view = (TextView) findViewById(ResourceUtils.getId(activity, name));
        // Each view's string resource shares its id name and takes the value as a format argument,
        // e.g. a string "UID: %1$s" with uid 42 shows "UID: 42".
        view.setText(activity.getString(ResourceUtils.getStringId(activity, name), value));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(activity, "hk_setting_bind")) {
            bindAccount();
        } else if (v.getId() == ResourceUtils.getId(activity, "hk_setting_service")) {
            HkGameSdk.getInstance().showAIHELP(GameCore.roleParams);
        } else if (v.getId() == ResourceUtils.getId(activity, "hk_setting_privacy")) {
            new PrivacyPolicyDialog(activity).show();
        } else {
            // Dismissed first, so the panel is gone before logout runs.
            dismiss();
            HkGameSdk.getInstance().logout(activity);
        }
    }

    /** Facebook sign-in, then the server binds that account to the logged-in one. */
    private void bindAccount() {
        // This callback hears the sign-in only if the activity forwards its results to
        // GameCore.callbackManager, as LoginManager.onActivityResult does.
        LoginManager.getInstance().registerCallback(GameCore.callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(String facebookId) {
                Map<String, String> params = CommonParams.build(activity);
                params.put("facebook_id", facebookId);
                HttpUtils.post(Urls.bindUrl, params, true, new HttpUtils.ResultCallback() {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject object = new JSONObject(result);
                        // The server's code and msg pass through unchanged, and a missing code
                        // reads as 0.
                        GameCore.ihkListener.accountBind(object.optInt("code"), object.optString("msg"));
                    }

                    @Override
                    public void onFailure(String result, IOException e) {
                        // Network and HTTP-status errors report -1 with the exception's text.
                        GameCore.ihkListener.accountBind(-1, result);
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled sign-in reaches the listener as -1 with "cancelled".
                onError("cancelled");
            }

            @Override
            public void onError(String message) {
                GameCore.ihkListener.accountBind(-1, message);
            }
        });
        // Started after registering, so the callback is in place when the result comes back.
        LoginManager.getInstance().logIn(activity);
    }
}
