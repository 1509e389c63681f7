/*
 * Process-wide singleton whose init runs in a fixed order: the activity and config first, then the
 * four plugin facades, then the update check. Other classes read the activity and config through
 * its getters.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoPush;
import com.lanrinex.nanobox.plugin.NaNoShare;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.updata.CheckUpdateTask;
import com.lanrinex.nanobox.verify.VerifyToken;

/**
 * The NaNo SDK: reads its config from the assets, creates the plugins that it names, keeps the
 * game's activity, checks for an update, and hands the plugins' results to the game's listener.
 */
public class NaNoSDK {

	private static final String CONFIG_ASSET = "nanobox_config.properties";

	private static NaNoSDK instance;
	private Activity activity;
	private SDKParams sdkParams;
	private NaNoSDKListener listener;
	/**
	 * Starts as a do-nothing adapter, so getActivityCallback returns a usable object before any
	 * plugin sets its own. setActivityCallback replaces it outright.
	 */
	private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();

	private NaNoSDK() {
	}

	public static NaNoSDK getInstance() {
		if (instance == null) {
			instance = new NaNoSDK();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		// The params must exist before the facades' init, because PluginFactory reads each
		// plugin's class name from them and builds the plugin with the activity set above. A
		// missing config throws here.
		sdkParams = new SDKParams(activity, CONFIG_ASSET);
		NaNoUser.getInstance().init();
		NaNoPay.getInstance().init();
		NaNoPush.getInstance().init();
		NaNoShare.getInstance().init();
		new CheckUpdateTask(activity).execute();
	}

	public Activity getActivity() {
		return activity;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public void setSDKListener(NaNoSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		activityCallback = callback;
	}

	public ActivityCallbackAdapter getActivityCallback() {
		return activityCallback;
	}

	public void onResult(int code, String msg) {
		NaNoLog.d("NaNoSDK", "onResult " + code + " " + msg);
		// A result that arrives before setSDKListener is logged but not kept, so the game never
		// receives it.
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(VerifyToken token) {
		if (listener != null) {
			listener.onLoginResult(token);
		}
	}

	public void onLogout() {
		if (listener != null) {
			listener.onLogout();
		}
	}
}
