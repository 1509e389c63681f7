package com.lanrinex.sg2d.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the SG2D engine's activity (the engine and its renderer are not rebuilt here).
 * It shows a plain GLESView, runs the initializer terms once the subclass's onCreate has
 * returned, and then marks the native application as running.
 */
public class SG2DActivity extends Activity {

    protected long cApplication;
    protected GLESView glView;

    protected void onCreate(Bundle savedInstanceState, int layoutResID, boolean hasTitle) {
        super.onCreate(savedInstanceState);
        SG2DNative.context = this;
        glView = new GLESView(this);
        setContentView(glView);
        final SG2DAppIniter initer = new SG2DAppIniter(new Runnable() {
            @Override
            public void run() {
                cApplication = 1;
            }
        });
        setupInitializer(initer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initer.start();
            }
        });
    }

    protected void setupInitializer(SG2DAppIniter initer) {
    }

    public void reportError(String title, String message) {
        Log.e("SG2D", title + ": " + message);
    }
}
