package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

public class GUtils {

	/**
	 * The device id: the IMEI where the app may read it, else the Android id.
	 */
	public static String getDeviceID(Context context) {
		String imei = DeviceUtils.getInstance(context).getImei();
		// An IMEI of "" falls back to the Android id, which may itself be "".
		return TextUtils.isEmpty(imei) ? DeviceUtils.getInstance(context).getAndroidId() : imei;
	}
}
