package com.lanrinex.nanobox.verify;

/**
 * A logged-in player: the channel's user id and access token.
 */
public class VerifyToken {

	/**
	 * Both stay null until the channel's login sets them.
	 */
	private String userId;
	private String accessToken;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
