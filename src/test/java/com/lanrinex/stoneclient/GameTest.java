package com.lanrinex.stoneclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.lanrinex.sg2d.android.SG2DNative;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.lanrinex.stoneclient.update.UpdateDialog;
import com.lanrinex.stoneclient.update.VersionUpdate;
import com.lanrinex.testsupport.ExitGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * Starts the game as a device would: MainActivity built by Robolectric, the native game stand-in
 * recording what it receives, System.exit turned into an ExitException.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void startClean() {
        MainActivity.singleton = null;
        UpdateDialog.dialogIsShow = false;
        // the device's disk: Robolectric's has no free space until it is given some
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        SG2DNative.takeGameRecord();
        ExitGuard.install();
    }

    @After
    public void stopClean() {
        ServiceProvider.sendGameMessage(null, ServiceProvider.JM_SET_CUSTOM_EXIT, "false");
        ExitGuard.uninstall();
    }

    protected static ActivityController<MainActivity> build() {
        return Robolectric.buildActivity(MainActivity.class);
    }

    protected static MainActivity start() {
        MainActivity activity = build().setup().get();
        idle();
        return activity;
    }

    /** Waits for the version check that the start runs last, then runs what it posted. */
    protected static void awaitVersionCheck() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof VersionUpdate) {
                thread.join(10000);
            }
        }
        idle();
    }

    /** Forgets the singletons that an earlier test's application left behind. */
    protected static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Waits up to 10 s for a condition that background work makes true. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Runs what is queued on the UI thread; an exit there ends the run, as on a device. */
    protected static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ExitGuard.ExitException e) {
            // recorded in ExitGuard.exitStatus
        }
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }
}
