package com.lanrinex.nanobox.base;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The application's stages, as a proxy application hands them on.
 */
public interface IApplicationListener {

	/**
	 * Called with the base context, before onProxyCreate.
	 */
	public void onProxyAttachBaseContext(Context base);

	public void onProxyConfigutationChanged(Configuration newConfig);

	public void onProxyCreate();

	public void onProxyTerminate();
}
