/*
 * Singleton facade that holds the pay plugin built by PluginFactory and passes each purchase to
 * it.
 */
package com.lanrinex.nanobox.plugin;

import com.lanrinex.nanobox.IPay;
import com.lanrinex.nanobox.base.PluginFactory;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;

// 支付服务
public class NaNoPay {

	private IPay payPlugin;
	private static NaNoPay instance;

	private NaNoPay() {
	}

	public static NaNoPay getInstance() {
		if (instance == null) {
			instance = new NaNoPay();
		}
		return instance;
	}

	//2 为支付插件类型
	public void init() {
		// Null when the config names no pay class or the class cannot be built. A class that does
		// not implement IPay makes this cast throw.
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
	}

	public void pay(PayParams payParams) {
		if (payPlugin == null) {
			NaNoLog.e("NaNoPay----The pay plugin is not inited or inited failed.");
			return;
		}
		// onPrePay runs before every purchase.
		payPlugin.onPrePay();
		payPlugin.pay(payParams);
	}
}
