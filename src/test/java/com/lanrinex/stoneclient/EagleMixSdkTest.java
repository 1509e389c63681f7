/*
 * Drives EaglePlatform directly over a NoxSDKPlatform whose public status fields choose each
 * answer and whose calls list records what reached it. Every listener callback is recorded as one
 * string in results, and tests compare whole lists, so both the order and the count of callbacks
 * are checked. The tests cover init, login, switching accounts, role data, payment and exit. Setup
 * starts the game, forgets its SDK singletons, and only then fetches nox, so nox is the fresh
 * instance rather than the one the game's start made.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.listener.NoxEvent;
import com.dalrerio.mixsdk.analyse.sdk.net.HeartbeatTask;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.ProductQueryResult;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.platform.EagleExitListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;
import com.dalrerio.mixsdk.sdk.verify.EagleOrder;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.lanrinex.servers.GameServers;
import com.lanrinex.testsupport.ExitGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Eagle mix SDK and its YeShen channel over the Nox stand-in, driven as the NaNo plugin drives it. */
public class EagleMixSdkTest extends GameTest {

    private GameServers servers;
    private MainActivity activity;
    private NoxSDKPlatform nox;
    private final EaglePlatform eagle = EaglePlatform.getInstance();
    /**
     * A copy-on-write list, because callbacks may add entries from other threads while await polls
     * the list.
     */
    private final List<String> results = new CopyOnWriteArrayList<String>();

    private final EagleInitListener listener = new EagleInitListener() {
        public void onInitResult(int code, String msg) { results.add("init " + code); }
        public void onPayResult(int code, String msg) { results.add("pay " + code); }
        public void onLoginResult(int code, EagleToken token) { results.add("login " + code + " " + token.getUserID()); }
        public void onSwitchAccount(EagleToken token) { results.add("switch"); }
        public void onLoginFail(int code, String msg) { results.add("loginFail " + code); }
        public void onLogout() { results.add("logout"); }
        public void onProductQueryResult(List<ProductQueryResult> products) { }
    };

    @Before
    public void startEagle() throws Exception {
        servers = GameServers.start();
        activity = start();
        resetSdks();    // the game's start made its own: this test drives the Eagle SDK itself
        nox = NoxSDKPlatform.getInstance();
    }

    @After
    public void stopServers() {
        HeartbeatTask.getInstance(activity).setIsHeartbeat(false);
        servers.stop();
    }


    private void init() throws Exception {
        eagle.init(activity, listener);
        idle();
    }

    /**
     * Notes the result count first and waits for one more entry, so the caller knows that
     * results.get(before) exists. await ends after about 10 s without failing.
     */
    private void login() throws Exception {
        int before = results.size();
        eagle.login(activity);
        idle();
        await(() -> results.size() > before);
    }

    @Test
    public void initAnswersOneOnNoxSuccessAndTwoOtherwiseAndTheLifecycleReachesNox() throws Exception {
        init();
        eagle.onPause();
        eagle.onResume();
        eagle.onStop();
        eagle.onDestroy();
        // The stop does not reach Nox; only pause, resume and destroy follow the init, which
        // carries ys_stoneclient.
        assertEquals("[init ys_stoneclient, pause, resume, destroy]", nox.calls.toString());
        await(() -> servers.reports.stream().anyMatch(r -> r.optString("what").equals("startup")));

        resetSdks();
        // results outlives the reset, so the list holds both answers: Nox success gives "init 1",
        // and initStatus 1 gives "init 2".
        NoxSDKPlatform.getInstance().initStatus = 1;
        init();
        assertEquals("[init 1, init 2]", results.toString());
    }

    @Test
    public void loginTakesTheTokenOfTheEagleServerIgnores1116AndFailsOtherwise() throws Exception {
        init();
        login();
        // Entry 0 is the init, so entry 1 is the login, carrying the Eagle server's user id
        // 100001.
        assertEquals("login 4 100001", results.get(1));
        await(() -> servers.reports.stream().anyMatch(r -> r.optString("what").equals("token")));
        // The token request to the Eagle server must carry the Nox user nox-10001.
        assertTrue(servers.received.stream().anyMatch(r -> r.contains("/api/user/token") && r.contains("nox-10001")));
        assertFalse(servers.plainHosts.contains("eagle.server.example"));

        // Status 1116 adds nothing to results, so this login is only idled, not awaited; status
        // 1001 then gives loginFail 5.
        nox.loginStatus = 1116;
        eagle.login(activity);
        idle();
        nox.loginStatus = 1001;
        login();
        assertEquals("[init 1, login 4 100001, loginFail 5]", results.toString());
    }

