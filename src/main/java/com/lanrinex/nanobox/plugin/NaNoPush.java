/*
 * Singleton facade that forwards push calls to the plugin PluginFactory loads under
 * IPush.PLUGIN_TYPE. init must run before any other call; until then, or if the factory returned
 * null, the forwarding methods do nothing, getRegistrationId returns an empty string and isSupport
 * returns false. Most methods first pass their own name and the label "jpush" to
 * SendCallSuccService.sendCallSucc with the SDK's current activity, then delegate; submitExtraData
 * and isSupport skip that step.
 */
package com.lanrinex.nanobox.plugin;

import com.lanrinex.nanobox.IPush;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.base.PluginFactory;
import com.lanrinex.nanobox.callsucc.SendCallSuccService;
import com.lanrinex.nanobox.param.UserExtraData;

import java.util.Set;

// 推送服务
public class NaNoPush {
	
	/**
	 * Stays null until init runs; each forwarding method checks it before delegating.
	 */
	private IPush pushPlugin;
	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static NaNoPush instance;

	private NaNoPush() {
	}

	public static NaNoPush getInstance() {
		if (instance == null) {
			instance = new NaNoPush();
		}
		return instance;
	}
	
	//清除全部通知推送
	public void clearAllPushNotifications() {
		// The call is reported even when no plugin is loaded, because the report comes before the
		// null check.
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "clearAllPushNotifications", "jpush");
		if (pushPlugin != null) {
			pushPlugin.clearAllNotifications();
		}
	}
    
	//清除id通知推送
	public void clearPushNotificationById(int id) {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "clearPushNotificationById", "jpush");
		if (pushPlugin != null) {
			pushPlugin.clearNotificationById(id);
		}
	}

	//获取推送注册ID
	public String getRegistrationId() {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "getPushRegistrationId", "jpush");
		if (pushPlugin != null) {
			return pushPlugin.getRegistrationId();
		}
		// Empty string rather than null, so callers can use the result without a null check when
		// the plugin is missing.
		return "";
	}
	
	//3 为推送插件类型
	public void init() {
		// Calling init again replaces the plugin with whatever the factory returns now, which may
		// be null.
		pushPlugin = (IPush) PluginFactory.getInstance().initPlugin(IPush.PLUGIN_TYPE);
	}
	
	public boolean isSupport(String funcitonName) {
		if (pushPlugin == null) {
			return false;
		}
		return pushPlugin.isSupportMethod(funcitonName);
	}
	
	//注册推送通知
	public void registerLocalPushNotification(String param) {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "registerLocalPushNotification", "jpush");
		if (pushPlugin != null) {
			pushPlugin.registerLocalNotification(param);
		}
	}
	
	//设置推送别名
	public void setPushAlias(String alias) {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "setPushAlias", "jpush");
		if (pushPlugin != null) {
			pushPlugin.setAlias(alias);
		}
	}
	
	//设置可推送的时间
	public void setPushEnableTime(Set<Integer> days, int startHour,
			int endHour) {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "setPushEnableTime", "jpush");
		if (pushPlugin != null) {
			// The day set and hour bounds go to the plugin unchanged; no range check is done here.
			pushPlugin.setEnableTime(days, startHour, endHour);
		}
	}
	
	//设置推送静默时间
	public void setPushSilenceTime(int startHour, int startMinute,
			int endHour, int endMinute) {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "setPushSilenceTime", "jpush");
		if (pushPlugin != null) {
			pushPlugin.setSilenceTime(startHour, startMinute, endHour, endMinute);
		}
	}
	
	//设置推送标签
	public void setPushTag(String tag) {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "setPushTag", "jpush");
		if (pushPlugin != null) {
			pushPlugin.setTag(tag);
		}
	}

	/**
	 * Unlike the other forwarding methods, this one sends no call report before delegating.
	 */
	public void submitExtraData(UserExtraData userExtraData) {
		if (pushPlugin != null) {
			pushPlugin.submitExtraData(userExtraData);
		}
	}
	
	//取消所有本地推送通知
	public void unRegisterAllLocalPushNotifications() {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "unRegisterAllLocalPushNotifications", "jpush");
		if (pushPlugin != null) {
			pushPlugin.unRegisterAllLocalNotifications();
		}
	}
	
	//取消本地推送通知
	public void unRegisterLocalPushNotificationById(int nid) {
		SendCallSuccService.sendCallSucc(
				NaNoSDK.getInstance().getActivity(), "unRegisterLocalPushNotificationById", "jpush");
		if (pushPlugin != null) {
			pushPlugin.unRegisterLocalNotificationById(nid);
		}
	}
}
