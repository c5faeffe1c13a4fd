// Stand-in for the Huawei channel SDK: sign-in gives the device's open id and a fresh access token; pay
// answers unpaid until a test's own call to setPaid turns it paid.
package com.huawei.hms;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiSdk {
    public static final int OK = 0;
    public static final int CANCELED = 1;

    public interface Callback {
        /** Sign-in: the open id and the access token; pay: the purchase data and its signature. */
        void onResult(int code, String data, String extra);
    }

    private static boolean paid;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void signIn(Context context, Callback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onResult(OK, "hw" + device, UUID.randomUUID().toString());
    }

    public static void pay(Activity activity, String orderNo, String productId, int money, Callback callback) {
        if (!paid) {
            callback.onResult(CANCELED, null, null);
            return;
        }
        try {
            String data = new JSONObject().put("orderNo", orderNo).put("productId", productId).put("money", money)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
            callback.onResult(OK, data, UUID.randomUUID().toString());
        } catch (JSONException e) {
            callback.onResult(-1, null, e.toString());
        }
    }
}
