/*
 * Hosts a LayaAir game view inside a full-screen Android activity and forwards each lifecycle
 * callback to HkGameSdk after calling super. onCreate sets up the window and shows the splash
 * dialog. It then loads config.ini and hk_configs from the assets, prompts for network settings
 * when offline, and builds the engine. The engine loads index.js from the configured cdnRoot, and
 * the JSBridge is started after that. The isLoad flag keeps the engine's pause, resume and destroy
 * calls from running before initEngine has finished.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.daltara.lib.HkGameSdk;

import java.io.InputStream;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import utils.BitmapTools;
import utils.ClipboardTools;
import utils.NotchTools;
import utils.ResourceUtils;

public class MainActivity extends Activity {

	public static final int AR_CHECK_UPDATE = 0x0001;
	/**
	 * Public and static, so the splash dialog can be reached without an activity reference; each
	 * onCreate replaces it with a new instance.
	 */
	public static SplashDialog mSplashDialog;
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Becomes true only at the end of initEngine; until then mPlugin is null, so every engine
	 * lifecycle call checks this flag first.
	 */
	boolean isLoad = false;
	boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HkGameSdk.getInstance().onCreate(this, savedInstanceState);
		// requestFeature must run before setContentView, which initEngine calls later; the other
		// order throws an AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		NotchTools.hideBottomMenu(this);

		JSBridge.mMainActivity = this;

		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();

		// The configs must load here, before isOpenNetwork reads m_bCheckNetwork and initEngine
		// reads cdnRoot.
		checkApkUpdate(this);
		// The offline dialog does not block; engine setup and the JSBridge calls below go on
		// whatever the user chooses.
		if (!isOpenNetwork(this)) {
			settingNetwork(this, AR_CHECK_UPDATE);
		}

		initEngine();

		// JSBridge初始化
		JSBridge.addCallback();
		JSBridge.native_initSdk();
		JSBridge.native_logout();
	}

	private void SetBackGround(View view){
		//适配高度采用原始高度减去notch高度
		Point outPoint = new Point();
		getWindowManager().getDefaultDisplay().getSize(outPoint);

		int actW = outPoint.x;

		int id = ResourceUtils.getDrawableId(this,"bg_fill_2");
		Bitmap tempLogin =  BitmapFactory.decodeResource(getResources(), id);

		// Leaves the view's background untouched if the resource cannot be decoded.
		if (null == tempLogin)
			return;

		int resW = NotchTools.px2dip(this, tempLogin.getWidth());
		// Takes the notch height off the image height and clamps at zero: a 200 px image under an
		// 80 px notch gives 120, and under a 300 px notch gives 0.
		int intOffsetY = Math.max(0, tempLogin.getHeight() - NotchTools.getNotchHeight(this));
		// The scaled background is applied only on devices that report a notch height above zero.
		if (NotchTools.getNotchHeight(this) > 0){
			Log.i("LayaBox", "intOffsetY:" + intOffsetY + ", resW:" + tempLogin.getHeight() + ", notch:" + NotchTools.getNotchHeight(this));

			// The width ratio divides screen pixels by image dips; for example 1080 px over a 720
			// px image at density 2 (360 dip) gives 3.0.
			// BitmapDrawable(Bitmap) draws at 160 dpi, which takes the density back out: the fill spans the screen.
			Bitmap scaleBitmap = BitmapTools.scaleBitmap(tempLogin, (float)actW / resW, 0, intOffsetY);
			BitmapDrawable bd = new BitmapDrawable(scaleBitmap);
			// Repeating on both axes fills any part of the view that extends past the scaled
			// bitmap.
			bd.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
			bd.setDither(true);
			view.setBackgroundDrawable(bd);
		}
	}

	private void SetActivityBackGround(View view){
		int id = ResourceUtils.getDrawableId(this, "icon_loginbg3");
		Bitmap tempLogin =  BitmapFactory.decodeResource(getResources(), id);
		// Unlike SetBackGround, the bitmap is used at its decoded size, with no scaling or tiling.
		BitmapDrawable bd = new BitmapDrawable(tempLogin);
		bd.setDither(true);
		view.setBackgroundDrawable(bd);
	}


	@SuppressWarnings("deprecation")
	public void initEngine() {
		String game = config.GetInstance().getProperty("cdnRoot");
		mProxy = new RuntimeProxy(this);

		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");
		// A cdnRoot of "cdn/game" gives the gameUrl "cdn/game/index.js".
		mPlugin.game_plugin_set_option("gameUrl", game + "/index.js");

		// The proxy and options are set before game_plugin_init, and the view is requested only
		// after it.
		mPlugin.game_plugin_init(3);
		View gameView = mPlugin.game_plugin_get_view();
		// Top padding equals the notch height, so game content starts below the cutout; the other
		// paddings are kept.
		gameView.setPadding(gameView.getPaddingLeft(), NotchTools.getNotchHeight(this),
				gameView.getPaddingRight(),gameView.getPaddingBottom());

		SetBackGround(gameView);

		setContentView(gameView);

		Log.i("LayaBox", "initEngine:" + System.currentTimeMillis());
		isLoad = true;
	}

	public boolean isOpenNetwork(Context context) {
		// When the config turns the check off, the device counts as online without asking the
		// system.
		if (config.GetInstance().m_bCheckNetwork == false) {
			return true;
		}

		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline; otherwise the network must be both available and
		// connected.
		if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		return false;
	}

	/**
	 * p_nType is the request code, and the settings screen's result arrives in onActivityResult.
	 */
	public void settingNetwork(final Context context, final int p_nType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Connection failed, please check the network or contact the developer")
				.setMessage("Do you want to set up the network?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent i = null;
					// API levels above 10 use the public wireless-settings action; older ones name
					// the Settings component directly.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						i = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						i = new Intent();
						ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
						i.setComponent(comp);
						i.setAction(Intent.ACTION_VIEW);
					}

					((Activity)context).startActivityForResult(i, p_nType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining closes the activity, and with it the game.
				dialog.cancel();
				((Activity)context).finish();
			}
		});

		AlertDialog dialog = builder.create();
		// Tapping outside the dialog does not dismiss it, although the back key can still cancel
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void checkApkUpdate(Context context) {
		// Reads through the class loader by a path, not through AssetManager.
		InputStream is = getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(is);

		//hk_configs
		is = getClass().getResourceAsStream("/assets/hk_configs");
		HkConfigs.GetInstance().init(is);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HkGameSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	protected void onPause() {
		super.onPause();
		if (isLoad) {
			mPlugin.game_plugin_onPause();
		}
		HkGameSdk.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoad) {
			mPlugin.game_plugin_onResume();
		}
		HkGameSdk.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		HkGameSdk.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HkGameSdk.getInstance().onStop(this);
	}

	protected void onDestroy() {
		super.onDestroy();

		if (isLoad) {
			// The engine is torn down only if initEngine completed.
			mPlugin.game_plugin_onDestory();
		}

		HkGameSdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HkGameSdk.getInstance().onRestart(this);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys, including back, get the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus change, gained or lost, with hasFocus passed through.
		ClipboardTools.NavigationBarStatusBar(this, hasFocus);
	}
}
