/*
 * Plugs the NoxSDKPlatform-based flow into EagleSDK's user interface. Building an instance
 * initialises YeShenSDK with EagleSDK's params, so those params must be loaded first. Each
 * override forwards to YeShenSDK, and only the five names in supportedMethods count as supported.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.utils.Arrays;

public class YeShenUser extends EagleUserAdapter {

    private String[] supportedMethods = {"login",
            "switchLogin",
            "logout",
            "submitExtraData",
            "exit"};

    public YeShenUser(Activity activity) {
        YeShenSDK.getInstance().initSDK(EagleSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        YeShenSDK.getInstance().login();
    }

    /**
     * onLogout fires as soon as the platform logout has been started, without waiting for its
     * listener. On a successful logout, that listener then starts a new login.
     */
    @Override
    public void switchLogin() {
        YeShenSDK.getInstance().logout(true);
        EagleSDK.getInstance().onLogout();
    }

    /**
     * onLogout fires right after the platform logout is started. The listener later reports code 8
     * or 9 as well.
     */
    @Override
    public void logout() {
        YeShenSDK.getInstance().logout(false);
        EagleSDK.getInstance().onLogout();
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        YeShenSDK.getInstance().submitExtraData(extraData);
    }

    @Override
    public void exit() {
        YeShenSDK.getInstance().exitSDK();
    }

    /**
     * True only when method exactly matches one of the five names in supportedMethods, checked
     * through the project's Arrays helper.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }
}
