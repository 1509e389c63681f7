/*
 * Robolectric tests drive MainActivity through the inherited start(), build(), idle(), dialog()
 * and click() helpers. They read what the activity did from SG2DNative's game record, its dialogs,
 * its window flags and ExitGuard's exit status. Startup tests check the params handed to the game,
 * the disk it installs and the failures that stop it. Back tests cover each branch of
 * onBackPressed in turn: no game yet, keyboard shown, the channel's custom exit, registered
 * handlers, then the quit dialog. The custom exit is on after start, so tests that need the plain
 * back path turn it off first.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanrinex.sg2d.android.SG2DNative;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.lanrinex.testsupport.ExitGuard;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends GameTest {

    @Test
    public void startPassesParamsToTheGameAndInstallsTheReadOnlyDisk() {
        MainActivity activity = start();

        // Each param reaches the game as one "applicationSetParam name=value" line, so the checks
        // include the trailing newline and a longer value cannot match.
        String game = SG2DNative.takeGameRecord();
        String disk = activity.getFilesDir() + "/readonlydisk";
        assertTrue(game, game.contains("applicationSetParam readOnlyDisk=" + disk + "\n"));
        assertTrue(game, game.contains("applicationSetParam language=zh-CN\n"));
        assertTrue(game, game.contains("applicationSetParam spid=1001\n"));
        assertTrue(game, game.contains("applicationSetParam rechargeid=2001\n"));
        assertTrue(game, game.contains("applicationSetParam verName=1.0.0\n"));
        assertEquals(MainActivity.GidType.zh_CN, activity.m_GidType);
        // The read-only disk is a directory under the files dir holding readonlydisk.pak; only a
        // non-empty pak passes.
        assertTrue(new File(disk, "readonlydisk.pak").length() > 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(activity, MainActivity.singleton);
    }

    @Test
    public void noFreeSpaceStopsTheStartWithTheError() {
        // Registers the files dir with 100 blocks of which none are free or available, so the
        // start's space check fails and it throws an Error instead of starting.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100, 0, 0);
        try {
            start();
            fail("started without space");
        } catch (Error e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("可用空间不足"));
        }
    }

    @Test
    public void unlistedLanguageLeavesDefaultTexts() {
        // Rewrites the language meta-data in the package info before the start reads it; fr-FR
        // matches no GidType, so m_GidType stays null and the quit dialog keeps its English texts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lanrinex.stoneclient")
                .applicationInfo.metaData.putString("language", "fr-FR");
        MainActivity activity = start();
        withoutCustomExit();

        assertNull(activity.m_GidType);
        activity.onBackPressed();
        AlertDialog quit = dialog();
        assertEquals("Quit", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Sure to quit the game?", ((TextView) quit.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void missingPackageShowsTheErrorDialogWhoseButtonExits() {
        ActivityController<MainActivity> controller = build();
        // The package is removed after build() but before create(), so onCreate cannot read its
        // own package info; idle() then lets the error dialog show.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.lanrinex.stoneclient");
        controller.create();
        idle();

        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        // ExitGuard keeps the status the process was asked to exit with; the dialog's button must
        // ask for 0.
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);
    }

    @Test
    public void reportErrorShowsADialogWhoseButtonExits() {
        MainActivity activity = start();
        activity.reportError("ERROR", "broken");

        assertEquals("确定", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);
    }

    @Test
    public void backBeforeTheGameRunsFinishes() {
        // Only create() runs, so the game is not running yet and back finishes the activity
        // outright.
        MainActivity activity = build().create().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithTheKeyboardShownOnlyHidesIt() {
        MainActivity activity = start();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With the soft keyboard visible, back is spent on hiding it: the activity keeps running
        // and the game never hears applicationDoCustomExit.
        imm.showSoftInput(activity.getWindow().getDecorView(), 0);

        activity.onBackPressed();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(activity.isFinishing());
        assertFalse(SG2DNative.takeGameRecord().contains("applicationDoCustomExit"));
    }

    @Test
    public void backWithTheChannelsCustomExitHandsTheGameTheExit() {
        final MainActivity activity = start();
        final List<String> handlers = new ArrayList<String>();
        // This handler must not run: with the custom exit on, back goes to the game, which answers
        // true, and the activity shows its exit dialog instead of running handlers.
        activity.registerOnBackPressedHandler(new Runnable() {
            public void run() {
                handlers.add("handler");
            }
        });

        activity.onBackPressed();
        // idle() lets pending main-thread work run, so the exit dialog exists when dialog() looks
        // for it.
        idle();
        assertTrue(SG2DNative.takeGameRecord().contains("applicationDoCustomExit -> true"));
        assertEquals("退出游戏", shadowOf(dialog()).getTitle().toString());
        assertEquals("[]", handlers.toString());
    }

    @Test
    public void backRunsTheRegisteredHandlersEvenWhenOneThrows() {
        MainActivity activity = start();
        withoutCustomExit();
        final List<String> ran = new ArrayList<String>();
        // The first handler throws; onBackPressed must still go on to the second, and because
        // handlers are registered no quit dialog appears.
        activity.registerOnBackPressedHandler(new Runnable() {
            public void run() {
                throw new IllegalStateException("first handler fails");
            }
        });
        activity.registerOnBackPressedHandler(new Runnable() {
            public void run() {
                ran.add("second");
            }
        });

        activity.onBackPressed();
        assertEquals("[second]", ran.toString());
        assertNull(dialog());
    }

    @Test
    public void backWithoutHandlersAsksInTheGameLanguageAndQuitFinishes() {
        MainActivity activity = start();
        withoutCustomExit();
        activity.onBackPressed();

        // Without handlers or custom exit, back asks in the game's language, zh-CN from the
        // meta-data here; the positive button finishes the activity.
        AlertDialog quit = dialog();
        assertEquals("确定要退出游戏吗？", ((TextView) quit.findViewById(android.R.id.message)).getText().toString());
        assertEquals("取消", quit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** As with a channel that leaves the exit to the game. */
    private static void withoutCustomExit() {
        // The flag travels as the string "false" through the same game-message path the channel
        // uses.
        ServiceProvider.sendGameMessage(null, ServiceProvider.JM_SET_CUSTOM_EXIT, "false");
    }

    @Test
    public void lifecycleHandlersRunOnTheirEventsPreHandlersFirst() {
        // setup() runs create, start and resume; handlers are registered afterwards, so those
        // startup events are not recorded.
        ActivityController<MainActivity> controller = build().setup();
        idle();
        MainActivity activity = controller.get();
        final List<String> events = new ArrayList<String>();
        // Registered first and throwing, this pause handler checks that one failing handler does
        // not stop the later ones: "pause" still appears in both rounds.
        activity.registerPauseHandler(new Runnable() {
            public void run() {
                throw new IllegalStateException("a failing handler");
            }
        });
        // One recording handler per lifecycle event, each adding its own name, so the final list
        // shows which callbacks ran and in what order.
        for (final String name : new String[] {"pause", "stop", "restart", "start", "resume", "destroy"}) {
            Runnable handler = new Runnable() {
                public void run() {
                    events.add(name);
                }
            };
            switch (name) {
            case "pause": activity.registerPauseHandler(handler); break;
            case "stop": activity.registerStopHandler(handler); break;
            case "restart": activity.registerRestartHandler(handler); break;
            case "start": activity.registerStartHandler(handler); break;
            case "resume": activity.registerResumeHandler(handler); break;
            default: activity.registerDestoryandler(handler); break;
            }
        }
        // The new-intent and activity-result pairs are registered plain before pre, yet the
        // expected list has the pre handler first in each, so MainActivity runs pre handlers ahead
        // of the others whatever the registration order.
        activity.registerNewIntentHandler(new MainActivity.NewIntentHandler() {
            public void onNewIntent(Intent intent) {
                events.add("newIntent " + intent.getAction());
            }
        });
        activity.registerPreNewIntentHandler(new MainActivity.NewIntentHandler() {
            public void onNewIntent(Intent intent) {
                events.add("preNewIntent");
            }
        });
        activity.registerActivityResultHandler(new MainActivity.ActivityResultHandler() {
            public void onResult(int requestCode, int resultCode, Intent data) {
                events.add("result " + requestCode);
            }
        });
        activity.registerPreActivityResultHandler(new MainActivity.ActivityResultHandler() {
            public void onResult(int requestCode, int resultCode, Intent data) {
                events.add("preResult");
            }
        });
        activity.registerSaveInstanceStateHandler(new MainActivity.SaveInstanceStateHandler() {
            public void onSaveInstanceState(Bundle outState) {
                events.add("save");
            }
        });
        activity.registerWindowFocusChanged(new MainActivity.WindowFocusChangedHandler() {
            public void onWindowFocusChanged(boolean hasFocus) {
                events.add("focus " + hasFocus);
            }
        });
        activity.registerConfigurationChanged(new MainActivity.ConfigurationChangedHandler() {
            public void onConfigurationChanged(Configuration newConfig) {
                events.add("config");
            }
        });

        controller.newIntent(new Intent("again"));
        // onActivityResult, onWindowFocusChanged and onConfigurationChanged are called straight on
        // the activity; the controller drives the remaining lifecycle.
        activity.onActivityResult(7, 0, null);
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume(); // restart starts too
        activity.onWindowFocusChanged(true);
        activity.onConfigurationChanged(new Configuration());
        try {
            controller.pause().stop().destroy();
        } catch (ExitGuard.ExitException e) {
            // onDestroy ends the process after its handlers
        }

        // Trace: the new intent gives preNewIntent then "newIntent again" from its action, result
        // 7 follows preResult, then comes the first pause, save, stop, restart, start, resume
        // round; the second round, after focus and config, ends at destroy with no start or
        // resume.
        assertEquals("[preNewIntent, newIntent again, preResult, result 7, pause, save, stop, restart, start, resume,"
                + " focus true, config, pause, stop, destroy]", events.toString());
        // Even though destroy ended in ExitException, the status it recorded is 0.
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);
    }

}
