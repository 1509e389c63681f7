/*
 * Fire-and-forget report of a facade call. The JSON body is built on the caller's thread from the
 * NaNo config and the package name, then sent by POST on a new thread. Nothing returns to the
 * caller, and failures are only logged.
 */
package com.lanrinex.nanobox.callsucc;

import android.content.Context;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.log.NaNoLog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reports each call of a plugin facade to the NaNo server, on a background thread.
 */
public class SendCallSuccService {

	private static final String CALL_SUCC_URL = "http://nano.server.example/api/sdk/callsucc";

	public static void sendCallSucc(Context context, final String functionName, final String pluginName) {
		final JSONObject call = new JSONObject();
		// Before NaNoSDK.init the params are null, and the NullPointerException is caught below,
		// so no report is sent.
		try {
			call.put("appid", NaNoSDK.getInstance().getSDKParams().getString("NANO_APPID"));
			call.put("channel", NaNoSDK.getInstance().getSDKParams().getString("NANO_CHANNEL"));
			call.put("package", context.getPackageName());
			call.put("function", functionName);
			call.put("plugin", pluginName);
		} catch (Exception e) {
			NaNoLog.e("call report not made: " + e);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(CALL_SUCC_URL).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(call.toString().getBytes(StandardCharsets.UTF_8));
					out.close();
					// getResponseCode waits for the server's answer, so the exchange completes on
					// this thread before the status is logged.
					NaNoLog.d("NaNoSDK", "call report " + functionName + ": " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					NaNoLog.e("call report failed: " + e);
				}
			}
		}).start();
	}
}
