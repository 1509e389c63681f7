package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

public interface IUser extends IPlugin {
	/**
	 * Type id that identifies the user plugin; it must differ from the other plugin types.
	 */
	public static final int PLUGIN_TYPE = 1;

	/**
	 * NaNoUser holds this back until the update check has finished.
	 */
	public abstract void login();

	public abstract void logout();

	public abstract void submitExtraData(UserExtraData extraData);

	public abstract void exit();
}
