package com.lanrinex.nanobox.utils.me;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppUtil {

	/**
	 * This app's version code, or 0 when it cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			// 0 is also what a failure gives.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Opens the system's installer on the APK, a file of the cache folder.
	 */
	public static void installApp(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
				"application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer; the read grant lets it open
		// the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
