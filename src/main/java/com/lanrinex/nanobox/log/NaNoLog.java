/*
 * Wraps android.util.Log. Debug lines take the caller's tag, and errors always use the fixed one.
 */
package com.lanrinex.nanobox.log;

import android.util.Log;

public class NaNoLog {

	private static final String TAG = "NaNoSDK";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
