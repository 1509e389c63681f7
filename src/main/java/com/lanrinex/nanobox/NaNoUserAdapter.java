package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

/**
 * Base of a user plugin: each call does nothing and no method is supported until overridden.
 */
public abstract class NaNoUserAdapter implements IUser {

	@Override
	public void login() {
	}

	@Override
	public void logout() {
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
	}

	@Override
	public void exit() {
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// A plugin that supports a method must override this; NaNoUser.isSupport reads it.
		return false;
	}
}
