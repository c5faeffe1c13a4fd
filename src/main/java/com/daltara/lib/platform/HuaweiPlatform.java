/*
 * Adds the Huawei channel steps to BasePlatform. Channel sign-in comes first, and its token then
 * logs in to the SDK server. The reply to an order is turned into a channel payment, and a paid
 * result is passed on with its data and signature. Role reports go straight to the server's role
 * address with account fields, and their answers are only logged.
 */
package com.daltara.lib.platform;

import android.app.Activity;
import android.content.Context;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.constant.Urls;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.net.params.CommonParams;
import com.daltara.lib.utils.Logger;
import com.huawei.hms.HuaweiSdk;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * The channel platform (HK_CL 1): login and pay through the Huawei channel SDK. Role reports come here
 * on every route.
 */
public class HuaweiPlatform extends BasePlatform {

    @Override
    public void login(final Context context, final HkCallBack callback) {
        super.login(context, callback);
        HuaweiSdk.signIn(context, new HuaweiSdk.Callback() {
            @Override
            public void onResult(int code, String openId, String accessToken) {
                if (code == HuaweiSdk.OK) {
                    // On channel success, the access token and openId go to the inherited
                    // loginToken. A failure reaches the game with the channel's own code.
                    loginToken(context, accessToken, openId, callback);
                } else {
                    callback.onFailure(code, "channel sign-in failed");
                }
            }
        });
    }

    @Override
    public void payResult(final Context context, PayParams params, String result, final HkCallBack payCallBack) {
        try {
            // A missing key throws JSONException, and a context that is not an Activity throws
            // ClassCastException. Both are caught below and reach the game as -1.
            final String orderNo = new JSONObject(result).getJSONObject("result").getString("order_no");
            // Kept as decimal text for the inherited pay call after the channel answers, e.g. 600
            // becomes "600".
            final String money = "" + params.getMoney();
            HuaweiSdk.pay((Activity) context, orderNo, params.getProductID(), params.getMoney(), new HuaweiSdk.Callback() {
                @Override
                public void onResult(int code, String data, String signature) {
                    if (code == HuaweiSdk.OK) {
                        // The channel's data and signature go on with the order number and amount.
                        // The game hears the outcome through that inherited call, not from here.
                        pay(context, data, signature, money, orderNo);
                    } else {
                        payCallBack.onFailure(code, "unpaid");
                    }
                }
            });
        } catch (Exception e) {
            payCallBack.onFailure(-1, e.toString());
        }
    }

    @Override
    public void reportData(Context context, RoleParams roleParams) {
        Map<String, String> param = CommonParams.build(context);
        // e.g. reportId 3 goes as type "3", and a balance of 12.5 goes as "12.5". Null role fields
        // are left out by form encoding.
        param.put("type", "" + roleParams.getReportId());
        param.put("role_id", roleParams.getRoleId());
        param.put("role_name", roleParams.getRoleName());
        param.put("role_level", roleParams.getRoleLevel());
        param.put("vip", roleParams.getRoleVipLevel());
        param.put("union", roleParams.getRoleUnionName());
        param.put("balance", "" + roleParams.getRoleBalance());
        param.put("server_id", roleParams.getServerId());
        param.put("server_name", roleParams.getServerName());
        // auth is true, so uid and token are added.
        HttpUtils.post(Urls.roleUrl, param, true, new HttpUtils.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d("role report: " + result);
            }

            @Override
            public void onFailure(String result, IOException e) {
                Logger.d("role report failed: " + result);
            }
        });
    }
}
