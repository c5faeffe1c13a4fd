/*
 * Routes a game's SDK calls either to a channel platform or to the library's own LoginManager and
 * BillingManager. The platform comes from the subclass through getPlatform and is cached in the
 * static api field on first use. GameData.HK_CL equal to 1 sends login, pay, exit and activity
 * results to the platform. All state sits in public static fields, so every instance and other
 * classes share the same activity, flags, callbacks and role data. init must come first: it clears
 * hasinit and hasLogin and starts InitManager, and this class never sets either flag back to true.
 * Lifecycle calls reach the platform whatever HK_CL holds, and onCreate and onDestroy also add and
 * remove a date-change receiver.
 */
package com.daltara.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.ILogicApi;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;
import com.daltara.lib.module.account.login.LoginManager;
import com.daltara.lib.module.adjust.AdjustHelper;
import com.daltara.lib.module.billing.BillingManager;
import com.daltara.lib.module.init.InitManager;
import com.daltara.lib.receiver.DateTimeReceiver;
import com.daltara.lib.ui.CustomerServiceActivity;
import com.daltara.lib.ui.dialog.GifDialog;
import com.daltara.lib.ui.dialog.PrivacyPolicyDialog;
import com.daltara.lib.ui.dialog.SettingDialog;
import com.daltara.lib.utils.GameData;
import com.daltara.lib.utils.Logger;
import com.daltara.lib.utils.ShareUtil;
import com.daltara.lib.utils.device.DeviceUtil;

import java.util.List;

public abstract class GameCore implements ILogicApi {

    /**
     * Per-instance, unlike the static fields: registered once in onCreate and set back to null in
     * onDestroy, so a later onCreate registers a fresh receiver.
     */
    private DateTimeReceiver receiver;
    public static String loginDateTime = "";//本地登录时间
    public static AppEventsLogger logger;
    /**
     * Filled lazily by each forwarding method through getPlatform, so the first call of any of
     * them decides the platform for the whole process.
     */
    public static ILogicApi api;
    public static Activity mActivity;
    /**
     * This class only ever sets these two flags to false; they gate login, pay, sharing, the
     * settings and gif dialogs, and onResume.
     */
    public static boolean hasinit;
    public static boolean hasLogin;
    public static IhkListener ihkListener;
    public static CallbackManager callbackManager;
    /**
     * Kept static so that other classes can reach them; ChannelPayCallback reads payCallBack to
     * report a finished channel payment.
     */
    public static HkCallBack loginCallBack;
    public static HkCallBack payCallBack;
    public static HkCallBack logoutCallBack;
    public static RoleParams roleParams;
    public static String gameUrl = "";


    @Override
    public void initOnApplication (Context application){

    }

    /**
     * Called only while api is still null; the result is then cached, so a subclass returning null
     * would be asked again on the next call.
     */
    public abstract ILogicApi getPlatform();

    @Override
    public void addCallback(IhkListener gameListener) {
        ihkListener = gameListener;
    }

    @Override
    public void init(Activity activity, HkCallBack callback) {
        Logger.d("==================oninit=================");
        mActivity = activity;
        // A new CallbackManager replaces the previous one on every init call.
        callbackManager = CallbackManager.Factory.create();
        // The memory query is made only on API level 23 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DeviceUtil.getMemory(activity);
        }

