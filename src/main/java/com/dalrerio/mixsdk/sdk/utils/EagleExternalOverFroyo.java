/*
 * Keeps one named file in a cache directory obtained from ExternalOverFroyoUtils and stores a
 * single string in it. createExternalFile must run first to set cacheFile; write replaces the
 * whole file and read returns its text. Both throw a RuntimeException while cacheFile is still
 * null, and all three share the cacheFile of the one process-wide instance.
 */
package com.dalrerio.mixsdk.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class EagleExternalOverFroyo {
    private static EagleExternalOverFroyo mEagleExternalOverFroyo;
    private Context context;
    private File cacheFile = null;
    
    private EagleExternalOverFroyo(Context context) {
        this.context = context;
    }
    
    /**
     * The first Context passed creates the instance and is kept; contexts passed on later calls
     * are ignored.
     */
    public static EagleExternalOverFroyo getInstance(Context context) {
        if (mEagleExternalOverFroyo == null) {
            mEagleExternalOverFroyo = new EagleExternalOverFroyo(context);
        }
        return mEagleExternalOverFroyo;
    }
    
    /**
     * An empty or null name leaves cacheFile as it was. Otherwise cacheFile first holds the
     * directory, then the file path, and keeps that path even when createNewFile fails, since the
     * IOException is only printed.
     */
    public void createExternalFile(String uniqueName) {
        if (TextUtils.isEmpty(uniqueName)) {
            Log.i(Const.TAG, "the uniqueName not allow be null...");
        } else {
            cacheFile = com.dalrerio.mixsdk.analyse.sdk.utils.ExternalOverFroyoUtils.getDiskCacheDir(context, "");
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            String cacheFilePath = cacheFile.getAbsolutePath() + File.separator + uniqueName;
            Log.d(Const.TAG, "cacheFilePath : " + cacheFilePath);
            cacheFile = new File(cacheFilePath);
            if (!cacheFile.exists()) {
                try {
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void write(String content) {
        if (cacheFile == null) {
            throw new RuntimeException("write the external file is null...");
        }
        // Without an append flag FileOutputStream truncates, so each write replaces earlier
        // content; getBytes uses the platform default charset.
        try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
            fos.write(content.getBytes());
            Log.d(Const.TAG, "write success \uff1a " + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Lines are joined with their breaks removed, so a file holding "a", a newline and "b" reads
     * back as "ab". A read error is printed and null is returned.
     */
    public String read() {
        if (cacheFile == null) {
            throw new RuntimeException("read the external file is null...");
        }
        try (BufferedReader br = new BufferedReader(new FileReader(cacheFile))) {
            StringBuffer sb = new StringBuffer();
            while (true) {
                String readline = br.readLine();
                if (null == readline) {
                    return sb.toString();
                } else {
                    sb.append(readline);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
