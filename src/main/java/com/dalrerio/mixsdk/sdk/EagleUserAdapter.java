package com.dalrerio.mixsdk.sdk;

/**
 * Base of a channel's user plugin: each call does nothing and no method is supported until the
 * channel overrides it.
 */
public abstract class EagleUserAdapter {

    public void login() {
    }

    public void switchLogin() {
    }

    public void logout() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void exit() {
    }

    /**
     * False for every name, so callers treat each method as missing unless a subclass says
     * otherwise.
     */
    public boolean isSupportMethod(String method) {
        return false;
    }
}
