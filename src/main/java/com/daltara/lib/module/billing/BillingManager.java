/*
 * Handles Google Play purchases from start to finish. pay opens the store flow for the product
 * with UserInfo.uid attached, and the store answers through onPurchasesUpdated. Each purchase is
 * posted to the server's verify address, and only a code 200 reply consumes it. The result then
 * goes to GameCore.payCallBack when one is set. onResume runs every purchase the store still holds
 * through verification again, so an unconsumed one is retried. One lazily created store client is
 * shared by every call. The verifying set keeps a token from being posted twice while a reply is
 * pending.
 */
package com.daltara.lib.module.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.daltara.lib.bean.GoogleProductInfo;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.constant.Urls;
import com.daltara.lib.constant.UserInfo;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.net.HttpUtils;
import com.daltara.lib.net.params.CommonParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Google Play billing: a paid purchase is verified by the SDK server, then consumed and reported to
 * GameCore.payCallBack. One that is not yet delivered is verified again on onResume.
 */
public class BillingManager implements BillingClient.PurchasesUpdatedListener {
    private static BillingManager instance;
    private BillingClient client;
    /** Purchase tokens whose verification is under way, so that none is delivered twice. */
    private final Set<String> verifying = new HashSet<String>();

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /** Connects to the store on first use and reports the connection to the game's listener. */
    private BillingClient client() {
        if (client == null) {
            // Bound to GameCore.mActivity at first use, and every later call reuses this client.
            client = new BillingClient(GameCore.mActivity, this);
            client.startConnection(new BillingClient.StateListener() {
                @Override
                public void onBillingSetupFinished(int code, String message) {
                    // Every setup answer, success or failure, goes to the listener, so
                    // GameCore.ihkListener must be set before first use.
                    GameCore.ihkListener.googleConnection(code, message);
                }
            });
        }
        return client;
    }

    public void pay(Context context, PayParams params) {
        // The context must be an Activity, or the cast throws before the store is asked.
        client().launchBillingFlow((Activity) context, params.getProductID(), UserInfo.uid);
    }

    @Override
    public void onPurchasesUpdated(int code, List<BillingClient.Purchase> purchases) {
        // Any code other than OK reaches the game as "unpaid" with the store's own code, and
        // nothing is verified.
        if (code != BillingClient.OK) {
            GameCore.payCallBack.onFailure(code, "unpaid");
            return;
        }
        for (BillingClient.Purchase purchase : purchases) {
            verify(purchase);
        }
    }

    private void verify(final BillingClient.Purchase purchase) {
        // add returns false when the token is already present. For example, if onResume and
        // onPurchasesUpdated deliver the same purchase before the server answers, the second call
        // stops here.
        if (!verifying.add(purchase.getPurchaseToken())) {
            return;
        }
        Map<String, String> params = CommonParams.build(GameCore.mActivity);
        params.put("purchase_data", purchase.getOriginalJson());
        HttpUtils.post(Urls.verifyUrl, params, true, new HttpUtils.ResultCallback() {
            @Override
            public void onSuccess(String result) throws Exception {
                // Removed before parsing, so a malformed reply still frees the token for the next
                // onResume.
                verifying.remove(purchase.getPurchaseToken());
                JSONObject object = new JSONObject(result);
                int code = object.optInt("code");
                if (code == 200) {
                    // Only a confirmed purchase is consumed. Any other code leaves it with the
                    // store, so the next onResume verifies it again.
                    client.consume(purchase.getPurchaseToken());
                }
                // Success passes the whole reply text, while a refusal passes only the server's
                // msg.
                report(code, code == 200 ? result : object.optString("msg"));
            }

            @Override
            public void onFailure(String result, IOException e) {
                verifying.remove(purchase.getPurchaseToken());
                report(-1, result);
            }
        });
    }

    /** A purchase restored before the game has paid in this run has no callback to tell. */
    private static void report(int code, String msg) {
        if (GameCore.payCallBack == null) {
            return;
        }
        // A confirmed purchase is already consumed here, so dropping the report when no callback
        // is set does not bring the purchase back.
        if (code == 200) {
            GameCore.payCallBack.onSuccess(msg);
        } else {
            GameCore.payCallBack.onFailure(code, msg);
        }
    }

    /** The store's details of these products go to the game's listener. */
    public void queryProducts(List<String> productList) {
        client().queryProductDetails(productList, new BillingClient.ProductDetailsListener() {
            @Override
            public void onProductDetails(int code, Map<String, String> prices) {
                // Each map entry becomes one GoogleProductInfo. The list follows the map's
                // iteration order, not the order of productList.
                List<GoogleProductInfo> infos = new ArrayList<GoogleProductInfo>();
                for (Map.Entry<String, String> entry : prices.entrySet()) {
                    infos.add(new GoogleProductInfo(entry.getKey(), entry.getValue()));
                }
                GameCore.ihkListener.googleproductInfo(code, infos);
            }
        });
    }

    public void onResume() {
        // The first call also creates the client and starts its connection. verify skips tokens
        // still in flight, so frequent resumes do not repeat posts.
        for (BillingClient.Purchase purchase : client().queryPurchases()) {
            verify(purchase);
        }
    }
}
