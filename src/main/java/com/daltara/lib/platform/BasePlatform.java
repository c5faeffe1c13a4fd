/*
 * Gives channel platforms a do-nothing ILogicApi, so a subclass overrides only what it needs and
 * must implement payResult. Payment runs in two steps. First, the public pay posts the order to
 * Urls.orderUrl, and PayOrderCallback passes the server reply to the subclass's payResult. Second,
 * the protected pay overload posts channel signature data to Urls.channelPayUrl, and
 * ChannelPayCallback reports success through GameCore.payCallBack. loginToken turns a channel
 * token and open id into a login request for LoginManager.
 */
package com.daltara.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.constant.Urls;
import com.daltara.lib.constant.UserInfo;
import com.daltara.lib.module.account.login.LoginManager;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.net.params.CommonParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePlatform implements ILogicApi {

    private HkCallBack loginCallBack;

    @Override
    public void initOnApplication(Context context) {
    }

    @Override
    public void init(Activity activity, HkCallBack callback) {
    }

    @Override
    public void setLogoutCallback(HkCallBack logoutCallback) {
    }

    @Override
    public void addCallback(IhkListener gameListener) {
    }

    @Override
    public void login(Context context, HkCallBack callback) {
        // Only remembers the callback; the actual channel login is left to subclasses.
        loginCallBack = callback;
    }

    @Override
    public void pay(Context context, PayParams params, HkCallBack callback) {
        // Starts from the common request map and adds the logged-in uid and token from UserInfo,
        // plus a fixed pf value of "5".
        Map<String, String> param = CommonParams.build(context);
        param.put("uid", UserInfo.uid);
        param.put("token", UserInfo.token);
        param.put("pf", "5");
        // String concatenation turns the amount into its default text form.
        param.put("money", "" + params.getMoney());
        param.put("sid", params.getServerID());
        param.put("roleid", params.getRoleID());
        param.put("rolename", params.getRoleName());
        param.put("productid", params.getProductID());
        // Optional fields are left out of the request entirely when null, rather than being sent
        // empty.
        if (params.getProductDesc() != null) {
            param.put("productdesc", params.getProductDesc());
        }
        if (params.getProductName() != null) {
            param.put("productname", params.getProductName());
        }
        if (params.getVip() != null) {
            param.put("vip", params.getVip());
        }
        if (params.getCountry() != null) {
            param.put("country", params.getCountry());
        }
        if (params.getCurrency() != null) {
            param.put("currency", params.getCurrency());
        }
        if (params.getExtension() != null) {
            param.put("extension", params.getExtension());
        }
        // The context, params and callback ride along in PayOrderCallback so that payResult
        // receives them once the order reply arrives.
        HttpUtils.post(Urls.orderUrl, param, true, new PayOrderCallback(this, context, params, callback));
    }

    /**
     * Second payment step: the game order number goes out as out_trade_no together with the
     * channel's signature data and signature. Unlike the first step, the caller's callback is not
     * carried along.
     */
    protected void pay(Context context, String signatureData, String signature, String money, String gameOrder) {
        Map<String, String> param = CommonParams.build(context);
        param.put("signature_data", signatureData);
        param.put("signature", signature);
        param.put("out_trade_no", gameOrder);
        param.put("money", money);

        // Success is reported only through the static GameCore.payCallBack, which GameCore.pay
        // stored.
        HttpUtils.postRaw(Urls.channelPayUrl, param, true, new ChannelPayCallback(this));

    }

    @Override
    public void logout(Context context) {
    }

    @Override
    public void exitGame(Context context, HkCallBack exitCallback) {
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
    }

    @Override
    public boolean onBackPressed(Context context) {
        return false;
    }

    @Override
    public void reportData(Context context, RoleParams roleParams) {
    }

    @Override
    public void showAIHELP(RoleParams roleParams) {
    }

    @Override
    public void facebookShareWithBitmap(Activity activity) {
    }

    @Override
    public void facebookShareWithBitmap(Activity activity, HkCallBack facebookShareCallback) {
    }

    @Override
    public void KY_AdjustReportWithEventName(String eventName, double currency) {
    }

    @Override
    public void loadPrivacyPolicy(Context context) {
    }

    @Override
    public void loadSetting(Context context, RoleParams roleParams) {
    }

    @Override
    public void queryGoogleProduct(List<String> productList) {
    }

    @Override
    public String getGameUrl() {
        return null;
    }

    /**
     * Receives the complete order response text, after PayOrderCallback has checked that it holds
     * a "result" object.
     */
    public abstract void payResult(Context context, PayParams params, String result, HkCallBack payCallBack);

    protected void loginToken(Context context, String token, String openId, HkCallBack logincallback) {
        try {
            JSONObject object = new JSONObject();
            // The open id and token are packed into a JSON object and sent as its string form
            // under "extension", with an empty username.
            object.put("open_id", openId);
            object.put("access_token", token);
            Map<String, String> param = CommonParams.build(context);
            param.put("type", "huawei");
            param.put("username", "");
            param.put("extension", object.toString());
            LoginManager.getInstance().loginWithParams(context, param, false, logincallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