    @Test
    public void switchAccountLogsOutAndInAgainAndNoxLogoutsReachTheGame() throws Exception {
        init();
        login();
        assertTrue(eagle.isSupportMethod("switchLogin"));
        EagleUser.getInstance().switchLogin();
        idle();
        // switchLogin logs out and logs in again, giving four results.
        await(() -> results.size() == 4);
        // With logout status 9, the second switch logs out but never logs in again, so Nox sees no
        // third login. A logout that Nox itself finishes with code 0 then adds one more "logout".
        nox.logoutStatus = 9;
        EagleUser.getInstance().switchLogin();
        idle();
        nox.logoutListener.finish(new NoxEvent<>(0, nox.user));

        assertEquals("[init 1, login 4 100001, logout, login 4 100001, logout, logout]", results.toString());
        assertEquals("[init ys_stoneclient, login, logout, login, logout]", nox.calls.toString());
    }

    @Test
    public void roleDataOfNewRolesAndEnteringTheGameReachesNox() throws Exception {
        init();
        // Data types 1 to 5 are submitted, but only 2 (createRole) and 3 (entryGame) reach Nox,
        // each with its role id, role name and server.
        for (int type = 1; type <= 5; type++) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleID("r" + type);
            data.setRoleName("Hero");
            data.setServerID(3);
            eagle.submitExtraData(data);
        }
        idle();
        assertEquals("[init ys_stoneclient, createRole r2 Hero 3, entryGame r3 Hero 3]", nox.calls.toString());
        await(() -> servers.reports.stream().anyMatch(r -> r.optString("what").equals("heartbeat")));
    }

    @Test
    public void payMakesTheEagleOrderThenPaysThroughNox() throws Exception {
        init();
        login();
        final List<String> orders = new CopyOnWriteArrayList<String>();
        ISDKOrderIDListener orderListener = new ISDKOrderIDListener() {
            public void onFailed(int code, String msg) { orders.add("failed " + code); }
            public void onSuccess(EagleOrder order) { orders.add(order.getOrder()); }
        };
        // Consume statuses 1509, 7 and 0 map to pay results 33, 11 and 10, and each payment first
        // makes an Eagle order: E1, E2, E3.
        for (int status : new int[] {1509, 7, 0}) {
            nox.consumeStatus = status;
            int before = results.size();
            eagle.pay(activity, params(6), orderListener);
            await(() -> results.size() > before);
        }
        // Price 0 gets no order: the order listener hears code 2, and no pay result follows.
        eagle.pay(activity, params(0), orderListener);
        await(() -> orders.size() == 4);

        assertEquals("[E1, E2, E3, failed 2]", orders.toString());
        assertEquals("[init 1, login 4 100001, pay 33, pay 11, pay 10]", results.toString());
        // The Nox consume carries order E3, the price 6 as 600, and the notify URL for E3.
        assertTrue(nox.calls.contains("consume E3 600 http://eagle.server.example/api/pay/notify/E3"));
        // The order kept by the server carries the extension from params.
        assertEquals("game-order-6", servers.orders.get(0).optString("extension"));
        await(() -> servers.reports.stream().anyMatch(r -> r.optString("what").equals("payment")));
        assertEquals(600, servers.reports.stream().filter(r -> r.optString("what").equals("payment"))
                .findFirst().get().optJSONObject("data").optInt("money"));
    }

    /**
     * Example: price 6 gives product gems6, named "60 gems", with extension game-order-6.
     */
    private static PayParams params(int price) {
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setProductId("gems" + price);
        params.setProductName(price + "0 gems");
        params.setExtension("game-order-" + price);
        return params;
    }

    @Test
    public void exitAsksThePlayerWhenNoxHasNoExitScreenAndExitsAtOnceOtherwise() throws Exception {
        init();
        final List<String> exits = new CopyOnWriteArrayList<String>();
        eagle.exitSDK(new EagleExitListener() {
            public void onGameExit() { exits.add("onGameExit"); }
        });
        idle();
        // Under its default status Nox shows no exit screen, so Eagle asks with its own dialog.
        // The positive button calls onGameExit, and ExitGuard records exit status 0.
        assertEquals("确定要退出游戏吗？", shadowOf(dialog()).getMessage().toString());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[onGameExit]", exits.toString());
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);

        // The status is cleared so that the next assertion proves a new exit. With exitStatus 0,
        // the exit happens with no dialog and no listener.
        ExitGuard.exitStatus = null;
        nox.exitStatus = 0;
        eagle.exitSDK(null);
        idle();
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus);
    }
}
