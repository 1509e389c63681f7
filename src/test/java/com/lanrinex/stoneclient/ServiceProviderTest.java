/*
 * Tests the game's ServiceProvider after a real start: setup starts GameServers, starts
 * MainActivity and waits for its first update request. send() passes a game message to the
 * provider and idles; awaitGame() waits for the answer the native game gets, building game up
 * across takes. One test swaps every hook for a recorder to check how payloads are parsed. The
 * rest run the provider MainActivity made against the servers and NoxSDKPlatform's status
 * switches.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bignox.sdk.NoxSDKPlatform;
import com.lanrinex.servers.GameServers;
import com.lanrinex.sg2d.android.SG2DNative;
import com.lanrinex.stoneclient.sp.NaNoServiceProvider;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;
import com.lanrinex.stoneclient.update.UpdateDialog;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's ServiceProvider as MainActivity creates it: the game's messages in, JM_* messages out. */
public class ServiceProviderTest extends GameTest {

    private GameServers servers;
    private MainActivity activity;
    private final StringBuilder game = new StringBuilder();

    @Before
    public void startTheGame() throws Exception {
        servers = GameServers.start();
        activity = start();
        await(() -> servers.received.stream().anyMatch(r -> r.contains("/api/sdk/update")));
        idle();
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    private void send(int code, String payload) {
        MainActivity.serviceProvider.handleGameMessage(code, payload);
        idle();
    }

    /** Waits until the native game has received the text, keeping what it received. */
    private void awaitGame(String text) throws Exception {
        await(() -> game.append(SG2DNative.takeGameRecord()).indexOf(text) >= 0);
        // The assertion message carries everything received so far, showing what arrived instead
        // when the wait times out.
        assertTrue(game.toString(), game.indexOf(text) >= 0);
    }

    @Test
    public void eachGameMessageReachesItsHookWithItsPayloadParsedAndMalformedOnesAreSkipped() {
        final List<String> hooks = new ArrayList<String>();
        // An anonymous NaNoServiceProvider whose hooks only record their name and arguments; the
        // initializer gives it the started activity as mActivity.
        ServiceProvider sp = new NaNoServiceProvider() {
            { mActivity = activity; }
            void rec(Object... call) { hooks.add(Arrays.toString(call)); }
            public void login() { rec("login"); }
            public void logout(int lv, String server, String role, String account) { rec("logout", lv, server, role, account); }
            public void showUserCenter() { rec("userCenter"); }
            public void showGameBBS() { rec("bbs"); }
            // Also records rechargeType and sAccount, which the provider fills from the payload
            // before calling this hook.
            public void recharge(int goods, int lv, String server, String account) { rec("recharge", goods, lv, server, account, rechargeType, sAccount); }
            public void recharge(int goods, String yabao, String server, String account, String price, String extra) { rec("rechargeGood", goods, yabao, server, account, price, extra, rechargeType); }
            public void customExit() { rec("customExit"); }
            public void userEnterGame(int id, String server, String role, String account, int lv, int vip, long time) { rec("enter", id, server, role, account, lv, vip, time); }
            public void userCreateChar(int id, String server, String role, String account, int lv, long date) { rec("create", id, server, role, account, lv, date); }
            public void loginByAccountType(String type) { rec("loginByType", type); }
            public void notifyAccountLogout(String type) { rec("notifyLogout", type); }
            public void charLevelChange(int id, int lv) { rec("level", id, lv); }
            public void charVipLevelChange(int lv, int vip, int diamond) { rec("vip", lv, vip, diamond); }
            public void acountLogin(int type) { rec("accountLogin", type); }
            public void charLevelUp(String role, String uid, int lv) { rec("levelUp", role, uid, lv); }
            public void bindAccountLogin(int type) { rec("bind", type); }
            public void unRegister() { rec("unregister"); }
            public void pushSwitch(int open) { rec("push", open); }
            public void rechargeSuccess(int vipGood) { rec("rechargeSuccess", vipGood); }
            public void startDup(String dup, String role) { rec("dupStart", dup, role); }
            public void finishDup(String role, String dup, int result, int duration) { rec("dupFinish", role, dup, result, duration); }
            public void jpushLocalNotify(String msg, String time) { rec("notify", msg, time); }
            public void userRename(String name) { rec("rename", name); }
        };
        // Code and payload pairs, sent in order. Malformed ones must produce no record: 2002 with
        // an empty field, 2005 one field short, 2010 with an empty payload and the unknown 2999.
        Object[][] messages = {
            {2001, ""}, {2002, "35/S1/Hero/acc"}, {2002, "35/S1/Hero/"}, {2002, "35//Hero/acc"}, {2003, null}, {2004, null},
            {2005, "2/35/S1/acc/2005/S2/acc2"}, {2005, "2/35/S1/acc/2005/S2"}, {2006, null},
            {2007, "3/S3/Hero/acc/35/2/1700000000"}, {2008, "3/S3/Hero/acc/1/1700000000"}, {2009, "qq"}, {2010, ""},
            {2011, "7/36"}, {2012, "3"}, {2013, "36/3/100"}, {2014, "2"}, {2101, "ignored"},
            {2102, "1/300/S1/acc/30/gift/2102/S2/acc2"}, {2103, "Hero/u7/37"}, {2109, null}, {2111, "4"}, {2112, "1"},
            {2113, "5"}, {2114, "cave/Hero"}, {2115, "Hero/cave/1/90"}, {2116, "hi/60/more"}, {2117, "Hero2"}, {2999, "x"},
        };
        for (Object[] message : messages) {
            sp.handleGameMessage((Integer) message[0], (String) message[1]);
        }
        // With the update dialog flagged as showing, this CM_LOGIN must not reach login(), so
        // [login] appears only once.
        UpdateDialog.dialogIsShow = true;
        sp.handleGameMessage(ServiceProvider.CM_LOGIN, "");
        idle();

        // Tracing the first recharge, "2/35/S1/acc/2005/S2/acc2" gives goods 2, level 35, server
        // S1, account acc, rechargeType 2005 and sAccount acc2; S2 reaches no hook argument.
        // Likewise "hi/60/more" yields only hi and 60.
        assertEquals("[[login], [logout, 35, S1, Hero, acc], [userCenter], [bbs], [recharge, 2, 35, S1, acc, 2005, acc2],"
                + " [customExit], [enter, 3, S3, Hero, acc, 35, 2, 1700000000], [create, 3, S3, Hero, acc, 1, 1700000000],"
                + " [loginByType, qq], [level, 7, 36], [vip, 36, 3, 100], [accountLogin, 2],"
                + " [rechargeGood, 1, 300, S1, acc, 30, gift, 2102], [levelUp, Hero, u7, 37], [unregister], [bind, 4],"
                + " [push, 1], [rechargeSuccess, 5], [dupStart, cave, Hero], [dupFinish, Hero, cave, 1, 90],"
                + " [notify, hi, 60], [rename, Hero2]]", hooks.toString());
        // Handling these messages also leaves the activity's m_GidType at ko_KR.
        assertEquals(MainActivity.GidType.ko_KR, activity.m_GidType);
    }

    @Test
    public void loginGoesThroughNoxAndTheEagleServerToJmLoginAndFailsToJmLoginFail() throws Exception {
        send(ServiceProvider.CM_LOGIN, "");
        awaitGame("sendGameMessage 1001 100001/");
        // With loginStatus 1001 the Nox login fails, and the provider answers the game with 1005
        // and the eagle failure text.
        NoxSDKPlatform.getInstance().loginStatus = 1001;
        send(ServiceProvider.CM_LOGIN, "");
        awaitGame("sendGameMessage 1005 eagle sdk login failed");
    }

    @Test
    public void rechargeFailsWhenUnpaidAndSucceedsWhenPaid() throws Exception {
        // By default the consume does not pay: order E1 for 600 is consumed with its notify URL,
        // the game gets 1003 0 and a failure dialog shows.
        send(ServiceProvider.CM_RECHARGE, "0/35/S1/acc/2005/S1/acc");
        awaitGame("sendGameMessage 1003 0");
        assertEquals("元宝充值失败", shadowOf(dialog()).getTitle().toString());
        assertTrue(NoxSDKPlatform.getInstance().calls.contains("consume E1 600 http://eagle.server.example/api/pay/notify/E1"));

        // consumeStatus 0 lets the consume pay; the second order posted, index 1, carries coinNum
        // 300 and price 30, the payload's second and fifth fields.
        NoxSDKPlatform.getInstance().consumeStatus = 0;
        send(ServiceProvider.CM_RECHARGE_GOOD, "1/300/S1/acc/30/gift/2102/S1/acc");
        awaitGame("sendGameMessage 1003 1");
        assertEquals("您购买的300元宝正常放到您的账号了", shadowOf(dialog()).getMessage().toString());
        assertEquals(300, servers.orders.get(1).optInt("coinNum"));
        assertEquals(30, servers.orders.get(1).optInt("price"));
    }

    @Test
    public void enteringTheGameSendsTheRoleToNoxAndStartsTheHeartbeat() throws Exception {
        send(ServiceProvider.CM_USER_ENTER_GAME, "3/S3/Hero/acc/35/2/1700000000");
        // The role name fills both name slots and the payload's first field, 3, the last; the
        // heartbeat report then carries level 35, the payload's fifth field.
        assertTrue(NoxSDKPlatform.getInstance().calls.toString(), NoxSDKPlatform.getInstance().calls.contains("entryGame Hero Hero 3"));
        await(() -> servers.reports.stream().anyMatch(r -> r.optString("what").equals("heartbeat")));
        assertEquals("35", servers.reports.stream().filter(r -> r.optString("what").equals("heartbeat"))
                .findFirst().get().optJSONObject("data").optString("role_level"));
    }

    @Test
    public void logoutReachesTheGameThroughOnLogoutCallBackAndLogsInAgain() throws Exception {
        send(ServiceProvider.CM_LOGIN, "");
        awaitGame("sendGameMessage 1001 100001/");
        // Cleared so the awaited 1001 answer is the one after logout, and onLogoutCallBack must be
        // among what arrived with it.
        game.setLength(0);
        send(ServiceProvider.CM_LOGOUT, "35/S1/Hero/acc");
        awaitGame("sendGameMessage 1001 100001/");
        assertTrue(game.toString(), game.indexOf("onLogoutCallBack") >= 0);
    }

    @Test
    public void buglyStartsWithTheChannelAndTheProcessNameDecidesTheMainProcess() {
        // Bugly is started with the placeholder app id.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        ServiceProvider sp = MainActivity.serviceProvider;
        // getProcessName resolves a pid: the test JVM's own pid names a java process, while -1
        // yields null.
        assertTrue(sp.getProcessName((int) ProcessHandle.current().pid()).contains("java"));
        assertNull(sp.getProcessName(-1));
        // getSPID gives the spid 1001 that the start also passes to the game.
        assertEquals("com.lanrinex.stoneclient", sp.getPackageName());
        assertEquals("1001", sp.getSPID());
    }

    @Test
    public void genUUIDIs32HexDigitsAndADigitThatRotates() {
        ServiceProvider sp = MainActivity.serviceProvider;
        String first = sp.genUUID();
        // 32 lowercase hex digits, then one decimal digit; each later call steps that digit by one
        // modulo 10, so 8 is followed by 9, then 0.
        assertTrue(first, first.matches("[0-9a-f]{32}[0-9]"));
        int digit = first.charAt(32) - '0';
        for (int i = 1; i <= 10; i++) {
            assertEquals((digit + i) % 10, sp.genUUID().charAt(32) - '0');
        }
    }
}
