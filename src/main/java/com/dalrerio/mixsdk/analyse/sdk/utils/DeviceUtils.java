/*
 * Gathers the device fields for the analytics reports from Android system services and Build
 * constants, with one getter per field. A single instance holds the first Context passed to
 * getInstance. The operator, MAC, IMEI and Android id getters turn a missing service, a null value
 * or an exception into an empty string, so those fields are never null.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device fields of the analytics reports. An id the app may not read comes back as "".
 */
public class DeviceUtils {

	private static DeviceUtils mDeviceUtils = null;
	private Context context;

	private DeviceUtils(Context context) {
		this.context = context;
	}

	public static DeviceUtils getInstance(Context context) {
		if (mDeviceUtils == null) {
			mDeviceUtils = new DeviceUtils(context);
		}
		return mDeviceUtils;
	}

	public String getOperators() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// An absent telephony service and a missing operator name both give "".
		return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
	}

	/**
	 * Seconds since the epoch.
	 */
	public long getTimestamp() {
		// Integer division truncates, e.g. 12345678 ms becomes 12345 s.
		return System.currentTimeMillis() / 1000;
	}

	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public String getLanguage() {
		// Joins the language and the country with a hyphen, e.g. "zh-CN". With no country set, the
		// result ends in a bare hyphen, such as "en-".
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}

	public String getResolution() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, e.g. a 1080 by 2340 display gives "1080x2340".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public String getMac() {
		try {
			// Uses the application context for the Wi-Fi service. Any exception, including one
			// from a null manager, yields "".
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// A missing service, no active network and a network that is not yet connected all map
			// to the unknown type.
			return Const.NetWorkType.UnKonw_Type;
		}
		// Any connected network other than Wi-Fi, whether mobile or another kind, counts as the
		// flow type.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? Const.NetWorkType.WIFI_Type : Const.NetWorkType.Flow_Type;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public int getOS() {
		return Const.Android_OS;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission; a SecurityException or a null id both
			// end as "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getSerialno() {
		return Build.SERIAL;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getAndroidId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings can return null for this key, so null is turned into "" here as well.
		return id == null ? "" : id;
	}
}
