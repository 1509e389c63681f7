package com.dalrerio.mixsdk.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The mix SDK's params (channel keys, analytics ids), read from a properties file in the assets.
 */
public class SDKParams {

    private final Properties params = new Properties();

    public SDKParams(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            params.load(in);
        } catch (IOException e) {
            throw new RuntimeException("the SDK params " + assetName + " cannot be read", e);
        }
    }

    public String getString(String key) {
        return params.getProperty(key);
    }

    /**
     * A missing key reads as 0 and spaces around the value are trimmed; a value that is not a
     * whole number throws NumberFormatException.
     */
    public int getInt(String key) {
        return Integer.parseInt(params.getProperty(key, "0").trim());
    }
}
