/*
 * Static Android helpers: a connectivity check and a progress dialog that the caller shows and
 * later dismisses.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SDKTools {

	public static boolean isNetworkAvaiable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing connectivity service and no active network give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static ProgressDialog showProgressTip(Activity activity, String msg) {
		// Indeterminate and not cancelable, so only hideProgressTip removes it.
		return ProgressDialog.show(activity, null, msg, true, false);
	}

	public static void hideProgressTip(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
