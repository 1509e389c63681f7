package com.lanrinex.nanobox;

import com.lanrinex.nanobox.verify.VerifyToken;

/**
 * The NaNo SDK's results, for the game. Codes: 0 no network, 1/2 init done/failed (2 also: not
 * inited), 4 logged in (the token follows), 5 login failed, 10/11/33 pay done/failed/cancelled.
 */
public interface NaNoSDKListener {

	public abstract void onResult(int code, String msg);

	/**
	 * Follows onResult with code 4; the token holds the channel's user id and access token.
	 */
	public abstract void onLoginResult(VerifyToken token);

	public abstract void onLogout();
}
