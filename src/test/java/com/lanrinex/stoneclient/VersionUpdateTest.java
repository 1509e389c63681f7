package com.lanrinex.stoneclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrinex.servers.GameServers;
import com.lanrinex.stoneclient.update.UpdateDialog;
import com.lanrinex.testsupport.ExitGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class VersionUpdateTest extends GameTest {

    private GameServers servers;

    @Before
    public void startServers() throws Exception {
        servers = GameServers.start();
        // This is newer than the 1.0.0 the app sends in its check (see the expected query below),
        // so the dialog is offered.
        servers.newestVersion = "1.0.1";
        servers.apk = new byte[300 * 1024];
        // Filling with a nonzero byte lets the byte comparison of the installed file catch bytes
        // that were dropped or left at zero.
        Arrays.fill(servers.apk, (byte) 7);
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    private MainActivity startAndCheck() throws Exception {
        MainActivity activity = start();
        awaitVersionCheck();
        return activity;
    }

    @Test
    public void updateNowDownloadsTheApkOpensTheInstallerAndExits() throws Exception {
        MainActivity activity = startAndCheck();
        assertTrue(servers.received.toString(), servers.received.contains(
                "GET ver.update.example /game/version/android_ver.php?package=com.lanrinex.stoneclient&ver=1.0.0&channel=yeshen"));
        AlertDialog dialog = dialog();
        assertTrue(UpdateDialog.dialogIsShow);

        updateNow(dialog);

        // A status of 0 means the app called System.exit(0) after handing the file to the
        // installer; ExitGuard recorded it.
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);
        assertTrue(servers.received.contains("GET ver.update.example /game/apk/stoneclient-1.0.1.apk"));
        // plainHosts holds every host that reached port 80, so the version host must have been
        // asked over TLS only.
        assertFalse(servers.plainHosts.contains("ver.update.example"));
        // find matches by prefix, so the label may carry more text; its parent is the progress
        // view, which must still be visible.
        View progress = (View) find(dialog.getWindow().getDecorView(), "下载中...").getParent();
        assertEquals(View.VISIBLE, progress.getVisibility());
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(servers.apk, installed(installer));
    }

    @Test
    public void anApkUnderAHundredBytesIsInstalledToo() throws Exception {
        servers.apk = new byte[50];
        MainActivity activity = startAndCheck();
        updateNow(dialog());

        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(servers.apk, installed(installer));
    }

    @Test
    public void aFailedDownloadShowsTheButtonsAgainAndInstallsNothing() throws Exception {
        // An empty body with 404, and then with 204, must both count as a failed download.
        servers.apk = new byte[0];
        for (int status : new int[] {404, 204}) {
            servers.apkStatus = status;
            MainActivity activity = startAndCheck();
            View dialog = dialog().getWindow().getDecorView();
            updateNow(dialog());

            // A null status means System.exit was never reached.
            assertNull(ExitGuard.exitStatus);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(find(dialog, "下载失败").isShown());
            assertTrue(find(dialog, "立即更新").isShown());
        }
    }

    @Test
    public void updateLaterClosesTheDialog() throws Exception {
        startAndCheck();
        AlertDialog dialog = dialog();

        find(dialog.getWindow().getDecorView(), "下次更新").performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UpdateDialog.dialogIsShow);
    }

    @Test
    public void forcedUpdateOffersOnlyTheUpdateOrTheExit() throws Exception {
        servers.forceUpdate = true;
        startAndCheck();

        // ExitGuard turns System.exit into ExitException, which propagates out of performClick;
        // catching it lets the test check the status that was recorded.
        try {
            find(dialog().getWindow().getDecorView(), "退出游戏").performClick();
        } catch (ExitGuard.ExitException e) {
            // the exit
        }
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);
    }

    @Test
    public void noDialogForTheSameVersionForZeroOrForAServerError() throws Exception {
        // Same version as the app, "0", and a newer version served with status 500, where only the
        // status should prevent the dialog.
        for (String answer : new String[] {"1.0.0", "0", "500"}) {
            servers.newestVersion = answer.equals("500") ? "1.0.1" : answer;
            servers.versionCheckStatus = answer.equals("500") ? 500 : 200;
            startAndCheck();
            assertNull(answer, dialog());
        }
        // One check request per pass shows the check really ran three times, not just that no
        // dialog was shown.
        assertEquals(3, servers.received.stream().filter(r -> r.contains("android_ver.php")).count());
    }

    private void updateNow(AlertDialog dialog) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        find(decor, "立即更新").performClick();
        // Polls for up to 200 × 20 ms (about 4 s), running idle() so that posted main-thread work
        // proceeds. It stops on an exit or when the update button shows again, which is what a
        // failed download does. If the button is still shown right after the click, the loop ends
        // at once.
        for (int i = 0; i < 200 && ExitGuard.exitStatus == null && !find(decor, "立即更新").isShown(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Depth-first search returning the first TextView whose text starts with the prefix, visible
     * or not. It returns null if none matches; callers dereference the result, so a missing text
     * fails with NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
