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
 * thread. Each URL carries the sign of its body.
 */
public class EagleHttpHelper {

	private static EagleHttpHelper mEagleHttpHelper = null;
	/**
	 * A single worker thread. Reports leave in the order startTask was called, and a slow post
	 * holds up every report behind it.
	 */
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
				// The sign goes straight after the host text, so the host constant must end just
				// where the sign belongs.
				post(Const.Eagle_Analyse_Host + sign(params), params);
			}
		});
	}

	/**
	 * Posts the JSON body to the URL; the answer, or null on a failure.
	 */
	public static String post(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// A dead host can hold the single worker for about 10 s before the next report starts.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			// Any status other than 200 counts as a failure, including other 2xx codes, and the
			// body is then not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(Const.TAG, url + " refused: " + conn.getResponseCode());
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
			// The bytes are gathered first and decoded once, so a UTF-8 character split across two
			// reads stays whole.
			return answer.toString("UTF-8");
		} catch (Exception e) {
			Log.d(Const.TAG, url + " failed: " + e);
			return null;
		}
	}

	/**
	 * The sign that the analytics hosts ask for: the MD5 of the body, in hex.
	 */
	static String sign(String body) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8));
			// BigInteger(1, ...) keeps the value positive, and %032x pads with zeros. A digest
			// starting with byte 0x0f prints as "0f...", so the sign is always 32 characters.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			// MD5 and UTF-8 are always present in Java, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
