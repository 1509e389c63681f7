/*
 * Tests the Eagle analytics against local GameServers, driving EagleAnalyseProxy and reading the
 * reports the servers collect in arrival order through what() and data(). The tests cover install
 * and startup reports with a single SUID fetch, reuse of a SUID kept in a file, token, payment and
 * heartbeat reports, and the end of the heartbeat after onDestory. They also cover the storage
 * helpers: external files, shared preferences and a SQLite table. Teardown turns the heartbeat off
 * before it stops the servers.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.dk.EagleSQLiteManager;
import com.dalrerio.mixsdk.analyse.sdk.dk.EagleSQLiteOpenHelper;
import com.dalrerio.mixsdk.analyse.sdk.dk.EagleSharedPreferences;
import com.dalrerio.mixsdk.analyse.sdk.net.HeartbeatTask;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;
import com.dalrerio.mixsdk.sdk.EagleAnalyseProxy;
import com.lanrinex.servers.GameServers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The Eagle analytics, driven through EagleAnalyseProxy as the SDK drives it. */
public class AnalyticsTest extends GameTest {

    private GameServers servers;
    private Context app;
    private EagleAnalyseProxy proxy;

    @Before
    public void startServers() throws Exception {
        servers = GameServers.start();
        app = RuntimeEnvironment.getApplication();
        proxy = EagleAnalyseProxy.getInstance();
    }

    @After
    public void stopServers() {
        HeartbeatTask.getInstance(app).setIsHeartbeat(false);
        servers.stop();
    }


    /**
     * servers.reports.get throws when fewer reports have arrived, so each test awaits the report
     * count before reading one.
     */
    private String what(int report) {
        return servers.reports.get(report).optString("what");
    }

    private JSONObject data(int report) {
        return servers.reports.get(report).optJSONObject("data");
    }

    @Test
    public void installIsReportedOnceStartupOnEveryInitAndTheSuidFetchedOnce() throws Exception {
        proxy.initAnalyse(app, 101, 2, 3, "ext", "1.2.0");
        com.dalrerio.mixsdk.analyse.sdk.dk.EagleExternalOverFroyo file =
                com.dalrerio.mixsdk.analyse.sdk.dk.EagleExternalOverFroyo.getInstance(app, Const.AnalyseFile.Analyse_file);
        // GameTest.await gives up silently after about 10 s, so a report that never arrives shows
        // up as a failing assertion below.
        await(() -> servers.reports.size() == 2 && !file.read().isEmpty());
        String suid = SUIDUtils.getInstance().read();
        // The SUID must be 32 characters long and match the one written to the analytics file.
        assertEquals(32, suid.length());
        assertEquals(suid, file.read());

        // The second init sends only a startup report, bringing the total to three.
        proxy.initAnalyse(app, 101, 2, 3, "ext", "1.2.0");
        await(() -> servers.reports.size() == 3);
        assertEquals("install", what(0));
        assertEquals("startup", what(1));
        assertEquals("startup", what(2));
        assertEquals("EagleAndroidSDK", servers.reports.get(2).optString("who"));
        assertEquals(101, data(2).optInt("app_id"));
        assertEquals(3, data(2).optInt("sub_channel_id"));
        assertEquals("com.lanrinex.stoneclient", data(2).optString("game_bundle"));
        assertEquals(suid, data(2).optString("suid"));
        // Only one SUID request across both inits: the second init reuses the stored SUID.
        assertEquals(1, servers.received.stream().filter(r -> r.contains("/gen?sign=")).count());
        // Neither analytics host may appear among the servers' plainHosts.
        assertFalse(servers.plainHosts.contains("logging.analytics.example") || servers.plainHosts.contains("suid.analytics.example"));
    }

    @Test
    public void theSuidComesFromTheFileWhenThePreferencesAreEmpty() throws Exception {
        // A SUID is seeded in the file with a trailing newline; the report must carry it without
        // the newline, and no SUID request may be made.
        com.dalrerio.mixsdk.analyse.sdk.dk.EagleExternalOverFroyo
                .getInstance(app, Const.AnalyseFile.Analyse_file).write("kept-suid\n");
        proxy.initAnalyse(app, 101, 2, 3, "ext", "1.2.0");
        await(() -> servers.reports.size() == 2);

        // Report 0 is install, so report 1 is the startup report that carries the SUID.
        assertEquals("kept-suid", data(1).optString("suid"));
        assertEquals(0, servers.received.stream().filter(r -> r.contains("/gen?sign=")).count());
    }

