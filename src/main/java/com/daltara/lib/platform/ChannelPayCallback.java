/*
 * Handles the server reply to a channel payment report. It parses the reply as JSON and calls
 * GameCore.payCallBack with an empty string only when "code" is 200. Empty replies, other codes
 * and network failures call nothing.
 */
package com.daltara.lib.platform;

import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.utils.Logger;

import java.io.IOException;

import org.json.JSONObject;

/**
 *
 * 2、上报订单接口返回参数后，直接上报渠道支付
 *
 *
 */
class ChannelPayCallback implements HttpUtils.ResultCallback {

    final BasePlatform platform;

    ChannelPayCallback(BasePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onSuccess(String result) throws Exception {
        if (result != null && !result.equals("")) {
            Logger.d("渠道支付成功服务器：" + result);
            JSONObject object = new JSONObject(result);
            // A missing or non-integer code throws out of onSuccess, which declares Exception.
            int code = object.getInt("code");
            //200 :支付成功
            if (code == 200) {
                if (GameCore.payCallBack != null) {
                    GameCore.payCallBack.onSuccess("");
                }
            }
        }
    }

    @Override
    public void onFailure(String result, IOException e) {

    }
}
