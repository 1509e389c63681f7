/*
 * Queues paths for the media scanner and vibrates the device once. One MediaScannerConnection is
 * created lazily and feeds it one path at a time. The canDoScan flag is true only while the
 * connection is idle. Connecting and each scan completion set it, and scanNextMediaFile clears it
 * when it starts the next queued path.
 */
package com.lanrinex.sg2d.android.os;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Vibrator;

import com.lanrinex.sg2d.android.SG2DNative;

import java.util.Vector;

public class ExtUtil {

    private static MediaScannerConnection mediaScanConnection;
    private static Vector<String> waitScanQueue;
    /**
     * False until the connection reports it is connected, and false again while a scan is running.
     */
    private static boolean canDoScan = false;

    public static void scanMediaFile(String path) {
        if (mediaScanConnection == null) {
            MediaScannerConnection.MediaScannerConnectionClient  mediaScanConnectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    canDoScan = true;
                    scanNextMediaFile();
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    canDoScan = true;
                    scanNextMediaFile();
                }
            };

            mediaScanConnection = new MediaScannerConnection(SG2DNative.context, mediaScanConnectionClient);
            waitScanQueue = new Vector<String>();
            
            // The path is queued before connect() is called: scanning starts only from
            // onMediaScannerConnected, which newer systems call inside connect().
            waitScanQueue.add(path);

            mediaScanConnection.connect();
        } else {
            waitScanQueue.add(path);
            scanNextMediaFile();
        }
    }

    /**
     * Starts the head of the queue only when idle; with canDoScan false or an empty queue it does
     * nothing, so a path added during a scan waits until onScanCompleted calls here.
     */
    private static synchronized void scanNextMediaFile() {
        if (canDoScan && waitScanQueue.size() > 0) {
            canDoScan = false;
            mediaScanConnection.scanFile(waitScanQueue.get(0), null);
            waitScanQueue.remove(0);
        }
    }

    public static void shakeDevice() {
        Vibrator vibrator = (Vibrator) SG2DNative.context.getSystemService(SG2DNative.context.VIBRATOR_SERVICE);
        // Vibrator pattern in milliseconds: wait 100, then vibrate 600; the repeat index -1 plays
        // it once.
        long [] pattern = {100, 600};  
        vibrator.vibrate(pattern, -1);
    }

}
