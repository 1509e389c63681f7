package com.lanrinex.sg2d.android;

import android.content.Context;

/**
 * Stand-in for the SG2D engine's native bridge: the context the engine's utilities use, and a
 * view of what the native game stand-in (stubs/native/stoneClient.c) has received.
 */
public class SG2DNative {

    public static Context context;

    /**
     * The calls the native game received since the last call, one a line.
     */
    public static native String takeGameRecord();
}
