/*
 * Runs the NaNo SDK inside a started game against the GameServers started before each test, whose
 * received log holds every request made. Each test sets the server's update fields, starts the
 * game through startGame(), then drives the SDK either directly or through
 * MainActivity.serviceProvider messages. Results are read from the request log, NoxSDKPlatform's
 * recorded calls, the dialogs and the text the native game received. game gathers that text across
 * waits and is cleared between rounds.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bignox.sdk.NoxSDKPlatform;
import com.lanrinex.nanobox.IPush;
import com.lanrinex.nanobox.IShare;
import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.param.ShareParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.plugin.NaNoPush;
import com.lanrinex.nanobox.plugin.NaNoShare;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.updata.UpdateFlag;
import com.lanrinex.servers.GameServers;
import com.lanrinex.sg2d.android.SG2DNative;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The NaNo SDK as the game's start and ServiceProvider run it. */
public class NaNoSdkTest extends GameTest {

    private GameServers servers;
    private final StringBuilder game = new StringBuilder();

    @Before
    public void startServers() throws Exception {
        servers = GameServers.start();
        // A 120 KiB apk of zero bytes; the forced-update test compares the installed file against
        // it byte for byte.
        servers.apk = new byte[120 * 1024];
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    /** Starts the game (on the same device) and waits for NaNo's update check. */
    private MainActivity startGame() throws Exception {
        // Counts the update requests already made, since earlier starts in the same test also hit
        // the path; the wait needs one more than that and then either a finished check or an
        // update prompt.
        long checks = count("/api/sdk/update");
        MainActivity activity = start();
        await(() -> count("/api/sdk/update") > checks && (UpdateFlag.checkUpdateFinish || dialog() != null));
        return activity;
    }

    private long count(String path) {
        return servers.received.stream().filter(r -> r.contains(path)).count();
    }

    private boolean gameReceived(String text) throws Exception {
        // Every record taken is appended to game, so text that arrived during an earlier wait is
        // still found; the return value repeats the check after the wait.
        await(() -> game.append(SG2DNative.takeGameRecord()).indexOf(text) >= 0);
        return game.indexOf(text) >= 0;
    }

    @Test
    public void initCreatesTheConfiguredPluginsForwardsTheLifecycleAndChecksForAnUpdate() throws Exception {
        servers.nanoVersionCode = 1;
        ActivityController<MainActivity> controller = build().setup();
        // The query carries app id, channel, package and version code, and exactly one must
        // arrive; with the server's version code at 1 no update prompt is expected.
        await(() -> count("/api/sdk/update?appid=2001&channel=eagle&package=com.lanrinex.stoneclient&version_code=1") == 1);
        idle();
        assertNull(dialog());
        // Support follows the configured user plugin: exit is supported, switchLogin is not.
        assertTrue(NaNoUser.getInstance().isSupport("exit"));
        assertFalse(NaNoUser.getInstance().isSupport("switchLogin"));
        assertEquals(controller.get(), NaNoSDK.getInstance().getActivity());

        controller.pause().resume();
        // Lifecycle calls on the activity reach the Nox platform, so its call log ends with the
        // pause and resume just driven.
        assertTrue(NoxSDKPlatform.getInstance().calls.toString().endsWith("pause, resume]"));
    }

    @Test
    public void updatePromptsFollowTheModeAndAWaitingLoginRunsAfterThem() throws Exception {
        servers.nanoVersionCode = 2;
        servers.nanoUpdateText = "新版本";
        // Pairs of update mode and whether a prompt is expected on that start. resetSdks() runs
        // before every round, yet modes 1 and 2 prompt only on their first round, mode 3 prompts
        // on both and mode 0 never does.
        int[][] modesAndPrompts = {{0, 0}, {1, 1}, {1, 0}, {2, 1}, {2, 0}, {3, 1}, {3, 1}};
        for (int[] modeAndPrompt : modesAndPrompts) {
            servers.nanoUpdateMode = modeAndPrompt[0];
            resetSdks();
            startGame();
            // Login is requested while a prompt may be up; the game must not get the login answer
            // until the prompt is dismissed with its negative button.
            MainActivity.serviceProvider.handleGameMessage(ServiceProvider.CM_LOGIN, "");
            idle();
            AlertDialog prompt = dialog();
            assertEquals("mode " + modeAndPrompt[0], modeAndPrompt[1] == 1, prompt != null);
            if (prompt != null) {
                assertEquals("新版本", shadowOf(prompt).getMessage().toString());
                assertFalse(game.append(SG2DNative.takeGameRecord()).indexOf("sendGameMessage 1001") >= 0);
                click(prompt, DialogInterface.BUTTON_NEGATIVE);
            }
            // Whether or not a prompt showed, login then completes with "sendGameMessage 1001
            // 100001/"; game is cleared so the next round sees only its own text.
            assertTrue(gameReceived("sendGameMessage 1001 100001/"));
            game.setLength(0);
        }
    }

    @Test
    public void aForcedUpdateOnlyUpdatesAndTheUpdateIsDownloadedAndInstalled() throws Exception {
        servers.nanoVersionCode = 2;
        servers.nanoUpdateMode = 4;
        MainActivity activity = startGame();
        AlertDialog prompt = dialog();
        // Mode 4 hides the negative button, leaving only the update choice.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent installer = null;
        // Polls up to 250 times at 20 ms, about five seconds, for the installer intent the
        // download starts, idling each time so main-thread work runs.
        for (int i = 0; i < 250 && installer == null; i++) {
            Thread.sleep(20);
            idle();
            installer = shadowOf(activity).getNextStartedActivity();
        }
        // The apk is saved to a file ending in _temp.apk and opened with the package-archive type;
        // installed() reads it back for the byte comparison.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("_temp.apk"));
        assertArrayEquals(servers.apk, installed(installer));
        // The forced prompt stays on screen after the install starts, while a later dialog has
        // closed.
        assertTrue(prompt.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A 204 answer with an empty body: the latest dialog closes again but no installer is
        // started.
        servers.apkStatus = 204;
        servers.apk = new byte[0];
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payAndLoginAnswerZeroWithoutNetworkTwoBeforeInitAndNothingWithoutParams() throws Exception {
        MainActivity activity = startGame();
        // Pay with null params must have no effect the rest of the test can see.
        com.lanrinex.nanobox.EagleSDK.getInstance().pay(activity, null);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network, login and recharge both answer the game at once: 1005 with
        // the network text, then 1003 0, plus a dialog built from the same text.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity.serviceProvider.handleGameMessage(ServiceProvider.CM_LOGIN, "");
        MainActivity.serviceProvider.handleGameMessage(ServiceProvider.CM_RECHARGE, "0/35/S1/acc/2005/S1/acc");
        idle();
        assertTrue(gameReceived("sendGameMessage 1005 The network now is unavailable\nsendGameMessage 1003 0\n"));
        assertEquals("由于The network now is unavailable原因，取消充值了 如要重新购买时，请点击充值按钮",
                shadowOf(dialog()).getMessage().toString());

        game.setLength(0);
        shadowOf(cm).setActiveNetworkInfo(network);
        // Network restored and SDKs reset; with initStatus 1 the recharge still answers 1003 0 and
        // never reaches /api/pay/order.
        resetSdks();
        NoxSDKPlatform.getInstance().initStatus = 1;
        startGame();
        MainActivity.serviceProvider.handleGameMessage(ServiceProvider.CM_RECHARGE, "0/35/S1/acc/2005/S1/acc");
        idle();
        assertTrue(gameReceived("sendGameMessage 1003 0"));
        assertEquals(0, count("/api/pay/order"));
    }

    @Test
    public void pushAndShareWithoutPluginsAnswerNothingAndReportEachCall() throws Exception {
        startGame();
        // No push or share plugin is configured, so the facades answer empty or false, yet calls
        // are still reported to /api/sdk/callsucc: three requests, one naming setPushTag.
        assertEquals("", NaNoPush.getInstance().getRegistrationId());
        NaNoPush.getInstance().setPushTag("vip");
        NaNoPush.getInstance().submitExtraData(new UserExtraData());
        assertFalse(NaNoPush.getInstance().isSupport("setTag"));
        assertFalse(NaNoShare.getInstance().isSupport("share"));
        NaNoShare.getInstance().share(new ShareParams());

        await(() -> count("/api/sdk/callsucc") == 3);
        assertTrue(servers.received.stream().anyMatch(r -> r.contains("/api/sdk/callsucc") && r.contains("\"function\":\"setPushTag\"")));
    }

    @Test
    public void pushAndSharePluginsNamedInTheConfigAreCreatedAndCalled() throws Exception {
        startGame();
        // Reads SDKParams' private params Properties by reflection and adds plugin.3 and plugin.4
        // class names; init() on each facade then creates the named class through its Activity
        // constructor.
        Field config = com.lanrinex.nanobox.param.SDKParams.class.getDeclaredField("params");
        config.setAccessible(true);
        Properties params = (Properties) config.get(NaNoSDK.getInstance().getSDKParams());
        params.setProperty("plugin.3", TestPush.class.getName());
        params.setProperty("plugin.4", TestShare.class.getName());
        NaNoPush.getInstance().init();
        NaNoShare.getInstance().init();

        assertEquals("reg-" + TestPush.class.getSimpleName(), NaNoPush.getInstance().getRegistrationId());
        NaNoPush.getInstance().setPushTag("vip");
        ShareParams share = new ShareParams();
        NaNoShare.getInstance().share(share);
        assertTrue(NaNoShare.getInstance().isSupport("share"));
        // TestPush's constructor clears calls and push is created first, so the list runs: push's
        // activity, share's activity, the tag, the share.
        assertEquals("[activity, activity, tag vip, share]", TestPush.calls.toString());
    }

    /**
     * Records into TestPush.calls, so the order across both plugins lands in one list.
     */
    public static class TestShare implements IShare {
        public TestShare(Activity activity) { TestPush.calls.add("activity"); }
        public void share(ShareParams params) { TestPush.calls.add("share"); }
        public boolean isSupportMethod(String name) { return name.equals("share"); }
    }

    public static class TestPush implements IPush {
        static final List<String> calls = new CopyOnWriteArrayList<String>();
        public TestPush(Activity activity) { calls.clear(); calls.add("activity"); }
        public String getRegistrationId() { return "reg-" + getClass().getSimpleName(); }
        public void setTag(String tags) { calls.add("tag " + tags); }
        public boolean isSupportMethod(String name) { return true; }
        public void submitExtraData(UserExtraData data) { }
        public void stopPush() { }
        public void resumePush() { }
        public void clearAllNotifications() { }
        public void clearNotificationById(int id) { }
        public void setSilenceTime(int startHour, int startMin, int endHour, int endMin) { }
        public void setEnableTime(Set<Integer> days, int startHour, int endHour) { }
        public void setAlias(String alias) { }
        public void registerLocalNotification(String params) { }
        public void unRegisterLocalNotificationById(int id) { }
        public void unRegisterAllLocalNotifications() { }
    }
}
