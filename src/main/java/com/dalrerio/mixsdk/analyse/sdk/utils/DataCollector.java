package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.os.Build;
import android.os.SystemClock;

public class DataCollector {

	/**
	 * Milliseconds since the device booted.
	 */
	public static long getUptime() {
		// Counts deep sleep too, unlike uptimeMillis.
		return SystemClock.elapsedRealtime();
	}

	/**
	 * Whether the game runs in an emulator or a virtual machine.
	 */
	public static boolean isVbox() {
		String build = (Build.FINGERPRINT + " " + Build.HARDWARE + " " + Build.PRODUCT).toLowerCase();
		// A substring match on all three values, so a real device whose fingerprint contains
		// "generic" also counts.
		return build.contains("vbox") || build.contains("goldfish") || build.contains("ranchu") || build.contains("generic");
	}
}
