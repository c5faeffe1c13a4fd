/*
 * Logs an account in against the SDK server and stores the result in shared state. On code 200 it
 * saves uid and token in UserInfo, sets GameCore.hasLogin and today's date, and hands the callback
 * the account JSON without the token. The guest path adds type=guest to the common device params
 * and answers GameCore.loginCallBack. loginWithParams also accepts other callers' params and
 * callbacks. Facebook results reach GameCore.callbackManager only if the activity forwards them
 * through onActivityResult.
 */
package com.daltara.lib.module.account.login;

import android.content.Context;
import android.content.Intent;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.constant.Urls;
import com.daltara.lib.constant.UserInfo;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.net.params.CommonParams;
import com.daltara.lib.receiver.DateTimeReceiver;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The built-in login: a guest account keyed by the device. */
    public void login(Context context) {
        Map<String, String> params = CommonParams.build(context);
        params.put("type", "guest");
        // auth is false because no account exists yet, so no uid or token is added.
        loginWithParams(context, params, false, GameCore.loginCallBack);
    }

    /**
     * Posts to the login address. Success keeps the account and answers JSON with uid, user_name,
     * session_id and sign; a refusal answers the server's code and message.
     */
    public void loginWithParams(Context context, Map<String, String> params, boolean auth, final HkCallBack callback) {
        HttpUtils.post(Urls.loginUrl, params, auth, new HttpUtils.ResultCallback() {
            @Override
            public void onSuccess(String result) throws Exception {
                JSONObject object = new JSONObject(result);
                // optInt gives 0 when code is absent, so a reply without a code counts as a
                // refusal.
                int code = object.optInt("code");
                if (code != 200) {
                    callback.onFailure(code, object.optString("msg"));
                    return;
                }
                // getJSONObject and getString throw when result or uid is missing. HttpUtils
                // catches that and only logs it, so the callback never answers.
                JSONObject account = object.getJSONObject("result");
                UserInfo.uid = account.getString("uid");
                // remove strips the token from the JSON the game receives. If the token is absent
                // this yields null, and later form requests omit the token because null values are
                // skipped.
                UserInfo.token = (String) account.remove("token");
                GameCore.hasLogin = true;
                GameCore.loginDateTime = DateTimeReceiver.today();
                callback.onSuccess(account.toString());
            }

            @Override
            public void onFailure(String result, IOException e) {
                // Network and HTTP-status errors arrive as code -1 with the exception's text.
                callback.onFailure(-1, result);
            }
        });
    }

    /** Facebook's answers come back as activity results. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameCore.callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
