/*
 * Mutable bean for one token report after the login exchange. It records whether the exchange
 * succeeded, the account and token that were issued, the channel-side account, whether the account
 * already existed, and the failure cause. Every setter stores its value unchanged.
 */
package com.dalrerio.mixsdk.analyse.sdk.entity;

/**
 * A login result, for the token report.
 */
public class EagleToeknEntity {

	/**
	 * An int flag rather than a boolean: EagleSDK.onLoginResult passes 1 to the token report for a
	 * granted token and 0 for a failure.
	 */
	private int success;
	private String userid;
	private String username;
	private String token;
	private String channel_userid;
	private String channel_username;
	/**
	 * On success this comes from the server answer's is_old field; on failure EagleSDK passes 0.
	 */
	private int is_old;
	private String cause;

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannel_userid() {
		return channel_userid;
	}

	public void setChannel_userid(String channel_userid) {
		this.channel_userid = channel_userid;
	}

	public String getChannel_username() {
		return channel_username;
	}

	public void setChannel_username(String channel_username) {
		this.channel_username = channel_username;
	}

	public int getIs_old() {
		return is_old;
	}

	public void setIs_old(int is_old) {
		this.is_old = is_old;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}
}
