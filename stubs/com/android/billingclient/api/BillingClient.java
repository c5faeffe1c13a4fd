// Stand-in for Google Play Billing: a store that knows a few products and answers unpaid until a test's
// own call to setPaid turns it paid. A purchase stays owned until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int code, List<Purchase> purchases);
    }

    public interface StateListener {
        void onBillingSetupFinished(int code, String message);
    }

    public interface ProductDetailsListener {
        void onProductDetails(int code, Map<String, String> prices);
    }

    public static class Purchase {
        private final String productId;
        private final String accountId;
        private final String purchaseToken = UUID.randomUUID().toString();

        Purchase(String productId, String accountId) {
            this.productId = productId;
            this.accountId = accountId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getOriginalJson() {
            try {
                return new JSONObject().put("productId", productId).put("obfuscatedAccountId", accountId)
                        .put("purchaseToken", purchaseToken).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final Map<String, String> PRICES = new LinkedHashMap<String, String>();
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());
    private static boolean paid;
    private final PurchasesUpdatedListener listener;

    static {
        PRICES.put("gem_60", "$0.99");
        PRICES.put("gem_300", "$4.99");
        PRICES.put("month_card", "$9.99");
    }

    /** Only a test's own call turns the store paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Reports OK at once on the calling thread; Play Billing's startConnection binds to the Play
     * Store service and reports setup later.
     */
    public void startConnection(StateListener stateListener) {
        stateListener.onBillingSetupFinished(OK, "connected");
    }

    public void queryProductDetails(List<String> productIds, ProductDetailsListener detailsListener) {
        Map<String, String> prices = new LinkedHashMap<String, String>();
        for (String id : productIds) {
            if (PRICES.containsKey(id)) {
                prices.put(id, PRICES.get(id));
            }
        }
        detailsListener.onProductDetails(OK, prices);
    }

    /**
     * Decides on the spot and never shows a purchase screen, where Play opens its own checkout;
     * unpaid reads as the user cancelling.
     */
    public void launchBillingFlow(Activity activity, String productId, String accountId) {
        if (!PRICES.containsKey(productId)) {
            listener.onPurchasesUpdated(ITEM_UNAVAILABLE, null);
        } else if (!paid) {
            listener.onPurchasesUpdated(USER_CANCELED, null);
        } else {
            Purchase purchase = new Purchase(productId, accountId);
            owned.add(purchase);
            listener.onPurchasesUpdated(OK, Collections.singletonList(purchase));
        }
    }

    public List<Purchase> queryPurchases() {
        return new ArrayList<Purchase>(owned);
    }

    /**
     * Drops the purchase silently and reports nothing, where Play's consumeAsync answers through a
     * listener.
     */
    public void consume(String purchaseToken) {
        for (Purchase purchase : queryPurchases()) {
            if (purchase.purchaseToken.equals(purchaseToken)) {
                owned.remove(purchase);
            }
        }
    }
}
