/*
 * Singleton facade over the user plugin. Each call first checks that PluginFactory produced a
 * plugin, and otherwise logs an error and does nothing. Both logins only record the request in
 * UpdateFlag until the update check has finished.
 */
package com.lanrinex.nanobox.plugin;

import com.lanrinex.nanobox.IUser;
import com.lanrinex.nanobox.Platform;
import com.lanrinex.nanobox.base.PluginFactory;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.updata.UpdateFlag;

// 用户服务
public class NaNoUser {

	private static final String TAG = "NaNoUser----";

	private IUser userPlugin;
	private static NaNoUser instance;

	private NaNoUser() {
	}

	public static NaNoUser getInstance() {
		if (instance == null) {
			instance = new NaNoUser();
		}
		return instance;
	}

	private boolean isPluginInited() {
		if (null == userPlugin) {
			NaNoLog.e(TAG + "The user plugin is not inited or inited failed.");
			return false;
		}
		return true;
	}

	//1 为用户插件类型
	public void init() {
		// Null when the config names no user class or the class cannot be built. A class that does
		// not implement IUser makes this cast throw.
		userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
	}

	public boolean isSupport(String funcitonName) {
		// Without a plugin this gives false and logs the error.
		return isPluginInited() && userPlugin.isSupportMethod(funcitonName);
	}

	/**
	 * A login asked for before the update check ends waits for it (CheckUpdateTask runs it).
	 */
	public void login() {
		if (!UpdateFlag.checkUpdateFinish) {
			// Several calls before the check ends collapse into one deferred login.
			UpdateFlag.loginAfterCheckUpdate = true;
			return;
		}
		if (isPluginInited()) {
			userPlugin.login();
		}
	}

	/**
	 * The user plugin has no login of its own for a platform: this is the plugin's login.
	 */
	public void login(Platform platform) {
		if (!UpdateFlag.checkUpdateFinish) {
			// The platform is kept in UpdateFlag, and a later call before the check ends
			// overwrites it.
			UpdateFlag.pointLoginAfterCheckUpdate = true;
			UpdateFlag.loginPlatform = platform;
			return;
		}
		if (isPluginInited()) {
			userPlugin.login();
		}
	}

	public void logout() {
		if (isPluginInited()) {
			userPlugin.logout();
		}
	}

	public void submitExtraData(UserExtraData extraData) {
		if (isPluginInited()) {
			userPlugin.submitExtraData(extraData);
		}
	}

	public void exit() {
		if (isPluginInited()) {
			userPlugin.exit();
		}
	}
}
