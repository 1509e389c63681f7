/*
 * Holds the identifying fields that every analytics report carries: the app id, the channel, the
 * sub-channel, the extended channel and the SDK version. It is a plain mutable bean: each setter
 * stores its argument as given, an unset int stays 0 and an unset String stays null.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * The app and channel that every analytics report names.
 */
public class EagleEntity {

	private int appID;
	private int currChannel;
	private int subChannel;
	private String extChannel;
	private String sdkVersion;

	public int getAppID() {
		return appID;
	}

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public int getCurrChannel() {
		return currChannel;
	}

	public void setCurrChannel(int currChannel) {
		this.currChannel = currChannel;
	}

	public int getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(int subChannel) {
		this.subChannel = subChannel;
	}

	public String getExtChannel() {
		return extChannel;
	}

	public void setExtChannel(String extChannel) {
		this.extChannel = extChannel;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}
