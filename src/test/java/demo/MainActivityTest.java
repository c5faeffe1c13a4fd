/*
 * Launches MainActivity under Robolectric through the helpers inherited from AppTest and checks
 * the shell the game runs in: the splash dialog, JSBridge calls made as the game's scripts make
 * them, permissions and location, lifecycle forwarding and the offline dialog. Most checks read
 * log lines under the tags LayaBox and HkGameSdk, or the answers the game gets back, read with
 * callback, rather than the engine itself. start(true) is used where a test expects SDK init or a
 * page from the SDK server.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import layaair.game.config.config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import utils.ClipboardTools;
import utils.ResourceUtils;

public class MainActivityTest extends AppTest {
    @Test
    public void startShowsSplashAndRunsEngineAndSdk() throws Exception {
        start(true);
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The GameEngine stub logs the gameUrl option it holds, so this proves the activity set it
        // to config.ini's cdnRoot plus /index.js before calling init.
        assertTrue(logged("LayaBox", "game_plugin_init 3 gameUrl=" + config.GetInstance().getProperty("cdnRoot") + "/index.js"));
        assertTrue(logged("LayaBox", "SDK init success"));
        assertTrue(logged("HkGameSdk", "logoutCallback"));
    }

    @Test
    public void splashFollowsTheGame() throws Exception {
        start(false);
        JSBridge.setTips(new JSONArray("[\"first\",\"second\"]"));
        JSBridge.loading(57);
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#00FF00");
        JSBridge.showTextInfo(false);
        idle();
        TextView percent = MainActivity.mSplashDialog.findViewById(ResourceUtils.getId(activity, "splash_percent"));
        TextView tips = MainActivity.mSplashDialog.findViewById(ResourceUtils.getId(activity, "splash_tips"));
        assertEquals("57%", percent.getText().toString());
        assertEquals("second", tips.getText().toString());
        // The font colour #FF0000 is Color.RED, 0xFFFF0000 once full alpha is added, and the tips
        // take it; the background colour is not checked.
        assertEquals(Color.RED, tips.getCurrentTextColor());
        // showTextInfo(false) is expected to leave the percent INVISIBLE, which keeps its space in
        // the layout, rather than GONE.
        assertEquals(View.INVISIBLE, percent.getVisibility());
        JSBridge.native_hideSplash("{}");
        // Hiding is expected to finish later, so the test polls with waitFor instead of asserting
        // at once.
        waitFor(() -> !MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void gameConfigCarriesGameIdAndIni() throws Exception {
        start(false);
        JSONObject gameConfig = new JSONObject(JSBridge.native_getGameConfig("{}"));
        assertEquals("1001", gameConfig.getString("fromNative_gameId"));
        assertEquals("1.0.0", gameConfig.getString("fromNative_packageId"));
        assertEquals("layaCache", gameConfig.getString("fromNative_cacheDir"));
    }

    @Test
    public void requestHttpHandsThePageToTheGame() throws Exception {
        start(true);
        JSBridge.native_requestHttp(com.daltara.lib.constant.Urls.privacyUrl);
        // The page comes back through CallBackToJS only after the request completes, so the test
        // waits for it; the heading checked is the one SdkServer's /privacy page returns.
        waitFor(() -> callback("native_requestHttp") != null);
        assertTrue(callback("native_requestHttp").contains("<h1>Privacy policy</h1>"));
    }

    @Test
    public void openLianjieStartsView() throws Exception {
        start(false);
        JSBridge.native_openLianjie("http://127.0.0.1/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/news", intent.getDataString());
    }

    @Test
    public void clipboardGivesTheTextBack() throws Exception {
        start(false);
        JSBridge.native_setClipboard("invite-42");
        assertEquals("invite-42", ClipboardTools.getTextFromClipboard());
    }

    @Test
    public void locationAsksPermissionThenGivesMostAccurateFix() throws Exception {
        start(false);
        // Without the location permissions the call is expected to return false and ask for both,
        // fine and coarse, under request code 102.
        assertFalse(JSBridge.native_requestPerssion("{}"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // Once Robolectric grants both, the same call is expected to return true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(JSBridge.native_requestPerssion("{}"));
        JSBridge.native_getlocation("{}");
        // No provider has a last known fix yet, so the expected answer is 0.0,0.0.
        assertEquals("0.0,0.0", callback("native_getlocation"));

        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS reports 1.5 with an accuracy of 50 m and network reports 2.5 with 10 m; accuracy is
        // a radius, so the smaller one is the better fix and 2.5,2.5 is expected.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.5, 50));
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 2.5, 10));
        JSBridge.native_getlocation("{}");
        assertEquals("2.5,2.5", callback("native_getlocation"));
    }

    /**
     * Sets latitude and longitude to the same value so the expected answer reads as value,value.
     */
    private static Location fix(String provider, double latLng, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latLng);
        location.setLongitude(latLng);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void notchHeightIsZeroWithoutCutout() throws Exception {
        start(false);
        assertEquals(0f, JSBridge.native_getNotchHeight("{}"), 0f);
    }

    @Test
    public void lifecycleReachesEngineAndSdkAndFocusHidesBars() throws Exception {
        start(false);
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first makes the check below prove that the focus change itself set
        // HIDE_NAVIGATION.
        decor.setSystemUiVisibility(0);
        controller.windowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        controller.pause();
        assertTrue(logged("LayaBox", "game_plugin_onPause") && logged("HkGameSdk", "onPause"));
        controller.resume();
        assertTrue(logged("LayaBox", "game_plugin_onResume"));
        // The activity is resumed at this point, so it is paused again before stop and destroy,
        // the order Android runs them in.
        controller.pause().stop().destroy();
        assertTrue(logged("LayaBox", "game_plugin_onDestory") && logged("HkGameSdk", "onDestroy"));
    }

    @Test
    public void networkDialogOpensSettingsOrFinishes() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app look offline; it is set before start because the
        // dialog is expected as soon as the activity starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(false);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

        // A fresh dialog is raised directly to test the other button: negative is expected to
        // finish the activity instead of opening settings.
        activity.settingNetwork(activity, MainActivity.AR_CHECK_UPDATE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
