package com.dalrerio.mixsdk.sdk;

/**
 * The activity's events that a channel plugin takes (see EagleSDK.setActivityCallback); each does
 * nothing unless overridden.
 */
public class ActivityCallbackAdapter {

    /**
     * setActivityCallback replaces the whole adapter, so a plugin overrides only the events it
     * needs.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
