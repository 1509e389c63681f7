/*
 * Supplies the game's own fields for the analytics reports: its label, package name, version name
 * and code, plus the device's local IPv4 address and Wi-Fi SSID. A single instance keeps the first
 * Context it is given. The two version getters share packageInfo, which turns a failed lookup into
 * "" rather than an exception.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The game's fields of the analytics reports: the app itself and its network.
 */
public class GameUtils {

	private static GameUtils mGameUtils = null;
	private Context context;

	private GameUtils(Context context) {
		this.context = context;
	}

	public static GameUtils getInstance(Context context) {
		if (mGameUtils == null) {
			mGameUtils = new GameUtils(context);
		}
		return mGameUtils;
	}

	public String gameName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public String getGameBundle() {
		return context.getPackageName();
	}

	public String getGameVersion() {
		PackageInfo info = packageInfo();
		return info == null ? "" : info.versionName;
	}

	public String getGameBuild() {
		PackageInfo info = packageInfo();
		// Turns versionCode into text, e.g. 42 becomes "42".
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	/**
	 * The first IPv4 address of this device that is not the loopback one, or "".
	 */
	public String getLocalIPAddress() {
		try {
			// Walks the interfaces and their addresses in enumeration order and stops at the first
			// match, so when there are several IPv4 addresses, that order decides which one is
			// returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getWifiName() {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Returns the SSID exactly as the Wi-Fi service reports it; any exception yields "".
			String ssid = wm.getConnectionInfo().getSSID();
			return ssid == null ? "" : ssid;
		} catch (Exception e) {
			return "";
		}
	}

	private PackageInfo packageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
