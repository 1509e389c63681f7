package com.dalrerio.mixsdk.sdk.platform;

/**
 * Called when the player has confirmed leaving the game.
 */
public interface EagleExitListener {

    /**
     * Given to EaglePlatform.exitSDK, which passes it on to EagleSDK.exit.
     */
    void onGameExit();
}