    @Test
    public void tokenPaymentAndHeartbeatReportsCarryTheirFieldsUntilTheHeartbeatStops() throws Exception {
        proxy.initAnalyse(app, 101, 2, 3, "ext", "1.2.0");
        proxy.reportToken(1, "u1", "player", "tok", "cu1", "cplayer", 0, "");
        proxy.reportPayment("o1", "u1", "p1", "60 gems", 6, "s1", "S1", "r1", "Hero", "35");
        proxy.reportHeartbeat("u1", 1, "s1", "S1", "r1", "Hero", "35");
        // Runs the work the calls posted to the main looper; with install and startup, the three
        // calls bring the report count to five.
        idle();
        await(() -> servers.reports.size() == 5);

        assertEquals("token", what(2));
        assertEquals("tok", data(2).optString("token"));
        assertEquals(1, data(2).optInt("success"));
        assertEquals("payment", what(3));
        // The proxy's payment of 6 is reported as money 600, one hundred times the value given.
        assertEquals(600, data(3).optInt("money"));
        assertEquals("o1", data(3).optString("order_id"));
        assertEquals("heartbeat", what(4));
        assertEquals("Hero", data(4).optString("role_name"));

        // Advancing the main looper clock by one heartbeat interval must yield exactly one more
        // heartbeat, six reports in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HeartbeatTask.HEARTBEAT_INTERVAL));
        await(() -> servers.reports.size() == 6);
        assertEquals("heartbeat", what(5));

        EagleAnalyse.getInstance().onDestory();
        // Three more intervals pass after onDestory, plus 200 ms of real time for a report already
        // in flight, and the count must stay at six.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * HeartbeatTask.HEARTBEAT_INTERVAL));
        Thread.sleep(200);
        assertEquals(6, servers.reports.size());
    }

    @Test
    public void externalFilesWriteAndReadAndANameLeftEmptyHasNoFile() {
        com.dalrerio.mixsdk.sdk.utils.EagleExternalOverFroyo files =
                com.dalrerio.mixsdk.sdk.utils.EagleExternalOverFroyo.getInstance(app);
        // An empty name leaves no file behind, so the write must throw.
        files.createExternalFile("");
        try {
            files.write("x");
            fail("wrote without a file");
        } catch (RuntimeException expected) {
        }
        files.createExternalFile("one.txt");
        files.write("a\nb");
        // Line breaks are dropped on reading, so "a\nb" reads back as "ab".
        assertEquals("ab", files.read());

        com.dalrerio.mixsdk.analyse.sdk.dk.EagleExternalOverFroyo unnamed =
                com.dalrerio.mixsdk.analyse.sdk.dk.EagleExternalOverFroyo.getInstance(app, "");
        try {
            unnamed.read();
            fail("read without a file");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void sharedPreferencesReadWhatWasSavedAndNothingForAnEmptyTag() {
        EagleSharedPreferences prefs = EagleSharedPreferences.getInstance(app, Const.sp_name);
        prefs.save("k", "v");
        assertEquals("v", prefs.read("k"));
        // A missing key reads as an empty string, but an empty tag reads as null.
        assertEquals("", prefs.read("other"));
        assertNull(prefs.read(""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sqliteTableCreatedByTheManagerInsertsQueriesModifiesAndDeletes() throws Exception {
        EagleSQLiteManager.getInstance(app).createDatabase(
                "CREATE TABLE " + Const.SQLConst.UniqueIdentifier_table + " (id TEXT PRIMARY KEY, suid TEXT)",
                Const.SQLConst.UniqueIdentifier_table);
        // The helper is taken from the manager's private SQLiteList. Index 0 is this test's table
        // because GameTest.resetSdks forgets the manager singleton before each test.
        Field list = EagleSQLiteManager.class.getDeclaredField("SQLiteList");
        list.setAccessible(true);
        EagleSQLiteOpenHelper table = ((List<EagleSQLiteOpenHelper>) list.get(EagleSQLiteManager.getInstance(app))).get(0);

        ContentValues row = new ContentValues();
        row.put("id", "1");
        row.put("suid", "first");
        table.insert(row);
        ContentValues changed = new ContentValues();
        changed.put("suid", "second");
        // modify changes the row whose id is "1", so the query must find the suid "second".
        table.modify("1", changed);
        Cursor cursor = table.query(null, "id=?", new String[] {"1"}, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("second", cursor.getString(cursor.getColumnIndexOrThrow("suid")));
        cursor.close();

        table.delete("1");
        // After the delete, a query over the whole table must find no rows.
        assertEquals(0, table.query(null, null, null, null, null, null, null).getCount());
        try {
            // Inserting an empty row must throw.
            table.insert(new ContentValues());
            fail("inserted nothing");
        } catch (RuntimeException expected) {
        }
    }
}
