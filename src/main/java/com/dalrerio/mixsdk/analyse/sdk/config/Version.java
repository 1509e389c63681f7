/*
 * Holds the SDK version name and version code, both as strings.
 */
package com.dalrerio.mixsdk.analyse.sdk.config;

public class Version {
	
	/**
	 * 版本名称
	 */
	public static String VersionName = "v1.2.0";
	/**
	 * 版本号
	 */
	public static String VersionCode = "1";
}
