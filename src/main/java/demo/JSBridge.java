/*
 * Connects the game's script side to native Android. Static methods receive JSON strings, unpack
 * their fields, hand them to the game SDK or Android APIs, and send results back through
 * CallBackToJS under a callback name, usually that of the called method. UI work and most SDK
 * calls are posted to m_Handler so they run on the main thread; the rest act on the calling
 * thread. mMainActivity must be assigned before any method that uses it. Login depends on call
 * order: native_initSdk sets isInit, an earlier native_login only stores its argument, and the
 * init success callback replays it before an optional server check decides the code sent to the
 * script.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.daltara.lib.HkGameSdk;
import com.daltara.lib.api.HkCallBack;
import com.daltara.lib.api.IhkListener;
import com.daltara.lib.bean.GoogleProductInfo;
import com.daltara.lib.bean.PayParams;
import com.daltara.lib.bean.RoleParams;

import java.util.List;

import layaair.game.browser.ExportJavaFunction;
import layaair.game.config.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ClipboardTools;
import utils.LocationTools;
import utils.NotchTools;

public class JSBridge {

	private final static String LayaTag = "LayaBox";

	/**
	 * Bound to the main looper, so every Runnable posted here runs on the UI thread no matter
	 * which thread called the bridge method.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());

	/**
	 * Used as the Context for the SDK, intents, clipboard, location and notch queries; it stays
	 * null until assigned elsewhere, and each of those calls needs it set first.
	 */
	public static Activity mMainActivity = null;


	/**
	 * Set only by the SDK init success callback; native_login and _onBridge_login check it before
	 * starting a login.
	 */
	private static boolean isInit = false;
	/**
	 * A non-null value makes login success go through _secondLogin. It is set only when the
	 * wantSecondLogin config is "true".
	 */
	private static String StrServerSignUrl = null;
	/**
	 * Holds the argument of a native_login call made before init finished, so the init success
	 * callback can replay it.
	 */
	private static String StrLoginText = null;
	private static String channel_id = "10";
	private static String game_channel_id = "10";

	public static void hideSplash() {
		m_Handler.post(new Runnable() {
			public void run() {
				// Each splash method posts its work, so MainActivity.mSplashDialog is only touched
				// on the UI thread.
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

	public static void setFontColor(final String colorStr) {
		m_Handler.post(new Runnable() {
			public void run() {
				// Color.parseColor throws IllegalArgumentException on an unknown format; the
				// exception is thrown inside the posted Runnable, on the UI thread.
				MainActivity.mSplashDialog.setFontColor(Color.parseColor(colorStr));
			}
		});
	}

	public static void setTips(final JSONArray tips) {
		m_Handler.post(new Runnable() {
			public void run() {
				try {
					// Copies the JSON array into a plain String[] for the splash dialog; a
					// non-string element is converted by getString, and a JSONException abandons
					// the whole update.
					String[] tipsArray = new String[tips.length()];

					for (int i = 0; i < tips.length(); i++) {
						tipsArray[i] = tips.getString(i);
					}
					MainActivity.mSplashDialog.setTips(tipsArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void bgColor(final String colorStr) {
		m_Handler.post(new Runnable() {
			public void run() {
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(colorStr));
			}
		});

	}

	public static void loading(final double percent) {
		m_Handler.post(new Runnable() {
			public void run() {
				// The cast truncates toward zero, so 45.9 shows as 45.
				MainActivity.mSplashDialog.setPercent((int)percent);
			}
		});

	}

	public static void showTextInfo(final boolean bool) {
		m_Handler.post(new Runnable() {
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(bool);
			}
		});

	}
	public static void CallBackToJS(String cbName, String cbparam) {
		// Every result reaches the script side through this one call, keyed by cbName; the
		// callback names used below are what the script side must listen for.
		ExportJavaFunction.CallBackToJS(JSBridge.class, cbName, cbparam);
	}

	public static boolean native_requestPerssion(String json) {
		Log.i(LayaTag, "native_requestPerssion:" + json);
		// Returns whatever LocationTools.initLocation reports; the JSON argument is only logged.
		return LocationTools.initLocation(mMainActivity);
	}

	public static void native_getlocation(String json) {
		String strLoc  = LocationTools.getLocation(mMainActivity);
		Log.i(LayaTag, "native_getlocation:" + strLoc);
		// Sent back through the callback rather than returned, so the script side reads the
		// location from the native_getlocation callback.
		CallBackToJS("native_getlocation", strLoc);
	}

	public static void native_requestHttp(String url) {
		Log.i(LayaTag, "native_requestHttp");
		// The request runs on AsyncToServer's own task, and the response arrives in
		// onServerCallback, where it is sent on under the native_requestHttp callback.
		AsyncToServer  requestHttp = new AsyncToServer(url, null, new IServerCallback() {
			public void onServerCallback(String result) {
				Log.i(LayaTag, "native_requestHttp -> receive data: " + result);
				CallBackToJS("native_requestHttp", result);
			}
		});
		requestHttp.start();
	}

	public static void native_openLianjie(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		// Opens the URL with whatever activity handles ACTION_VIEW for it; this runs on the
		// calling thread, not through m_Handler.
		mMainActivity.startActivity(intent);
	}

	public static void native_setClipboard(String dataStr) {
		try {
			// Any exception from the clipboard helper is caught and ignored, so the script side
			// gets no signal of success or failure.
			ClipboardTools.copyTextToClipboard(mMainActivity, dataStr);
		} catch (Exception e) {

		}
	}

	public static void native_hideSplash(String json) {
		hideSplash();
	}

	public static String native_getGameConfig(String json) {

		try {
			// With Android's JSONObject, put with a null value removes the key, so a property
			// missing from the config simply leaves its fromNative_ key out of the returned
			// string.
			JSONObject gameInfo = new JSONObject();
			gameInfo.put("fromNative_gameId", HkConfigs.GetInstance().getProperty("GAME_ID"));
			gameInfo.put("fromNative_channelId", channel_id);
			gameInfo.put("fromNative_gameChannelId", game_channel_id);
			gameInfo.put("fromNative_gameName", "");
			gameInfo.put("fromNative_isTestServer", config.GetInstance().getProperty("isTestServer"));
			gameInfo.put("fromNative_isBetaServer", config.GetInstance().getProperty("isBetaServer"));
			gameInfo.put("fromNative_isWanNet", config.GetInstance().getProperty("isWanNet"));
			gameInfo.put("fromNative_isUseSdk", config.GetInstance().getProperty("isUseSdk"));
			gameInfo.put("fromNative_cacheDir", config.GetInstance().getProperty("cacheRoot"));
			gameInfo.put("fromNative_packageId", config.GetInstance().getProperty("packageId"));
			gameInfo.put("fromNative_isOpenMiji", config.GetInstance().getProperty("isOpenMiji"));
			return gameInfo.toString();

		} catch (JSONException e) {
			Log.i(LayaTag, "getgameconfig error:" + e.toString());
		}
		// Reached only after a JSONException, so callers must treat an empty string as the failure
		// case.
		return "";
	}

	public static void addCallback() {
		Log.i(LayaTag, "addCallback");
		// Registers listeners that only log; no result from these three events is sent to the
		// script side.
		HkGameSdk.getInstance().addCallback(new IhkListener() {
			@Override
			public void accountBind(int code, String message) {
				Log.i(LayaTag, "accountBind -> " + code + "  " + message);
			}

			@Override
			public void googleproductInfo(int code, List<GoogleProductInfo> data) {
				Log.i(LayaTag, "googleproductInfo -> " + code + "  " + data);
			}

			@Override
			public void googleConnection(int code, String message) {
				Log.i(LayaTag, "googleConnection -> " + code + "  " + message);
			}
		});
	}


	public static void native_initSdk() {
		Log.i(LayaTag, "SDK init start");
		HkGameSdk.getInstance().init(mMainActivity, new HkCallBack() {
			@Override
			public void onSuccess(String msg) {
				Log.i(LayaTag, "SDK init success: " + msg);
				// Setting isInit before the replay matters: native_login checks it and would
				// otherwise store the text again instead of logging in.
				JSBridge.isInit = true;
				if(JSBridge.StrLoginText != null) {
					// Replays a login requested before init finished. StrLoginText is not cleared
					// here, so every later init success replays the same text.
					JSBridge.native_login(JSBridge.StrLoginText);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.i(LayaTag, "SDK init fail: " + code + "  " + msg);
			}
		});
	}

	/**
	 * Returned straight to the caller on the calling thread, unlike most methods here, which
	 * answer through a callback.
	 */
	public static float native_getNotchHeight(String json) {
		float h = NotchTools.getNotchHeight(mMainActivity);
		Log.i(LayaTag, "native_getNotchHeight:" + h);
		return h;
	}


	public static void native_login(String strData) {
		Log.i(LayaTag, "native_login:" + isInit);
		// Before init the argument is stored rather than parsed, so a malformed JSON string only
		// surfaces as an error when the call is replayed.
		if (isInit) {
			try {
				JSONObject argItem = new JSONObject(strData);
				if("true".equals(config.GetInstance().getProperty("wantSecondLogin"))) {
					// optString returns "" when toNative_strUrl is absent, and "" is non-null, so
					// _onBridge_login still takes the _secondLogin path.
					StrServerSignUrl = argItem.optString("toNative_strUrl");
				}
				// The SDK login is started on the UI thread through m_Handler.
				m_Handler.post(new Runnable() {
					public void run() {
						_onBridge_login();
					};
				});
			} catch (Exception e) {
				Log.i(LayaTag, "login error:" + e.toString());
			}
		}
		else {
			StrLoginText = strData;
		}
	}

	/**
	 * Starts the SDK login and turns its outcome into one native_login callback to the script:
	 * code 1 for success, 2 when the server check fails, 3 when the SDK login itself fails.
	 */
	private static void _onBridge_login() {
		if (isInit) {
			HkGameSdk.getInstance().login(mMainActivity, new HkCallBack() {
				@Override
				public void onSuccess(String msg) {
					// the result carries session_id and sign, so it is not logged
					Log.i(LayaTag, "login success");
					try {
						JSONObject jsonObj = new JSONObject(msg);
						// The choice is made by StrServerSignUrl. For example, with
						// wantSecondLogin "false" it stays null and the uid and user_name go
						// straight to the script with code 1.
						if(StrServerSignUrl != null) {
							_secondLogin(jsonObj.optString("session_id"), jsonObj.optString("uid"),jsonObj.optString("user_name"), jsonObj.optString("sign"));
						}
						else {
							// A JSONException while parsing msg is only printed, so no callback
							// reaches the script in that case.
							_onBackSecondLogin(1, "",jsonObj.optString("uid"),jsonObj.optString("user_name"));  
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int code, String msg) {
					Log.i(LayaTag, "login fail -> " + code + "  " + msg);
					Toast.makeText(mMainActivity, msg, Toast.LENGTH_SHORT).show();
					// Code 3 with the message key msg_channelLoginFail marks a failure of the SDK
					// login itself, not of the server check.
					_onBackSecondLogin(3, "msg_channelLoginFail", "", "");
				}
			});
		} else {
			Log.i(LayaTag, "please call init method first");
		}
	}

	/**
	 * Posts the SDK session data to StrServerSignUrl and maps the reply to a login code. uID and
	 * strUserName are captured here and passed on only when the server accepts the session.
	 */
	private static void _secondLogin(String sessionID, String uID,String strUserName, String sign) {
		JSONObject secondLoginMapData = new JSONObject();
		try {
			secondLoginMapData.put("game_id", HkConfigs.GetInstance().getProperty("GAME_ID"));
			secondLoginMapData.put("channel_id", channel_id);
			secondLoginMapData.put("game_channel_id", game_channel_id);
			secondLoginMapData.put("game_name", "");
			secondLoginMapData.put("game_ver", config.GetInstance().getProperty("packageId"));
			secondLoginMapData.put("session_id", sessionID);
			secondLoginMapData.put("uid", uID);
			secondLoginMapData.put("sign", sign);
		} catch (JSONException e) {
			// A JSONException here only prints; the request is still sent with whichever fields
			// were already added.
			e.printStackTrace();
		}

		Log.i(LayaTag, "secondLoginUrl: " + StrServerSignUrl);

		AsyncToServer secondLoginTask = new AsyncToServer(StrServerSignUrl,secondLoginMapData.toString(), new IServerCallback() {
			@Override
			public void onServerCallback(String result) {
				Log.i(LayaTag, "_secondLogin: -> receive data: " + result);

				JSONObject resultJsonObj;
				try {
					resultJsonObj = new JSONObject(result);
					// getInt throws when resultCode is missing or not numeric, which lands in the
					// catch below and reports code 2.
					int resultCode = resultJsonObj.getInt("resultCode");
					Log.i(LayaTag, "resultCode: " + resultCode);
					if (1 == resultCode) {// 二次校验成功
						Log.i(LayaTag, "_secondLogin 二次校验成功:" + resultCode);
						// On success the server's code, which is 1, is passed on together with the
						// uid and user name from the SDK login.
						_onBackSecondLogin(resultCode, "", uID,strUserName);                                                                                                                                                                                                                    
					} else {// 二次校验失败
						Log.i(LayaTag, "_secondLogin 二次校验失败:" + resultCode);
						// Any other resultCode is reported as 2, so the script never sees the
						// server's own failure code.
						_onBackSecondLogin(2, "msg_serverLoginFail","", "");                                                                                                                                                                                                 
					}
				} catch (JSONException e) {
					Log.i(LayaTag, e.toString());
					_onBackSecondLogin(2, "msg_serverLoginFail","", "");
				}
			}
		});
		secondLoginTask.start();
	}

	/**
	 * Builds the single payload the script reads for native_login: the result code, a message key,
	 * and the uid and user name, which are empty on failure.
	 */
	private static void _onBackSecondLogin(int intCode, String strMsg,String strUID,String strUserName) {//昵称
		try {
			JSONObject item = new JSONObject();
			item.put("fromNative_intCode", intCode);
			item.put("fromNative_strMsg", strMsg);
			item.put("fromNative_strUID", strUID);
			item.put("fromNative_strUserName", strUserName);
			CallBackToJS("native_login", item.toString());
		} catch (JSONException e) {
			Log.e(LayaTag, "_onBackSecondLogin error:" + e.toString());
		}
	}

	public static void native_logout() {
		Log.i(LayaTag, "native_logout -> setLogoutCallback");
		// Only registers the callback; the logout itself is started elsewhere, and this method has
		// to run before it for the result to reach the script.
		HkGameSdk.getInstance().setLogoutCallback(new HkCallBack() {
			@Override
			public void onSuccess(String msg) {
				Log.i(LayaTag, "SDK logout success");
				// Success sends 1 and failure sends 0, both with an empty message.
				_onBackLoginOut(1, "");
			}

			@Override
			public void onFailure(int code, String msg) {
				Log.i(LayaTag, "SDK logout fail");
				_onBackLoginOut(0, "");

			}
		});
	}

	/**
	 * The result goes out under the callback name native_loadSetting, not native_logout, so the
	 * script side has to listen there.
	 */
	private static void _onBackLoginOut(int intCode, String strMsg) {
		Log.i(LayaTag, "_onBackLoginOut");
		JSONObject item = new JSONObject();
		try {
			item.put("fromNative_intCode", intCode);
			item.put("fromNative_strMsg", strMsg);
			CallBackToJS("native_loadSetting", item.toString());
		} catch (JSONException e) {
		}
	}



	/**
	 * Posts the purchase to the UI thread; the JSON string is parsed there, so a parse error is
	 * only logged and no native_maishangpin callback is sent.
	 */
	public static void native_maishangpin(final String strData) {
		Log.i(LayaTag, "SDK start buy -> " + strData);
		m_Handler.post(new Runnable() {
			public void run() {
				_onBridge_maishangpin(strData);
			};
		});
	}

	private static void _onBridge_maishangpin(String strData) {
		Log.i(LayaTag, "_onBridge_maishangpin -> " + strData);
		JSONObject argItem;
		try {
			argItem = new JSONObject(strData);

			String roleUid = argItem.optString("toNative_role_uid");
			String roleName = argItem.optString("toNative_role_name");
			String serverId = argItem.optString("toNative_server_id");
			String productName = argItem.optString("toNative_product_name");
			String productId = argItem.optString("toNative_product_id");
			// optInt returns 0 when the key is missing or not numeric, so the SDK is then asked
			// for a payment of 0.
			int realPayMoney = argItem.optInt("toNative_real_pay_money");
			String roleLevel = argItem.optString("toNative_role_level");
			String serverName = argItem.optString("toNative_server_name");
			String vip_level = argItem.optString("toNative_vip_level");
			String extra_data = argItem.optString("toNative_extra_data");

			PayParams payParams = new PayParams();
			payParams.setProductID(productId);
			payParams.setProductName(productName);
			payParams.setRoleID(roleUid);
			payParams.setRoleName(roleName);
			payParams.setRoleLevel(roleLevel);
			payParams.setVip(vip_level);
			payParams.setServerID(serverId);
			payParams.setServerName(serverName);
			payParams.setMoney(realPayMoney);
			payParams.setExtension(extra_data);

			Log.i(LayaTag, "_onBridge_maishangpin -> payParams -> productID: "
					+ productId + "  productName: " + productName + "  roleID: "+ roleUid + "  roleName: " + roleName
					+ "  roleLevel: " + roleLevel + "  serverId: " + serverId + "  serverName: " + serverName
					+ "  realPayMoney: " + realPayMoney + "  attach: " + extra_data);

			// The SDK result is reduced to 1 with "success" or 0 with "fail"; the SDK's code and
			// message are only logged.
			HkGameSdk.getInstance().pay(mMainActivity, payParams, new HkCallBack() {
				@Override
				public void onSuccess(String msg) {
					Log.i(LayaTag, "SDK buy success -> " + msg);
					_onBackBuy(1, "success");
				}

				@Override
				public void onFailure(int code, String msg) {
					Log.i(LayaTag, "SDK buy fail -> " + code + "  " + msg);
					_onBackBuy(0, "fail");
				}

			});

		} catch (JSONException e) {
			Log.i(LayaTag, e.toString());
		}

	}

	/**
	 * Reads one manifest meta-data value as a string. A missing key gives "null", because
	 * String.valueOf turns the null lookup result into that text. Any exception, including a
	 * missing meta-data bundle, gives "".
	 */
	private static String getMetaInfo(String key)
	{
		String strKey = "";
		try
		{
			ApplicationInfo appInfo = mMainActivity.getPackageManager().getApplicationInfo(mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
			strKey = String.valueOf(appInfo.metaData.get(key));
		}
		catch (Exception e)
		{
			Log.d(LayaTag, "Meta info get error : " + e.toString());
			strKey = "";
		}

		return strKey;
	}

	/**
	 * Result payload for native_maishangpin, the same code and message shape that _onBackLoginOut
	 * uses.
	 */
	private static void _onBackBuy(int intCode, String strMsg) {
		try {
			JSONObject item = new JSONObject();
			item.put("fromNative_intCode", intCode);
			item.put("fromNative_strMsg", strMsg);
			CallBackToJS("native_maishangpin", item.toString());
		} catch (JSONException e) {
		}
	}

	public static void native_exit(String text) {
		Log.d(LayaTag, "native_exit:" + text);
		m_Handler.post(new Runnable() {
			public void run() {
				_onBridge_exit(text);
			};
		});
	}

	public static void _onBridge_exit(String text) {
		Log.d(LayaTag, "_onBridge_exit:" + text);
		// Only the exact string "true" exits; any other value, including null, does nothing.
		if ("true".equals(text)) {
			Log.d(LayaTag, "_onBridge_exit end:");
			mMainActivity.finish();
			// finish alone would leave the process alive, and System.exit(0) ends it straight
			// after.
			System.exit(0);
		}
	}

	public static void native_uploadUserData(final String strData) {
		Log.i(LayaTag, "native_uploadUserData -> " + strData);
		// Runs on the calling thread with no post to m_Handler, unlike native_loadSetting, which
		// reads the same fields on the UI thread.
		try {
			JSONObject argItem = new JSONObject(strData);

			// optInt gives 0 when toNative_intUpdateType is absent, and that 0 is passed on as the
			// report id.
			int updateType = argItem.optInt("toNative_intUpdateType");
			String roleUid = argItem.optString("toNative_role_uid");
			String roleName = argItem.optString("toNative_role_name");
			String roleLevel = argItem.optString("toNative_role_level");
			String vip_level = argItem.optString("toNative_vip_level");
			String serverId = argItem.optString("toNative_server_id");
			String serverName = argItem.optString("toNative_server_name");
			String partyName = argItem.optString("toNative_party_name");
			// The "0" default makes a missing charge field parse to 0.0f in setRoleBalance below.
			String chargeGold = argItem.optString("toNative_intChargeGold", "0");
			// optLong returns 0 when the key is absent or not numeric.
			long roleCreateTime = argItem.optLong("toNative_role_create_time");

			RoleParams params = new RoleParams();
			params.setReportId(updateType);
			params.setRoleId(roleUid);
			params.setRoleName(roleName);
			params.setRoleLevel(roleLevel);
			params.setRoleCreateTime(roleCreateTime);
			params.setRoleVipLevel(vip_level);
			params.setRoleUnionName(partyName);
			params.setRoleBalance(Float.parseFloat(chargeGold));
			params.setServerId(serverId);
			params.setServerName(serverName);
			// The extra info is always the empty JSON object "{}", whatever the script sent.
			params.setExtraInfo("{}");
			HkGameSdk.getInstance().reportData(mMainActivity, params);


		} catch (JSONException e) {
			Log.i(LayaTag, "uploadUserData:" + e.toString());
		}
	}

	public static void native_facebookShareWithBitmap(final String strData) {
		Log.i(LayaTag, "native_facebookShareWithBitmap: " + strData);
		m_Handler.post(new Runnable() {
			public void run() {
				HkGameSdk.getInstance().facebookShareWithBitmap(mMainActivity, new HkCallBack() {
					@Override
					public void onSuccess(String msg) {
						Log.i(LayaTag, "native_facebookShareWithBitmap -> onSuccess -> msg: " + msg);
						CallBackToJS("native_facebookShareWithBitmap", "1");
					}

					@Override
					public void onFailure(int code, String msg) {
						Log.i(LayaTag, "native_facebookShareWithBitmap -> onFailure -> code : " + code + "  msg: " + msg);
						CallBackToJS("native_facebookShareWithBitmap", "0");
					}
				});
			}
		});

	}

	public static void native_adjustReportWithEvent(final String strData) {
		Log.i(LayaTag, "native_adjustReportWithEvent");

		m_Handler.post(new Runnable() {
			public void run() {
				JSONObject argItem;

				try {
					argItem = new JSONObject(strData);
					String strType = argItem.optString("toNative_strAdjustEventType");
					// optDouble returns NaN when the key is missing or not numeric, and that NaN
					// is passed to the SDK as the event value.
					double intValue = argItem.optDouble("toNative_intAdjustEventValue");
					Log.i(LayaTag, "native_adjustReportWithEvent -> strType: " + strType + "  intValue: " + intValue);
					// Nothing is sent back to the script for this event; only a parse error is
					// logged.
					HkGameSdk.getInstance().KY_AdjustReportWithEventName(strType,intValue);
				} catch (JSONException e) {
					Log.i(LayaTag, e.toString());
				}
			}
		});

	}

	public static void native_loadSetting(final String strData) {
		Log.i(LayaTag, "native_loadSetting -> " + strData);
		m_Handler.post(new Runnable() {
			public void run() {
				_onBridge_loadSetting(strData);
			};
		});
	}

	/**
	 * Reads the same role fields as native_uploadUserData except the update type, so no report id
	 * is set on these params.
	 */
	private static void _onBridge_loadSetting(String strData) {
		Log.i(LayaTag, "_onBridge_loadSetting -> " + strData);
		JSONObject argItem;
		try {
			argItem = new JSONObject(strData);

			String roleUid = argItem.optString("toNative_role_uid");
			String roleName = argItem.optString("toNative_role_name");
			String serverId = argItem.optString("toNative_server_id");
			String roleLevel = argItem.optString("toNative_role_level");
			String serverName = argItem.optString("toNative_server_name");
			String vip_level = argItem.optString("toNative_vip_level");
			String partyName = argItem.optString("toNative_party_name");
			String chargeGold = argItem.optString("toNative_intChargeGold", "0");
			long roleCreateTime = argItem.optLong("toNative_role_create_time");

			RoleParams params = new RoleParams();
			params.setRoleId(roleUid);
			params.setRoleName(roleName);
			params.setRoleLevel(roleLevel);
			params.setRoleCreateTime(roleCreateTime);
			params.setRoleVipLevel(vip_level);
			params.setRoleUnionName(partyName);
			params.setRoleBalance(Float.parseFloat(chargeGold));
			params.setServerId(serverId);
			params.setServerName(serverName);
			params.setExtraInfo("{}");
			HkGameSdk.getInstance().loadSetting(mMainActivity, params);
		} catch (JSONException e) {
			Log.i(LayaTag, e.toString());
		}

	}

	/**
	 * Runs on the calling thread, not through m_Handler, and parses the same role fields as
	 * _onBridge_loadSetting.
	 */
	public static void native_showAihelp(final String strData) {
		Log.i(LayaTag, "native_showAihelp -> " + strData);

		JSONObject argItem;

		try {
			argItem = new JSONObject(strData);

			String roleUid = argItem.optString("toNative_role_uid");
			String roleName = argItem.optString("toNative_role_name");
			String serverId = argItem.optString("toNative_server_id");
			String roleLevel = argItem.optString("toNative_role_level");
			String serverName = argItem.optString("toNative_server_name");
			String vip_level = argItem.optString("toNative_vip_level");
			String partyName = argItem.optString("toNative_party_name");
			String chargeGold = argItem.optString("toNative_intChargeGold", "0");
			long roleCreateTime = argItem.optLong("toNative_role_create_time");

			RoleParams params = new RoleParams();
			params.setRoleId(roleUid);
			params.setRoleName(roleName);
			params.setRoleLevel(roleLevel);
			params.setRoleCreateTime(roleCreateTime);
			params.setRoleVipLevel(vip_level);
			params.setRoleUnionName(partyName);
			params.setRoleBalance(Float.parseFloat(chargeGold));
			params.setServerId(serverId);
			params.setServerName(serverName);
			params.setExtraInfo("{}");
			HkGameSdk.getInstance().showAIHELP(params);
		} catch (JSONException e) {
			Log.i(LayaTag, e.toString());
		}
	}

	/**
	 * The result arrives through the googleproductInfo listener registered in addCallback, which
	 * only logs it.
	 */
	public static void queryGoogleProduct(List<String> list){
		HkGameSdk.getInstance().queryGoogleProduct(list);
	}

	public static void native_loadPrivacyPolicy(String data){
		Log.i(LayaTag, "native_loadPrivacyPolicy");

		m_Handler.post(new Runnable() {
			public void run() {
				// Nothing is sent back to the script; the data argument is not read.
				HkGameSdk.getInstance().loadPrivacyPolicy(mMainActivity);
			}
		});
	}

}
