package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.os.Build;

import java.io.File;

public class RootUtils {

	/**
	 * Only these fixed paths are checked; a su binary anywhere else is not found.
	 */
	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

	/**
	 * Rooted: a test-keys build, or a su binary in one of the usual places.
	 */
	public boolean isDeviceRooted() {
		// A test-keys build alone counts as rooted, with no su check needed.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
