/*
 * Keeps the SUID in two stores, the SDK's shared preferences and an external file reached through
 * EagleExternalOverFroyo. Reads prefer preferences and fall back to the file. Both stores are
 * reached through EagleAnalyse, so it must already hold its context and preferences before either
 * method runs.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.dk.EagleExternalOverFroyo;

public class SUIDUtils {
    private static SUIDUtils mSUIDSuidUtils;
    private static String SUID = "suid";

    private SUIDUtils() {

    }

    public static SUIDUtils getInstance() {
        if (mSUIDSuidUtils == null) {
            mSUIDSuidUtils = new SUIDUtils();
        }
        return mSUIDSuidUtils;
    }

    /**
     * Null or empty values return early, so a blank value never overwrites a stored SUID.
     * Preferences get the value as given, while the external file gets it trimmed.
     */
    public void save(String value) {
        if(value == null || TextUtils.isEmpty(value)){
            return;
        }
        EagleAnalyse.getInstance().getEagleSharedPreferences().save(SUID, value);
        EagleExternalOverFroyo.getInstance(EagleAnalyse.getInstance().getContext(), Const.AnalyseFile
                .Analyse_file).write(value.trim());
    }

    /**
     * Reads the external file only when preferences hold nothing. The result is never null and is
     * trimmed, so a missing SUID comes back as an empty string.
     */
    public synchronized String read() {
        String result = "";
        result = EagleAnalyse.getInstance().getEagleSharedPreferences().read(SUID);
        if (result == null || TextUtils.isEmpty(result)) {
            result = EagleExternalOverFroyo.getInstance(EagleAnalyse.getInstance().getContext(), Const.AnalyseFile
                    .Analyse_file).read();
            Log.d(Const.TAG, "read suid : " + result);
        }
        result = (result == null ? "" : result);
        return result.trim();
    }

    public String load() {
        String result = read();
        if (result == null) {
            save(result);
        }
        return null;
    }
}
