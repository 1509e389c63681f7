/*
 * Serves as the single entry point of an analytics SDK. The app calls initAnalyse once with a
 * context and an EagleEntity. After that, each report method builds a parameter string through
 * ParamsUtils and passes it to EagleHttpHelper, while the heartbeat report starts HeartbeatTask
 * instead. The token, event and payment entities passed to the report methods are kept in fields
 * that the getters return later, next to the context and preferences. Every report does nothing
 * until initAnalyse has run. A first run is found through a marker in shared preferences, and a
 * missing stored SUID starts a request for one.
 */
package com.dalrerio.mixsdk.analyse.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.dk.EagleSharedPreferences;
import com.dalrerio.mixsdk.analyse.sdk.entity.EagleEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EaglePayEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EagleToeknEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EventEntity;
import com.dalrerio.mixsdk.analyse.sdk.net.EagleHttpHelper;
import com.dalrerio.mixsdk.analyse.sdk.net.EagleSUIDHttpHelper;
import com.dalrerio.mixsdk.analyse.sdk.net.HeartbeatTask;
import com.dalrerio.mixsdk.analyse.sdk.utils.ParamsUtils;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;

public class EagleAnalyse {
	
	/**
	 * Holds the one instance; it is created on the first getInstance call and returned on every
	 * later call.
	 */
	private static EagleAnalyse         mEagleAnalyse = null;
	/**
	 * Key of the first-run marker kept in the preferences file named by Const.sp_name.
	 */
	private static String               isInstall     = "isInstall";
	
	/**
	 * Gate checked by every report method; initAnalyse sets it, and nothing in this class sets it
	 * back to false.
	 */
	private boolean        isInitSuccess      = false;
	private Context        context            = null;
	private EagleToeknEntity      mEagleToeknEntity       = null;
	private EagleEntity    mEagleEntity       = null;
	private EventEntity    mEventEntity       = null;
	private EaglePayEntity mEaglePayEntity    = null;
	private EagleSharedPreferences mEagleSharedPreferences = null;
	
	
	private EagleAnalyse(){
		
	}
	
	/**
	 * 采用单例模式
	 * @return EagleAnalyse
	 */
	public static EagleAnalyse getInstance(){
		if(mEagleAnalyse == null){
			mEagleAnalyse = new EagleAnalyse();
		}
		return mEagleAnalyse;
	}
	
	/**
	 * 初始化user action上报数据的sdk
	 * 
	 * @param context
	 * @param mEagleEntity
	 */
	public void initAnalyse(Context context,EagleEntity mEagleEntity){
		
		this.context = context;
		this.mEagleEntity = mEagleEntity;
		// This must be set before reportInstall runs below, because reportInstall returns without
		// reporting while the flag is false.
		isInitSuccess = true;
		mEagleSharedPreferences = EagleSharedPreferences.getInstance(context, Const.sp_name);
		String isInit = mEagleSharedPreferences.read(isInstall);
		// read gives "" for a key that was never saved, so only the first run takes this branch;
		// the marker is saved before reporting, so a later init never reports install again,
		// whatever the report's outcome.
		if(isInit == null || "".equals(isInit)){
			mEagleSharedPreferences.save(isInstall, "installed");
			this.reportInstall(); 
		}
		String suid = SUIDUtils.getInstance().read();
		Log.d(Const.TAG, "suid : " + suid);
		// An empty or null stored SUID starts a fetch; a stored one is kept as it is.
		if(suid == null || TextUtils.isEmpty(suid)){
			obtainSUID();
		}
	}
	
	/**
	 * <p>获取SUID</p>
	 */
	private void obtainSUID(){
		
		// Uses the context saved by initAnalyse, so this only works after that assignment.
		String suid_url = ParamsUtils.getInstance(context).editSUIDParams();
		EagleSUIDHttpHelper.getInstance().startTask(suid_url);
	}
	
	/**
	 * 记录install数据
	 */
	public void reportInstall(){
		// Calls made before initAnalyse are dropped, not queued for later.
		if(isInitSuccess){
			String params = ParamsUtils.getInstance(context).editInstallParams("install");
			EagleHttpHelper.getInstance().startTask(params);
		}
	}
	
	
	/**
	 * <p>用户启动</p>
	 */
	public void reportStartUp(){
		
		if(isInitSuccess){
			String params = ParamsUtils.getInstance(context).editStartupParams("startup");
			EagleHttpHelper.getInstance().startTask(params);
		}
	}
	
	/**
	 * <p>用户在选择登录和注册之后上报</p>
	 * 
	 * @param mEagleToeknEntity
	 */
	public void reportToken(EagleToeknEntity mEagleToeknEntity){
		
		if(isInitSuccess){
			// The entity is stored before the params are built, so any code reading
			// getEagleToeknEntity during that build sees the new value.
			this.mEagleToeknEntity = mEagleToeknEntity;
			String params = ParamsUtils.getInstance(context).editTokenParams("token");
			EagleHttpHelper.getInstance().startTask(params);
		}
	}
	
	/**
	 * <p>用户在线的心跳上报</p>
	 *    
	 * @param mEventEntity
	 */
	public void reportHeartbeat(EventEntity mEventEntity){
		
		if(isInitSuccess){
			// Stored before the heartbeat starts, so getEventEntity already returns it while the
			// task runs.
			this.mEventEntity = mEventEntity;
			HeartbeatTask.getInstance(context).startTask();
		}
	}
	
	/**
	 * <p>用户充值订单的数据上报</p>
	 * 
	 * @param mEaglePayEntity
	 */
	public void reportPayment(EaglePayEntity mEaglePayEntity){
		
		if(isInitSuccess){
			// Same order as reportToken: the entity is stored first, then the payment params are
			// built and sent.
			this.mEaglePayEntity = mEaglePayEntity;
			String params = ParamsUtils.getInstance(context).editPaymentParams("payment");
			EagleHttpHelper.getInstance().startTask(params);
		}
	}
	
	/**
	 * <p>销毁与EagleAnalyse相关的操作</p>
	 */
	public void onDestory(){
		
		// Only turns the heartbeat flag off; the init state and stored entities stay, so report
		// calls still work after this.
		HeartbeatTask.getInstance(context).setIsHeartbeat(false);
	}
	
	/**
	 * 获取context
	 * @return Context
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * 获取EagleEntity设备信息、渠道信息
	 * @return EagleEntity
	 */
	public EagleEntity getEagleEntity() {
		return mEagleEntity;
	}
	
	/**
	 * 获取EaglePayEntity支付的信息
	 * @return EaglePayEntity
	 */
	public EaglePayEntity getEaglePayEntity() {
		return mEaglePayEntity;
	}
	
	/**
	 * 获取EagleToeknEntity用户的token类型
	 * @return EagleToeknEntity
	 */
	public EagleToeknEntity getEagleToeknEntity() {
		return mEagleToeknEntity;
	}

	/**
	 * 获取EagleSharedPreferences实例化对象
	 * @return EagleSharedPreferences
	 */
	public EagleSharedPreferences getEagleSharedPreferences(){
		return mEagleSharedPreferences;
	}

	/**
	 * 获取EventEntity事件实体
	 * @return EventEntity
	 */
	public EventEntity getEventEntity() {
		return mEventEntity;
	}
	
}
