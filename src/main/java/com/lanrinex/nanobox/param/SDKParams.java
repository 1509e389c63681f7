package com.lanrinex.nanobox.param;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The NaNo config: the plugin class of each type ("plugin.<type>") and the SDK's params, read from
 * a properties file in the assets.
 */
public class SDKParams {

	private final Properties params = new Properties();

	/**
	 * A missing or unreadable asset throws at once, so NaNoSDK.init stops before any plugin is
	 * created.
	 */
	public SDKParams(Context context, String assetName) {
		try (InputStream in = context.getAssets().open(assetName)) {
			params.load(in);
		} catch (IOException e) {
			throw new RuntimeException("the NaNo config " + assetName + " cannot be read", e);
		}
	}

	public String getString(String key) {
		return params.getProperty(key);
	}
}
