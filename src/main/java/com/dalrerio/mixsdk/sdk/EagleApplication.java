package com.dalrerio.mixsdk.sdk;

import android.app.Application;

/**
 * The Eagle mix SDK's application class, which a game's application extends.
 */
public class EagleApplication extends Application {
}
