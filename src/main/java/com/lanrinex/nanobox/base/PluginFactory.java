package com.lanrinex.nanobox.base;

import android.app.Activity;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.log.NaNoLog;

/**
 * Creates the plugin that the NaNo config names for a type (1 user, 2 pay, 3 push, 4 share).
 */
public class PluginFactory {

	private static PluginFactory instance;

	private PluginFactory() {
	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	/**
	 * The plugin, created with the SDK's activity; null when the config names none for the type or
	 * it cannot be created.
	 */
	public Object initPlugin(int type) {
		// The key is "plugin." plus the type, e.g. plugin.2 for the pay plugin.
		String className = NaNoSDK.getInstance().getSDKParams().getString("plugin." + type);
		if (className == null) {
			return null;
		}
		try {
			// The class needs a public constructor that takes only an Activity; any failure to
			// find or build it is logged and gives null.
			return Class.forName(className).getConstructor(Activity.class).newInstance(NaNoSDK.getInstance().getActivity());
		} catch (Exception e) {
			NaNoLog.e("plugin " + className + " cannot be created: " + e);
			return null;
		}
	}
}
