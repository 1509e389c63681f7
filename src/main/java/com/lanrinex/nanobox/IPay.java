package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.PayParams;

public interface IPay extends IPlugin {
	/**
	 * Type id that identifies the pay plugin; it must differ from the other plugin types.
	 */
	public static final int PLUGIN_TYPE = 2;

	/**
	 * NaNoPay calls this right before each pay, on the same plugin.
	 */
	public abstract void onPrePay();

	public abstract void pay(PayParams payParams);
}
