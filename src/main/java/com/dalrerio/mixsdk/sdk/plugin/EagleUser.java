/*
 * Singleton that keeps one user plugin and passes login, account switch, role reports, exit and
 * the supported-method query to it unchanged.
 */
package com.dalrerio.mixsdk.sdk.plugin;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.EagleUserAdapter;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.YeShenUser;

/**
 * Holds the channel's user plugin (YeShen); each call goes to it.
 */
public class EagleUser {

    private static EagleUser instance;
    /**
     * Null until init. Every forwarding method dereferences it, so a call before init throws
     * NullPointerException.
     */
    private EagleUserAdapter userPlugin;

    private EagleUser() {
    }

    public static EagleUser getInstance() {
        if (instance == null) {
            instance = new EagleUser();
        }
        return instance;
    }

    /**
     * Creating the plugin starts the channel's init.
     */
    public void init(Activity activity) {
        // A second init replaces the plugin with a new one built for the given activity.
        userPlugin = new YeShenUser(activity);
    }

    public void login() {
        userPlugin.login();
    }

    public void switchLogin() {
        userPlugin.switchLogin();
    }

    public void submitExtraData(UserExtraData extraData) {
        userPlugin.submitExtraData(extraData);
    }

    public void exit() {
        userPlugin.exit();
    }

    public boolean isSupportMethod(String method) {
        return userPlugin.isSupportMethod(method);
    }
}
