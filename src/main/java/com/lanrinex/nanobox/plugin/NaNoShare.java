/*
 * Singleton facade over the share plugin that PluginFactory loads under IShare.PLUGIN_TYPE when
 * init is called. isSupport and share both go through isPluginInited, which logs an error and
 * yields false while no plugin is loaded, so calls made before init or after a failed load do
 * nothing.
 */
package com.lanrinex.nanobox.plugin;

import com.lanrinex.nanobox.IShare;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.base.PluginFactory;
import com.lanrinex.nanobox.callsucc.SendCallSuccService;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.ShareParams;

public class NaNoShare {
	
	private static final String TAG = "NaNoShare----";
	
	private IShare sharePlugin;
	private static NaNoShare instance;

	private NaNoShare() {
	}

	public static NaNoShare getInstance() {
		if (instance == null) {
			instance = new NaNoShare();
		}
		return instance;
	}
	
	private boolean isPluginInited() {
		if (null == sharePlugin) {
			NaNoLog.e(TAG + "The share plugin is not inited or inited failed.");
			return false;
		} else {
			return true;
		}
	}
	
	//4 为分享插件类型
	public void init() {
		sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(IShare.PLUGIN_TYPE);
	}
	
	public boolean isSupport(String funcitonName) {
		if (!isPluginInited()) {
			return false;
		} else {
			return sharePlugin.isSupportMethod(funcitonName);
		}
	}
	
	//第三方分享
	public void share(ShareParams shareParams) {
		// The call is reported with the label "share" before the plugin check, so the report is
		// sent even when sharing cannot happen.
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "share", "share");
		if (isPluginInited()) {
			sharePlugin.share(shareParams);
		}
	}
}
