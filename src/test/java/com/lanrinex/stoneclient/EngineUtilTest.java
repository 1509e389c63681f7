/*
 * Tests two ExtUtil helpers under Robolectric. Media scans go through a content provider
 * registered under the "media" authority, which records each scanned file name and marks any scan
 * that overlaps another. shakeDevice is checked through the vibrator's recorded pattern.
 */
package com.lanrinex.stoneclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;

import com.lanrinex.sg2d.android.os.ExtUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineUtilTest extends GameTest {

    /** The system's media store: records each scan and fails on one that overlaps another. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<String> scanned = new CopyOnWriteArrayList<String>();
        /**
         * Set for 20 ms around each scan, so a call that arrives during another scan adds
         * "overlap" before its own name and the list comparison fails.
         */
        static volatile boolean scanning;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (scanning) {
                scanned.add("overlap");
            }
            scanning = true;
            SystemClock.sleep(20);
            scanned.add(new File(arg).getName());
            scanning = false;
            Bundle result = new Bundle();
            result.putParcelable("uri", Uri.parse("content://media/external/file/" + scanned.size()));
            return result;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void queuedMediaFilesAreScannedOneAtATime() throws Exception {
        // Registered before the activity starts, so every scan below goes through this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity activity = start();
        File dir = activity.getExternalFilesDir(null);

        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            File file = new File(dir, name);
            file.createNewFile();
            ExtUtil.scanMediaFile(file.getPath());
        }
        // Polls for up to 200 × 10 ms = 2 s until three names arrive; the assertion then checks
        // their order and that no "overlap" was recorded.
        for (int i = 0; i < 200 && MediaStoreProvider.scanned.size() < 3; i++) {
            Thread.sleep(10);
        }
        assertEquals("[a.png, b.png, c.png]", MediaStoreProvider.scanned.toString());
    }

    @Test
    public void shakeDeviceVibratesOnce() {
        MainActivity activity = start();
        ExtUtil.shakeDevice();

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // By Android's pattern rules, the device waits 100 ms and then vibrates 600 ms; a repeat
        // of -1 plays the pattern once.
        assertArrayEquals(new long[] {100, 600}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }
}
