/*
 * Checks the SDK's screens as the game opens them through JSBridge: settings and its buttons,
 * customer service, privacy policy, sharing, the GIF dialog and Adjust tracking. Facebook requests
 * are answered by hand through Robolectric's queue of started activities, and results are read
 * from the callbacks and logs that AppTest collects.
 */
package com.daltara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.daltara.lib.constant.Urls;
import com.daltara.lib.ui.CustomerServiceActivity;
import com.daltara.lib.ui.dialog.GifDialog;
import com.daltara.lib.ui.dialog.PrivacyPolicyDialog;
import com.daltara.lib.ui.dialog.SettingDialog;

import demo.AppTest;
import demo.JSBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.ResourceUtils;

public class ScreensTest extends AppTest {
    /**
     * Role fields the game sends with settings and customer-service requests; the server name and
     * ids reappear in the asserted texts and URL.
     */
    private static final String ROLE = "{\"toNative_role_uid\":\"r7\",\"toNative_role_name\":\"Hero\",\"toNative_server_id\":\"s1\","
            + "\"toNative_server_name\":\"North\"}";

    /**
     * The uid from the last login answer, used to check what the screens show or send.
     */
    private String uid() throws Exception {
        return new JSONObject(callback("native_login")).getString("fromNative_strUID");
    }

    /**
     * Opens settings as a logged-in player. idle lets the dialog show before it is fetched as the
     * latest dialog.
     */
    private SettingDialog settings() throws Exception {
        startLoggedIn();
        JSBridge.native_loadSetting(ROLE);
        idle();
        return (SettingDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Views are looked up by resource name, the same way the SDK finds them, and idle runs
     * whatever the click posts.
     */
    private void click(Dialog dialog, String id) {
        dialog.findViewById(ResourceUtils.getId(activity, id)).performClick();
        idle();
    }

    /** Answers the activity request the SDK made last, as Facebook would. */
    private Intent answer(int resultCode, String result) {
        // Takes the oldest pending request from the activity and answers it with the given result
        // code and a "result" extra.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, new Intent().putExtra("result", result));
        return request;
    }

    /**
     * The dialog labels show the login's uid and the server name from ROLE, each after its fixed
     * prefix.
     */
    @Test
    public void settingsShowTheAccountRoleAndServer() throws Exception {
        SettingDialog dialog = settings();
        assertTrue(dialog.isShowing());
        TextView account = dialog.findViewById(ResourceUtils.getId(activity, "hk_setting_uid"));
        TextView server = dialog.findViewById(ResourceUtils.getId(activity, "hk_setting_server"));
        assertEquals("Account: " + uid(), account.getText().toString());
        assertEquals("Server: North", server.getText().toString());
    }

    /**
     * With the server down init fails, and settings, sharing and the GIF dialog must each toast
     * instead of opening. Resetting toasts between checks makes each assertion see a toast made by
     * its own call.
     */
    @Test
    public void screensAreRefusedBeforeInit() throws Exception {
        server.stop();
        start(false);
        waitFor(() -> logged("LayaBox", "SDK init fail"));
        JSBridge.native_loadSetting(ROLE);
        idle();
        assertEquals("init first", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        JSBridge.native_facebookShareWithBitmap("{}");
        idle();
        assertEquals("init first", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        HkGameSdk.getInstance().showGif(activity);
        assertEquals("init first", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SettingDialog);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GifDialog);
    }

    /**
     * A bind answered OK with a Facebook id reaches the server, which maps that id to the player's
     * uid. A cancelled answer is only logged, with -1 and "cancelled".
     */
    @Test
    public void bindAccountThroughFacebook() throws Exception {
        SettingDialog dialog = settings();
        click(dialog, "hk_setting_bind");
        answer(Activity.RESULT_OK, "fb-1");
        waitFor(() -> logged("LayaBox", "accountBind -> 200  ok"));
        assertEquals(uid(), server.bindings.get("fb-1"));
        click(dialog, "hk_setting_bind");
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(logged("LayaBox", "accountBind -> -1  cancelled"));
    }

    /**
     * Service starts CustomerServiceActivity, privacy opens its dialog, and switching account
     * closes settings and answers the game with code 1.
     */
    @Test
    public void settingsButtonsOpenServicePrivacyAndSwitchAccount() throws Exception {
        SettingDialog dialog = settings();
        click(dialog, "hk_setting_service");
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(dialog, "hk_setting_privacy");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        click(dialog, "hk_setting_switch");
        assertFalse(dialog.isShowing());
        assertEquals(1, new JSONObject(callback("native_loadSetting")).getInt("fromNative_intCode"));
    }

    /**
     * The service activity is built from the exact intent the SDK started, so it sees the extras
     * the SDK put in. Its WebView, the first child of the content view, must load the service URL
     * with uid, role and server as query parameters.
     */
    @Test
    public void customerServiceLoadsTheServicePageForTheRole() throws Exception {
        startLoggedIn();
        JSBridge.native_showAihelp(ROLE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup().get();
        ViewGroup content = service.findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertEquals(Urls.serviceUrl + "?uid=" + uid() + "&role_id=r7&server_id=s1", url);
    }

    /**
     * The privacy dialog loads Urls.privacyUrl, and its close button dismisses it.
     */
    @Test
    public void privacyPolicyShowsThePageAndCloses() throws Exception {
        start(true);
        JSBridge.native_loadPrivacyPolicy("{}");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(ResourceUtils.getId(activity, "hk_privacy_web"));
        assertEquals(Urls.privacyUrl, shadowOf(page).getLastLoadedUrl());
        click(dialog, "hk_privacy_close");
        assertFalse(dialog.isShowing());
    }

    /**
     * The screenshot travels as the "photo" extra. A successful share answers the game "1", and a
     * cancel answers "0".
     */
    @Test
    public void shareSendsAScreenshotAndAnswersTheGame() throws Exception {
        start(true);
        JSBridge.native_facebookShareWithBitmap("{}");
        idle();
        Intent request = answer(Activity.RESULT_OK, "post-1");
        assertTrue(request.getParcelableExtra("photo") instanceof Bitmap);
        assertEquals("1", callback("native_facebookShareWithBitmap"));
        JSBridge.native_facebookShareWithBitmap("{}");
        idle();
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("0", callback("native_facebookShareWithBitmap"));
    }

    /**
     * Runs without waiting for init, so the event reaches Adjust without it; the revenue is logged
     * in USD.
     */
    @Test
    public void adjustTracksTheEventWithItsRevenue() throws Exception {
        start(false);
        JSBridge.native_adjustReportWithEvent("{\"toNative_strAdjustEventType\":\"purchase\",\"toNative_intAdjustEventValue\":4.99}");
        idle();
        assertTrue(logged("Adjust", "trackEvent purchase revenue 4.99 USD"));
    }

    /**
     * Once init is done the GIF dialog opens, and its close button dismisses it.
     */
    @Test
    public void gifShowsAndCloses() throws Exception {
        start(true);
        HkGameSdk.getInstance().showGif(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GifDialog && dialog.isShowing());
        click(dialog, "hk_gif_close");
        assertFalse(dialog.isShowing());
    }
}