        // Both flags are cleared before InitManager starts, so calls made while init is still
        // running get the "init first" toast.
        hasinit = false;
        hasLogin = false;
        InitCallback initCallback = new InitCallback(this, activity, callback);
        InitManager.getInstance().init(activity, initCallback);


    }

    @Override
    public void setLogoutCallback(HkCallBack logoutCallback) {
        Logger.d("==================logoutCallback=================");
        logoutCallBack = logoutCallback;
        // The logout callback is forwarded to the platform whatever HK_CL holds, unlike login and
        // pay.
        if (api == null) {
            api = getPlatform();
        }
        api.setLogoutCallback(logoutCallBack);

    }


    @Override
    public void login(Context context, HkCallBack callback) {
        Logger.d("==================login=================");
        // A refused call only shows a toast; the caller's callback is never invoked.
        if (!hasinit) {
            Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        loginCallBack = callback;
        // With HK_CL 1 the caller's callback goes straight to the platform; otherwise LoginManager
        // gets no callback, which is kept only in the static loginCallBack.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.login(context, callback);
        } else {
            LoginManager.getInstance().login(context);
        }
    }

    @Override
    public void pay(Context context, PayParams params, HkCallBack callback) {
        Logger.d("==================pay=================");
        if (!hasinit) {
            Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasLogin) {
            Toast.makeText(context, "login first", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored before dispatch so that the channel payment reply can reach it later through
        // GameCore.payCallBack.
        payCallBack = callback;
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.pay(context, params, payCallBack);
        } else {
            // BillingManager receives only the params; the callback stays in payCallBack.
            BillingManager.getInstance().pay(context, params);
        }
    }

    @Override
    public void logout(Context context) {
        Logger.d("==================logout=================");
        // The platform is told only for HK_CL 1, but in both paths hasLogin is cleared and the
        // logout callback fires with an empty string.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.logout(context);
        }
        hasLogin = false;
        logoutCallBack.onSuccess("");
    }

    @Override
    public void exitGame(Context context, HkCallBack exitCallback) {
        Logger.d("==================exit=================");
        // For any other HK_CL value nothing happens and exitCallback is never invoked.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.exitGame(context, exitCallback);
        }

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        Logger.d("==================OnActivityResult=================");
        // Results go to the platform for HK_CL 1 and to LoginManager otherwise, without the
        // context.
        if (GameData.HK_CL == 1) {
            if (api == null) {
                api = getPlatform();
            }
            api.onActivityResult(context, requestCode, resultCode, intent);
        } else {
            LoginManager.getInstance().onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        // Forwarded whatever HK_CL holds, as with the other lifecycle calls.
        if (api == null) {
            api = getPlatform();
        }
        api.onConfigurationChanged(context, configuration);
        Logger.d("==================onCofigurationChanged=================");
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        Logger.d("==================oncreate=================");
        //注册接收广播
        if (api == null) {
            api = getPlatform();
        }
        api.onCreate(context, bundle);
        // The null check stops a second registration when onCreate runs again on the same
        // instance.
        if (receiver == null) {
            receiver = new DateTimeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onStart(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onStart(context);
        Logger.d("==================onStart=================");
    }

    @Override
    public void onResume(Context context) {
        // Neither the platform nor billing gets onResume until both init and login are done.
        if (!hasinit || !hasLogin) {
            return;
        }
        if (api == null) {
            api = getPlatform();
        }
        api.onResume(context);
        if (GameData.HK_CL == 0) {
            BillingManager.getInstance().onResume();
        }
        Logger.d("==================onResume=================");
    }

    @Override
    public void onPause(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onPause(context);
        Logger.d("==================onPause=================");
    }

    @Override
    public void onStop(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onStop(context);
        Logger.d("==================onStop=================");
    }

    @Override
    public void onDestroy(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onDestroy(context);
        // InitManager is torn down after the platform has handled onDestroy.
        InitManager.getInstance().destroy();
        Logger.d("==================onDestroy=================");
        //反注册收广播
        if (receiver != null) {
            // Clearing the field lets a later onCreate register again and stops a second
            // unregister here.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onRestart(Context context) {
        if (api == null) {
            api = getPlatform();
        }
        api.onRestart(context);
        Logger.d("==================onRestart=================");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (api == null) {
            api = getPlatform();
        }
        api.onNewIntent(context, intent);
        Logger.d("==================onNewIntent=================");
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
        if (api == null) {
            api = getPlatform();
        }
        api.onSaveInstanceState(context, bundle);
        Logger.d("==================onSaveInstanceState=================");
    }

    @Override
    public boolean onBackPressed(Context context) {
        // The back press is never consumed, and the platform is not consulted.
        return false;
    }

    @Override
    public void showAIHELP(RoleParams rolereport) {
        // Kept in the static roleParams; the activity is started from mActivity, so init must have
        // run first.
        roleParams = rolereport;
        Logger.d("=======================showAihelp========================");
        mActivity.startActivity(new Intent(mActivity, CustomerServiceActivity.class));
    }

    @Override
    public void facebookShareWithBitmap(Activity activity) {
        if (!hasinit) {
            Toast.makeText(activity, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.d("==================facebookShareWithBitmap=================");
        // The overload without a callback passes null to ShareUtil.
        ShareUtil.share(activity, null);
    }

    @Override
    public void facebookShareWithBitmap(Activity activity, HkCallBack facebookShareCallback) {
        if (!hasinit) {
            Toast.makeText(activity, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        Logger.d("==================facebookShareWithBitmap  callBack=================");
        ShareUtil.share(activity, facebookShareCallback);
    }

    @Override
    public void KY_AdjustReportWithEventName(String eventName, double currency) {
        Logger.d("==================adjust=================" + eventName + currency);
        // Forwarded without any init or login check.
        AdjustHelper.report(eventName, currency);
    }

    @Override
    public void loadPrivacyPolicy(Context context) {
        Logger.d("==================loadPrivacyPolicy=================");
        // The privacy dialog needs neither init nor login.
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context);
        dialog.show();
    }

    @Override
    public void loadSetting(Context context, RoleParams roleParams) {
        // Stored even when the checks below refuse the call.
        GameCore.roleParams = roleParams;
        Logger.d("==================loadSetting=================");
        if (!hasinit) {
            Toast.makeText(context, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hasLogin) {
            Toast.makeText(context, "login first", Toast.LENGTH_SHORT).show();
            return;
        }
        SettingDialog dialog = new SettingDialog(context);
        dialog.show();
    }

    @Override
    public void queryGoogleProduct(List<String> productList) {
        Logger.d("==================queryGoogleProduct=================");
        // Goes to BillingManager whatever HK_CL holds and without checking init.
        BillingManager.getInstance().queryProducts(productList);
    }

    @Override
    public void reportData(Context context, RoleParams roleParams) {
        Logger.d("==================reportData=================");

        if (api == null) {
            api = getPlatform();
        }
        // Forwarded to the platform whatever HK_CL holds and without the init or login checks.
        api.reportData(context, roleParams);
    }

    @Override
    public String getGameUrl() {
        // Starts as an empty string, and this class never assigns it.
        return gameUrl;
    }

    public void showGif(Activity activity) {
        // Requires init but, unlike loadSetting, not login.
        if (!hasinit) {
            Toast.makeText(activity, "init first", Toast.LENGTH_SHORT).show();
            return;
        }
        GifDialog dialog = new GifDialog(activity);
        dialog.show();
    }

}
