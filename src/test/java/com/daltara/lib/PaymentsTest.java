/*
 * Drives purchases the way the game does, through JSBridge.native_maishangpin against the test
 * SdkServer, for both Google billing and the channel mode chosen by HK_CL. Each test checks the
 * code the game gets back and what the server recorded. The BillingClient and HuaweiSdk used here
 * take a static paid flag that decides whether a purchase is paid.
 */
package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.daltara.lib.module.billing.BillingManager;
import com.daltara.lib.utils.GameData;
import com.huawei.hms.HuaweiSdk;

import demo.AppTest;
import demo.JSBridge;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaymentsTest extends AppTest {
    /**
     * The buy request the game sends. Every test uses the same product, role and amount.
     */
    private static final String BUY = "{\"toNative_product_id\":\"gem_60\",\"toNative_product_name\":\"60 gems\","
            + "\"toNative_role_uid\":\"r7\",\"toNative_server_id\":\"s1\",\"toNative_real_pay_money\":99}";

    @Before
    public void emptyUnpaidStores() throws Exception {
        BillingClient store = new BillingClient(null, null);
        for (BillingClient.Purchase purchase : store.queryPurchases()) {
            store.consume(purchase.getPurchaseToken());
        }
        BillingClient.setPaid(false);
        HuaweiSdk.setPaid(false);
        // Clearing the BillingManager singleton makes the next purchase build a fresh one instead
        // of reusing an earlier test's state.
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static int buy(int answers) throws Exception {
        JSBridge.native_maishangpin(BUY);
        // answers is the total number of purchase callbacks expected so far, not the number for
        // this call, so a test's second buy passes 2.
        waitFor(() -> callbacks("native_maishangpin").size() == answers);
        return new JSONObject(callback("native_maishangpin")).getInt("fromNative_intCode");
    }

    @Test
    public void builtInPayDeliversOncePaid() throws Exception {
        startLoggedIn();
        // An unpaid purchase answers 0, and a paid one answers 1 and is delivered to the server
        // once.
        assertEquals(0, buy(1));
        BillingClient.setPaid(true);
        assertEquals(1, buy(2));
        assertEquals(1, server.deliveredPurchases.size());
        // Pausing and resuming must not deliver the same purchase again. The sleep and idle give
        // any background delivery time to show up as a third callback.
        controller.pause().resume();
        Thread.sleep(200);
        idle();
        assertEquals(2, callbacks("native_maishangpin").size());
    }

    @Test
    public void payBeforeLoginBuysNothing() throws Exception {
        start(true);
        BillingClient.setPaid(true);
        JSBridge.native_maishangpin(BUY);
        idle();
        assertEquals("login first", ShadowToast.getTextOfLatestToast());
        assertNull(callback("native_maishangpin"));
    }

    @Test
    public void undeliveredPurchaseIsDeliveredOnResume() throws Exception {
        startLoggedIn();
        BillingClient.setPaid(true);
        // With the server down, the paid purchase cannot be delivered and answers 0. Once the
        // server is back, the next resume delivers it and answers 1.
        server.stop();
        assertEquals(0, buy(1));
        server.start();
        controller.pause().resume();
        waitFor(() -> callbacks("native_maishangpin").size() == 2);
        assertEquals(1, new JSONObject(callback("native_maishangpin")).getInt("fromNative_intCode"));
        assertEquals(1, server.deliveredPurchases.size());
    }

    @Test
    public void refusedVerifyDeliversNothing() throws Exception {
        startLoggedIn();
        // With no sessions the server refuses verification, so the paid purchase answers 0 and
        // nothing is delivered.
        server.sessions.clear();
        BillingClient.setPaid(true);
        assertEquals(0, buy(1));
        assertTrue(server.deliveredPurchases.isEmpty());
    }

    /**
     * Only known product ids come back with prices, so "unknown" is absent from the logged list.
     */
    @Test
    public void productsAndConnectionReachTheGame() throws Exception {
        start(true);
        JSBridge.queryGoogleProduct(Arrays.asList("gem_60", "month_card", "unknown"));
        assertTrue(logged("LayaBox", "googleConnection -> 0  connected"));
        assertTrue(logged("LayaBox", "googleproductInfo -> 0  [gem_60=$0.99, month_card=$9.99]"));
    }

    private void channelLogin() throws Exception {
        start(true);
        // HK_CL is set after init and before login, so this login goes through the channel and
        // creates a huawei account named from the device id that AppTest fixes.
        GameData.HK_CL = 1;
        JSBridge.native_login("{}");
        waitFor(() -> callback("native_login") != null);
    }

    @Test
    public void channelLoginAndPay() throws Exception {
        channelLogin();
        assertEquals(1, new JSONObject(callback("native_login")).getInt("fromNative_intCode"));
        assertTrue(server.accounts.containsKey("huawei:hwdevice-1"));
        assertEquals(0, buy(1));
        Map<String, String> order = server.orders.get("O1");
        // Joins the stored fields of the first channel order into one string, so a failure shows
        // all of them at once.
        assertEquals("5 99 gem_60 r7", order.get("pf") + " " + order.get("money") + " " + order.get("productid") + " " + order.get("roleid"));
        HuaweiSdk.setPaid(true);
        assertEquals(1, buy(2));
        assertEquals("true", server.orders.get("O2").get("paid"));
    }

    @Test
    public void channelOrderWithoutResultChargesNothing() throws Exception {
        channelLogin();
        // Clearing the sessions after login makes the server refuse the order. The SDK then logs
        // the bad answer, no order is recorded and the game gets no answer.
        server.sessions.clear();
        HuaweiSdk.setPaid(true);
        JSBridge.native_maishangpin(BUY);
        waitFor(() -> logged("HkGameSdk", "bad answer from"));
        assertTrue(server.orders.isEmpty());
        assertNull(callback("native_maishangpin"));
    }
}
