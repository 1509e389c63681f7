/*
 * Game-facing singleton of the Eagle SDK. Init, pay, role reports, exit and the three activity
 * events go to EagleSDK, while login and the supported-method query go to EagleUser's channel
 * plugin. It holds no state but its own instance, so whatever EagleSDK and EagleUser hold at each
 * call decides who answers.
 */
package com.dalrerio.mixsdk.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;

/**
 * The Eagle mix SDK's public face. The activity's pause, resume and destroy go to the channel's
 * activity callback; the channel takes no other event.
 */
public class EaglePlatform {

    private static EaglePlatform instance;

    private EaglePlatform() {
    }

    public static EaglePlatform getInstance() {
        // Created on the first call and kept from then on, so every later call returns the same
        // object.
        if (instance == null) {
            instance = new EaglePlatform();
        }
        return instance;
    }

    public void init(Activity activity, EagleInitListener listener) {
        EagleSDK.getInstance().init(activity, listener);
    }

    /**
     * The activity is not passed on, because the plugin uses the one EagleUser.init gave it.
     * Before that init, EagleUser has no plugin and this call throws NullPointerException.
     */
    public void login(Activity activity) {
        EagleUser.getInstance().login();
    }

    public boolean isSupportMethod(String method) {
        return EagleUser.getInstance().isSupportMethod(method);
    }

    /**
     * The activity is not used here; only the params and the order listener reach EagleSDK.
     */
    public void pay(Activity activity, PayParams payParams, ISDKOrderIDListener listener) {
        EagleSDK.getInstance().pay(payParams, listener);
    }

    public void submitExtraData(UserExtraData extraData) {
        EagleSDK.getInstance().submitExtraData(extraData);
    }

    public void exitSDK(EagleExitListener listener) {
        EagleSDK.getInstance().exit(listener);
    }

    /**
     * These three fetch EagleSDK's activity callback at call time, so a callback set later still
     * receives the events.
     */
    public void onPause() {
        EagleSDK.getInstance().getActivityCallback().onPause();
    }

    public void onResume() {
        EagleSDK.getInstance().getActivityCallback().onResume();
    }

    public void onDestroy() {
        EagleSDK.getInstance().getActivityCallback().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
