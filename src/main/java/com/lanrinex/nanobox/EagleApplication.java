/*
 * Forwards each IApplicationListener proxy call to the matching Application method inherited from
 * the mixsdk EagleApplication, so a caller holding only the listener can drive attach,
 * configuration change, create and terminate.
 */
package com.lanrinex.nanobox;

import android.content.Context;
import android.content.res.Configuration;

import com.lanrinex.nanobox.base.IApplicationListener;

public class EagleApplication extends com.dalrerio.mixsdk.sdk.EagleApplication implements IApplicationListener {

    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void onProxyConfigutationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onProxyCreate() {
        super.onCreate();

    }

    public void onProxyTerminate() {
        super.onTerminate();
    }

}
