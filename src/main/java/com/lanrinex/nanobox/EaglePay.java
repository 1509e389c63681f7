/*
 * Pay plugin that hands every payment to the EagleSDK singleton with the Activity from its
 * constructor; it reports every method as supported and does nothing before paying.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.PayParams;

public class EaglePay implements IPay {
	private Activity activity;
	public EaglePay(Activity activity) {
		this.activity = activity;
	}
	

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}


	@Override
	public void onPrePay() {
	}


	@Override
	public void pay(PayParams payParams) {
		EagleSDK.getInstance().pay(activity, payParams);
	}
}
