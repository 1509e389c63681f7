package com.dalrerio.mixsdk.analyse.sdk.net;

import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;

import org.json.JSONObject;

/**
 * Asks Const.Eagle_Analyse_SUID_Host for the device's SUID on a background thread and saves the
 * answer through SUIDUtils.
 */
public class EagleSUIDHttpHelper {

	private static EagleSUIDHttpHelper mEagleSUIDHttpHelper = null;

	private EagleSUIDHttpHelper() {
	}

	public static EagleSUIDHttpHelper getInstance() {
		if (mEagleSUIDHttpHelper == null) {
			mEagleSUIDHttpHelper = new EagleSUIDHttpHelper();
		}
		return mEagleSUIDHttpHelper;
	}

	/**
	 * @param params the device fields (ParamsUtils.editSUIDParams); null is not sent
	 */
	public void startTask(final String params) {
		if (params == null) {
			return;
		}
		// A fresh thread outside EagleHttpHelper's queue, so the SUID request never waits behind
		// the reports.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String answer = EagleHttpHelper.post(Const.Eagle_Analyse_SUID_Host + EagleHttpHelper.sign(params), params);
				try {
					// A null or non-JSON answer makes the constructor throw and ends in the catch.
					// A JSON answer without "suid" saves "", because optString defaults to empty.
					SUIDUtils.getInstance().save(new JSONObject(answer).optString("suid"));
				} catch (Exception e) {
					Log.d(Const.TAG, "no suid: " + answer);
				}
			}
		}).start();
	}
}
