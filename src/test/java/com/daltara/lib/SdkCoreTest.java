/*
 * Covers the SDK core through the game's bridge calls: init, guest login and second login, refused
 * login, logout, role reports, the date-change receiver and destroy during init. Each test starts
 * MainActivity against the test SdkServer and reads results from the callbacks and logs collected
 * by AppTest.
 */
package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.core.GameCore;
import com.daltara.lib.receiver.DateTimeReceiver;
import com.daltara.lib.utils.GameData;

import demo.AppTest;
import demo.HkConfigs;
import demo.JSBridge;

import java.io.ByteArrayInputStream;
import java.util.Map;

import layaair.game.config.config;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SdkCoreTest extends AppTest {
    /**
     * A role update of type 2 with every field filled. Charge gold is sent as a string and must
     * reach the server as 60.0.
     */
    private static final String ROLE = "{\"toNative_intUpdateType\":2,\"toNative_role_uid\":\"r7\",\"toNative_role_name\":\"Hero\","
            + "\"toNative_role_level\":\"12\",\"toNative_vip_level\":\"3\",\"toNative_server_id\":\"s1\","
            + "\"toNative_server_name\":\"North\",\"toNative_party_name\":\"Wolves\",\"toNative_intChargeGold\":\"60\"}";

    /**
     * The last login answer the game received, parsed as JSON.
     */
    private static JSONObject login() throws Exception {
        return new JSONObject(callback("native_login"));
    }

    /**
     * Login is asked before init has answered. The SDK holds it and runs it once init succeeds, so
     * one login answer with code 1 arrives, and the game URL comes from the server's address and
     * game id.
     */
    @Test
    public void initAnswersAndRunsTheLoginAskedBeforeIt() throws Exception {
        start(false);
        JSBridge.native_login("{}");
        waitFor(() -> callback("native_login") != null);
        assertTrue(GameCore.hasinit);
        assertEquals("http://127.0.0.1:18765/game/1001", HkGameSdk.getInstance().getGameUrl());
        assertEquals(1, login().getInt("fromNative_intCode"));
    }

    /**
     * With the server down init fails, so a direct login afterwards only toasts.
     */
    @Test
    public void initFailsWithTheServerDownAndLoginStaysRefused() throws Exception {
        server.stop();
        start(false);
        waitFor(() -> logged("LayaBox", "SDK init fail"));
        HkGameSdk.getInstance().login(activity, null);
        assertEquals("init first", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A guest's user name is "guest" followed by its uid. A second login on the same device gets
     * the identical answer.
     */
    @Test
    public void guestLoginKeepsTheDevicesAccount() throws Exception {
        startLoggedIn();
        JSONObject first = login();
        assertEquals(1, first.getInt("fromNative_intCode"));
        assertEquals("guest" + first.getString("fromNative_strUID"), first.getString("fromNative_strUserName"));
        JSBridge.native_login("{}");
        waitFor(() -> callbacks("native_login").size() == 2);
        assertEquals(first.toString(), login().toString());
    }

    @Test
    public void secondLoginChecksTheSessionAtTheGameServer() throws Exception {
        start(true);
        // The wantSecondLogin flag goes in through the engine's config, loaded from a one-line
        // properties stream. It sends login through the game server's check URL, and a valid
        // session answers 1.
        config.GetInstance().init(new ByteArrayInputStream("wantSecondLogin=true".getBytes()));
        String check = "{\"toNative_strUrl\":\"http://127.0.0.1:18765/check\"}";
        JSBridge.native_login(check);
        waitFor(() -> callback("native_login") != null);
        assertEquals(1, login().getInt("fromNative_intCode"));
        assertFalse(login().getString("fromNative_strUID").isEmpty());
        // the server refuses a session checked for another game
        HkConfigs.GetInstance().init(new ByteArrayInputStream("GAME_ID=1002".getBytes()));
        JSBridge.native_login(check);
        waitFor(() -> callbacks("native_login").size() == 2);
        assertEquals(2, login().getInt("fromNative_intCode"));
        // a check page that is not JSON is a failed check too
        JSBridge.native_login("{\"toNative_strUrl\":\"http://127.0.0.1:18765/privacy\"}");
        waitFor(() -> callbacks("native_login").size() == 3);
        assertEquals(2, login().getInt("fromNative_intCode"));
    }

    /**
     * GameData.GAME_ID is changed after init, so the refusal comes at login: the answer is 3 and
     * the toast says "unknown game".
     */
    @Test
    public void refusedLoginToastsAndAnswers3() throws Exception {
        start(true);
        GameData.GAME_ID = "999";
        JSBridge.native_login("{}");
        waitFor(() -> callback("native_login") != null);
        assertEquals(3, login().getInt("fromNative_intCode"));
        assertEquals("unknown game", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logout answers the game on the settings callback with code 1, the same code switching
     * account gives. Afterwards pay and settings only toast.
     */
    @Test
    public void logoutTellsTheGameAndRefusesPayAndSettings() throws Exception {
        startLoggedIn();
        HkGameSdk.getInstance().logout(activity);
        assertEquals(1, new JSONObject(callback("native_loadSetting")).getInt("fromNative_intCode"));
        JSBridge.native_maishangpin("{\"toNative_product_id\":\"gem_60\"}");
        idle();
        assertEquals("login first", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        JSBridge.native_loadSetting(ROLE);
        idle();
        assertEquals("login first", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.daltara.lib.ui.dialog.SettingDialog);
    }

    /**
     * The server keys role reports by uid and role id. The assert joins the stored fields so that
     * one mismatch shows them all.
     */
    @Test
    public void roleReportReachesTheServer() throws Exception {
        startLoggedIn();
        String uid = login().getString("fromNative_strUID");
        JSBridge.native_uploadUserData(ROLE);
        waitFor(() -> server.roles.containsKey(uid + ":r7"));
        Map<String, String> role = server.roles.get(uid + ":r7");
        assertEquals("2 Hero 12 3 Wolves 60.0 s1 North", role.get("type") + " " + role.get("role_name") + " "
                + role.get("role_level") + " " + role.get("vip") + " " + role.get("union") + " "
                + role.get("balance") + " " + role.get("server_id") + " " + role.get("server_name"));
        // a role with no charge gold reports a balance of 0
        JSBridge.native_uploadUserData(ROLE.replace(",\"toNative_intChargeGold\":\"60\"", ""));
        // Waits for the balance to become 0.0 rather than for a new entry, since the same key is
        // overwritten.
        waitFor(() -> "0.0".equals(server.roles.get(uid + ":r7").get("balance")));
    }

    /**
     * A date change while the activity lives sets the login date to today. After destroy, a
     * broadcast through the application context must leave it unchanged.
     */
    @Test
    public void dateChangeMovesTheLoginDateUntilDestroy() throws Exception {
        startLoggedIn();
        GameCore.loginDateTime = "2000-01-01";
        activity.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals(DateTimeReceiver.today(), GameCore.loginDateTime);
        controller.pause().stop().destroy();
        GameCore.loginDateTime = "2000-01-01";
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals("2000-01-01", GameCore.loginDateTime);
    }

    @Test
    public void destroyDropsTheInitUnderWay() throws Exception {
        start(true);
        // The init request and the whole destroy run while the test holds the server's monitor.
        // The sleep and idle afterwards give the late answer time to arrive, and hasinit must
        // still be false.
        synchronized (server) {
            JSBridge.native_initSdk();
            controller.pause().stop().destroy();
        }
        Thread.sleep(300);
        idle();
        assertFalse(GameCore.hasinit);
    }
}
