package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExternalOverFroyoUtils {

	/**
	 * The app's cache directory on the external storage when it is mounted, else the internal
	 * one, with uniqueName under it.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// getExternalCacheDir can be null even when storage is mounted, hence the second check.
		// The returned File is not created here.
		File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		return new File(cacheDir, uniqueName);
	}
}
