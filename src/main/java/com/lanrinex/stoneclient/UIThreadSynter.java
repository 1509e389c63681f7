/*
 * Blocks the calling thread until a Runnable posted to the activity's UI thread has finished,
 * using a one-count latch that the posted task releases in a finally block, so the wait ends even
 * when the task throws.
 */
package com.lanrinex.stoneclient;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a Runnable on the UI thread and returns once it has run.
 */
public class UIThreadSynter {

    private Activity mActivity;

    public UIThreadSynter(Activity activity) {
        mActivity = activity;
    }

    public void run(final Runnable runnable) {
        final CountDownLatch done = new CountDownLatch(1);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // On interruption the wait ends early, perhaps before the task has run, and the
            // interrupt flag is set again for the caller to see.
            Thread.currentThread().interrupt();
        }
    }
}
