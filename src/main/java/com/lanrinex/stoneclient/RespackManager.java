package com.lanrinex.stoneclient;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import com.lanrinex.sg2d.android.SG2DAppIniter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the read-only disk, the game's resource pack shipped in the assets, into the app's
 * files, where the native game reads it.
 */
public class RespackManager {

    private static final String READ_ONLY_DISK_PACK = "readonlydisk.pak";
    private static final String READ_ONLY_DISK_DIR = "readonlydisk";

    private Activity mActivity;
    private MainActivity.GidType m_GidType;

    public RespackManager(Activity activity) {
        mActivity = activity;
    }

    public void setGidType(MainActivity.GidType gidType) {
        m_GidType = gidType;
    }

    /**
     * The install directory, or null when the disk has no room for the pack.
     */
    public String getReadOnlyDiskInstallLocation() {
        return getReadOnlyDiskInstallLocationWithOptions(true);
    }

    public String getReadOnlyDiskInstallLocationWithOptions(boolean checkFreeSpace) {
        File filesDir = mActivity.getFilesDir();
        // The whole pack's size must be free in the files folder; with checkFreeSpace false the
        // path is returned without the check.
        if (checkFreeSpace && new StatFs(filesDir.getPath()).getAvailableBytes() < packSize()) {
            return null;
        }
        return new File(filesDir, READ_ONLY_DISK_DIR).getAbsolutePath();
    }

    /**
     * Copies the pack into the location, then completes the initializer term, if one is given.
     */
    public void installReadOnlyDisk(String location, SG2DAppIniter.InitTerm term) {
        File dir = new File(location);
        // If the folder cannot be made, opening the output file fails and the copy throws.
        dir.mkdirs();
        try (InputStream in = mActivity.getAssets().open(READ_ONLY_DISK_PACK);
             OutputStream out = new FileOutputStream(new File(dir, READ_ONLY_DISK_PACK))) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException("read-only disk install failed", e);
        }
        // term is completed only after a full copy; a failed copy throws before it.
        if (term != null) {
            term.complete();
        }
    }

    public String getSDCardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private long packSize() {
        try (InputStream in = mActivity.getAssets().open(READ_ONLY_DISK_PACK)) {
            return in.available();
        } catch (IOException e) {
            throw new RuntimeException("read-only disk pack missing", e);
        }
    }
}
