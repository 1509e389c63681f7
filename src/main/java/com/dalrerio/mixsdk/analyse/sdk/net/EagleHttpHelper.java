package com.dalrerio.mixsdk.analyse.sdk.net;

import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the analytics reports to Const.Eagle_Analyse_Host, one after another on a background
 * thread. Each URL carries the sign of its body: the MD5 of the body, in hex.
 */
public class EagleHttpHelper {

	private static EagleHttpHelper mEagleHttpHelper = null;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private EagleHttpHelper() {
	}

	public static EagleHttpHelper getInstance() {
		if (mEagleHttpHelper == null) {
			mEagleHttpHelper = new EagleHttpHelper();
		}
		return mEagleHttpHelper;
	}

	/**
	 * A null body (a report that could not be built) is not sent.
	 */
	public void startTask(final String params) {
		if (params == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				post(Const.Eagle_Analyse_Host, params);
			}
		});
	}

	/**
	 * Posts the body to the host URL with its sign appended; the answer, or null on a failure.
	 */
	static String post(String host, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(host + sign(body)).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(Const.TAG, "report refused: " + conn.getResponseCode());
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
			Log.d(Const.TAG, "report failed: " + e);
			return null;
		}
	}

	static String sign(String body) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, md5));
	}
}
