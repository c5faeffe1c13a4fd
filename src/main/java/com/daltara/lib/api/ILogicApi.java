/*
 * Declares everything the game asks of a platform. Setup, login, payment and exit requests are
 * answered through an HkCallBack. The game forwards Android activity lifecycle events unchanged,
 * so the platform can react to them. GameCore.getPlatform supplies the implementation, which
 * HkGameSdk sets to HuaweiPlatform.
 */
package com.daltara.lib.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;

import java.util.List;

/**
 * What the game asks of the SDK, and the activity events it forwards.
 */
public interface ILogicApi {
    void initOnApplication(Context application);

    /**
     * The listener registered here gets the answers that have no per-call callback: account
     * binding, store product details and store connection.
     */
    void addCallback(IhkListener gameListener);

    void init(Activity activity, HkCallBack callback);

    void setLogoutCallback(HkCallBack logoutCallback);

    /**
     * The callback's success text is the account JSON built by the login flow.
     */
    void login(Context context, HkCallBack callback);

    void pay(Context context, PayParams params, HkCallBack callback);

    void logout(Context context);

    void exitGame(Context context, HkCallBack exitCallback);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent intent);

    void onConfigurationChanged(Context context, Configuration configuration);

    void onCreate(Context context, Bundle bundle);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);

    void onRestart(Context context);

    void onNewIntent(Context context, Intent intent);

    void onSaveInstanceState(Context context, Bundle bundle);

    boolean onBackPressed(Context context);

    void showAIHELP(RoleParams roleParams);

    void facebookShareWithBitmap(Activity activity);

    void facebookShareWithBitmap(Activity activity, HkCallBack facebookShareCallback);

    void KY_AdjustReportWithEventName(String eventName, double currency);

    void loadPrivacyPolicy(Context context);

    void loadSetting(Context context, RoleParams roleParams);

    void queryGoogleProduct(List<String> productList);

    /**
     * HuaweiPlatform posts the role's fields to the SDK server's role address and only logs the
     * answer, so the game hears nothing back.
     */
    void reportData(Context context, RoleParams roleParams);

    String getGameUrl();
}
