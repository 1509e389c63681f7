/*
 * Static reads and writes of single long and boolean values in a private preferences file named by
 * the caller. A read returns the given default when the key is absent.
 */
package com.lanrinex.nanobox.utils.me;

import android.content.Context;

/**
 * Values kept in the named preferences file of the app.
 */
public class PreferencesUtil {

	public static long getLong(Context context, String fileName, String key, long defValue) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, defValue);
	}

	public static void putLong(Context context, String fileName, String key, long value) {
		// commit writes synchronously on the calling thread, and its boolean result is not
		// returned.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String fileName, String key, boolean value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
