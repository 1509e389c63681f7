package com.lanrinex.nanobox;

import com.lanrinex.nanobox.param.UserExtraData;

import java.util.Set;

public interface IPush extends IPlugin {
	/**
	 * Type id that identifies the push plugin; it must differ from the other plugin types.
	 */
	public static final int PLUGIN_TYPE = 3;
	
	/**
	 * 上报游戏角色信息
	 * @param data 角色信息
	 */
	public abstract void submitExtraData(UserExtraData data);

	
	/**
	 * 停止接收推送。
	 */
	public abstract void stopPush();
	

	/**
	 * 恢复接收推送。
	 */
	public abstract void resumePush();
	
	/**
	 * 清除所有通知
	 */
	public abstract void clearAllNotifications();
	
	/**
	 * 根据通知ID删除该通知
	 * @param notificationId 通知id
	 */
	public abstract void clearNotificationById(int notificationId);
	
	
	/**
	 * 设置静默时段
	 * @param startHour 开始小时
	 * @param startMin 开始分钟
	 * @param endHour 结束小时
	 * @param endMin 结束分钟
	 */
	public abstract void setSilenceTime(int startHour, int startMin, int endHour, int endMin);
	
	
	/**
	 * 设置推送周期，哪几天才可以推送
	 * @param days 周期
	 * @param startHour 推送开始时间
	 * @param endHour 推送结束时间
	 */
	public abstract void setEnableTime(Set<Integer> days, int startHour, int endHour);

	
	/**
	 * 获取注册的registrationId
	 * @return registrationId
	 */
	public abstract String getRegistrationId();
	
	
	/**
	 * 设置tag
	 * @param tags tag
	 */
	public abstract void setTag(String tags);
	
    /**
     * 设置别名
     * @param alias 别名
     */
	public abstract void setAlias(String alias);
	
	/**
	 * 注册一个本地推送
	 * @param params 本地推送参数
	 */
	public abstract void registerLocalNotification(String params);
	
	/**
	 * 删除某个本地推送
	 * @param id 本地推送该通知的id
	 */
	public abstract void unRegisterLocalNotificationById(int id);
	
	/**
	 * 删除所有本地推送
	 */
	public abstract void unRegisterAllLocalNotifications();
	
}
