/*
 * Blocking HTTP call to the NaNo server. It builds a GET query from the config, the package name
 * and the version code, and returns the whole body as text.
 */
package com.lanrinex.nanobox.verify;

import android.content.Context;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.utils.me.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The NaNo server's calls.
 */
public class NaNoProxy {

	private static final String CHECK_UPDATE_URL = "https://nano.server.example/api/sdk/update";

	/**
	 * Asks the NaNo server for a newer package of this game; its answer, or null on a failure.
	 */
	public static String checkUpdate(Context context) {
		try {
			// A missing appid or channel makes URLEncoder.encode throw NullPointerException, which
			// ends in a null result. An unreadable version code is sent as 0.
			String url = CHECK_UPDATE_URL + "?appid="
					+ URLEncoder.encode(NaNoSDK.getInstance().getSDKParams().getString("NANO_APPID"), "UTF-8")
					+ "&channel=" + URLEncoder.encode(NaNoSDK.getInstance().getSDKParams().getString("NANO_CHANNEL"), "UTF-8")
					+ "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
					+ "&version_code=" + AppUtil.getVersionCode(context);
			// On Android's main thread this throws NetworkOnMainThreadException, which the catch
			// below turns into null.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read wait at most 10 seconds before failing.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, even another 2xx, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			NaNoLog.e("update check failed: " + e);
			return null;
		}
	}
}
