/*
 * Host user plugin that forwards login, logout, role-data submission and exit to the EagleSDK
 * singleton, always using the Activity given at construction. Creating it starts SDK
 * initialization with the parameters NaNoSDK holds, so a later login either finds the SDK ready or
 * waits for init through EagleSDK's pending-login flag.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;

/**
 * 用户相关接口
 */
public class EagleUser extends NaNoUserAdapter {

    /**
     * Names accepted by isSupportMethod; matching is exact and case-sensitive, so "Login" is not
     * supported.
     */
    private String[] supprotMethodStrings = new String[] { "login", "logout",
            "submitExtraData", "exit" };

    private Activity mActivity;

	public EagleUser(Activity activity) {
		super();
        this.mActivity = activity;
        // Init starts here rather than on first login, so the platform is usually ready by the
        // time the host calls login.
        EagleSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
    }
	/**
	 * 提交额外信息
	 */

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		EagleSDK.getInstance().submitExtraData(mActivity, userExtraData);
	}

	/**
	 * 是否支持该方法
	 * @param method 需要检查的方法
	 * @return boolean 是否支持该方法
	 */

	@Override
	public boolean isSupportMethod(String method) {
		boolean isSupport = false;
        for (String string : supprotMethodStrings) {
            if (string.equals(method)) {
                isSupport = true;
                break;
            }
        }
        return isSupport;
	}
	
	
    /**
    * 登录
    */
	@Override
	public void login() {
		EagleSDK.getInstance().login(mActivity);		
	}


	
    /**
    * 登出
    */
	@Override
	public void logout() {
		EagleSDK.getInstance().logout(mActivity);
	}
	
    /**
    * 退出SDK时调用
    */
	@Override
	public void exit() {
		EagleSDK.getInstance().exit(mActivity);
	}


}
