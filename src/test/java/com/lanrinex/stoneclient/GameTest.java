package com.lanrinex.stoneclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bignox.sdk.NoxSDKPlatform;
import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.dk.EagleSQLiteManager;
import com.dalrerio.mixsdk.analyse.sdk.dk.EagleSharedPreferences;
import com.dalrerio.mixsdk.analyse.sdk.net.HeartbeatTask;
import com.dalrerio.mixsdk.analyse.sdk.utils.DeviceUtils;
import com.dalrerio.mixsdk.analyse.sdk.utils.GameUtils;
import com.dalrerio.mixsdk.analyse.sdk.utils.ParamsUtils;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;
import com.dalrerio.mixsdk.sdk.EagleAnalyseProxy;
import com.dalrerio.mixsdk.sdk.YeShenSDK;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.base.PluginFactory;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoPush;
import com.lanrinex.nanobox.plugin.NaNoShare;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.updata.UpdateFlag;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the game as a device would: MainActivity built by Robolectric, the native game stand-in
 * recording what it receives, System.exit turned into an ExitException.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void startClean() throws Exception {
        resetSdks();
        // Cleared so no earlier test's activity is found.
        MainActivity.singleton = null;
        UpdateDialog.dialogIsShow = false;
        // the device's disk: Robolectric's has no free space until it is given some
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        SG2DNative.takeGameRecord();
        // From here on, System.exit throws ExitException instead of ending the JVM.
        ExitGuard.install();
    }

    @After
    public void stopClean() {
        // Custom exit is turned off after every test, with no provider as the sender.
        ServiceProvider.sendGameMessage(null, ServiceProvider.JM_SET_CUSTOM_EXIT, "false");
        ExitGuard.uninstall();
    }

    protected static ActivityController<MainActivity> build() {
        return Robolectric.buildActivity(MainActivity.class);
    }

    protected static MainActivity start() {
        // Bugly, started by the channel, ends the process on any uncaught exception: not in tests
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        MainActivity activity = build().setup().get();
        // The handler saved before setup is put back once the activity is built.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        idle();
        return activity;
    }

    /** Forgets the SDKs that an earlier test's application started: each test starts anew. */
    protected static void resetSdks() throws Exception {
        // Each listed class has its static self-typed fields set to null.
        resetSingletons(NaNoSDK.class, com.lanrinex.nanobox.EagleSDK.class, NaNoUser.class, NaNoPay.class,
                NaNoPush.class, NaNoShare.class, PluginFactory.class, EaglePlatform.class,
                com.dalrerio.mixsdk.sdk.EagleSDK.class, YeShenSDK.class, EagleUser.class, NoxSDKPlatform.class,
                EagleAnalyse.class, EagleAnalyseProxy.class, ParamsUtils.class, DeviceUtils.class, GameUtils.class,
                SUIDUtils.class, EagleSharedPreferences.class, HeartbeatTask.class, EagleSQLiteManager.class,
                com.dalrerio.mixsdk.analyse.sdk.dk.EagleExternalOverFroyo.class,
                com.dalrerio.mixsdk.sdk.utils.EagleExternalOverFroyo.class);
        // These static update flags would otherwise carry over from an earlier test.
        UpdateFlag.checkUpdateFinish = false;
        UpdateFlag.loginAfterCheckUpdate = false;
        UpdateFlag.pointLoginAfterCheckUpdate = false;
        // FileProvider keeps the folders of the first test's application
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Waits for the version check that the start runs last, then runs what it posted. */
    protected static void awaitVersionCheck() throws InterruptedException {
        // Each live VersionUpdate thread is given up to 10 s to finish.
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
                // Only fields of exactly the class's own type are cleared, e.g. a static NaNoSDK
                // field in NaNoSDK. Other static fields keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Waits up to 10 s for a condition that background work makes true. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms make 10 s. It returns without failing when the condition never
        // holds, so the caller's assertions report it. UI work is run each round.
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

    /** The dialog in front, but NaNo's progress tip; null when none shows. */
    protected static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, so the dialog in front wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // ProgressDialog extends AlertDialog, so it has to be excluded by name.
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The package that the installer is given, read as the installer reads it. */
    protected static byte[] installed(Intent installer) throws Exception {
        // The installer reads the package only through a content uri with a read grant.
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(installer.getData())) {
            return in.readAllBytes();
        }
    }

    protected static void click(AlertDialog dialog, int which) {
        // Idles after the click so that what the click posted runs.
        dialog.getButton(which).performClick();
        idle();
    }
}
