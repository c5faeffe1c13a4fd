/*
 * Receives the order-creation reply and hands it to the platform's payResult, together with the
 * context, params and callback captured when pay started. A null or empty reply, or a network
 * failure, ends the flow without calling payResult or the callback.
 */
package com.daltara.lib.platform;

import android.content.Context;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 1、上报订单信息返回参数
 *
 */
class PayOrderCallback implements HttpUtils.ResultCallback {

    final BasePlatform platform;
    final Context context;
    final PayParams params;
    final HkCallBack callBack;

    PayOrderCallback(BasePlatform platform, Context context, PayParams params, HkCallBack callBack) {
        this.platform = platform;
        this.context = context;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        if (result != null && !result.equals("")) {
            Logger.d("下单返回：" + result);
            // Throws when the response carries no "result" object
            new JSONObject(result).getJSONObject("result");
            // The whole response string is passed on, so payResult must parse it again.
            platform.payResult(context,params,result,callBack);
        }
    }

    @Override
    public void onFailure(String result, IOException e) {

    }
}
