/*
 * Asks the server for a newer app version in the background, then decides on the UI thread how to
 * prompt the user. onPreExecute shows a progress tip, doInBackground fetches the reply through
 * NaNoProxy.checkUpdate, and onPostExecute hides the tip and parses the reply. The server's
 * update_mode picks a prompt policy, and the per-version prompt history is kept in a preferences
 * file. Paths that start neither a download nor the forced prompt end in doAfter, which marks the
 * check done and resumes any login deferred through UpdateFlag.
 */
package com.lanrinex.nanobox.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.lanrinex.nanobox.SDKTools;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.utils.me.AppUtil;
import com.lanrinex.nanobox.utils.me.PreferencesUtil;
import com.lanrinex.nanobox.verify.NaNoProxy;

import org.json.JSONObject;

public class CheckUpdateTask extends AsyncTask<Void, Void, String> {
	
	/**
	 * Key prefixes; the current version code is appended, so each new version starts with fresh
	 * prompt history, e.g. ofp12 and edp12 for version 12.
	 */
	private static final String ONLY_FIRST_PROMPT = "ofp";
	private static final String EVERY_DAY_PROMPT = "edp";
	private static final String PRE_FILE_NAME_CHECK_VERSION = "NANO_P_F_N_CHECK_VERSION";
	private Activity mActivity;
	private ProgressDialog mProgressDialog;
	private int mUpdateMode;
	private String mUpdateMsg, mDownloadUrl;
	private int mCurrentVersionCode;

	public CheckUpdateTask(Activity act) {
		mActivity = act;
		mCurrentVersionCode = AppUtil.getVersionCode(act);
	}

	/**
	 * loginAfterCheckUpdate wins when both flags are set; the platform-specific login runs only
	 * otherwise.
	 */
	private void doAfter() {
		UpdateFlag.checkUpdateFinish = true;
		if (UpdateFlag.loginAfterCheckUpdate) {
			NaNoUser.getInstance().login();
		} else if (UpdateFlag.pointLoginAfterCheckUpdate) {
			NaNoUser.getInstance().login(UpdateFlag.loginPlatform);
		}
	}

	private void doUpdate() {
		new UpdateDownloadTask(mActivity, mDownloadUrl).executeOnExecutor(
				THREAD_POOL_EXECUTOR, new Void[] {});
	}

	private void everyDayPrompt() {
		String key = EVERY_DAY_PROMPT + mCurrentVersionCode;
		long timeStamp = PreferencesUtil.getLong(mActivity,
				PRE_FILE_NAME_CHECK_VERSION, key, 0);
		// 24 * 60 * 60 * 1000 is 86,400,000 ms; a stored time of 0 (never prompted) always exceeds
		// it, so the first check for a version shows the dialog.
		if (System.currentTimeMillis() - timeStamp < 24 * 60 * 60 * 1000) {
			doAfter();
		} else {
			showDialog();
			PreferencesUtil.putLong(mActivity, PRE_FILE_NAME_CHECK_VERSION,
					key, System.currentTimeMillis());
		}
	}

	private void everyStartupPrompt() {
		showDialog();
	}

	private void forceUpdate() {
		AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
				.setTitle("更新提示").setMessage(mUpdateMsg).setCancelable(false)
				.setPositiveButton("更新", null).create();
		alertDialog.show();
		// The listener is replaced after show so that pressing the button starts the download
		// without closing the dialog; with setCancelable(false) the user cannot leave it, and
		// doAfter is not reached.
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 doUpdate();
					}
				});
	}

	private void handleCheckResult(String result) {
		if (TextUtils.isEmpty(result)) {
			doAfter();
		} else {
			try {
				JSONObject ret = new JSONObject(result);
				if (ret.optBoolean("success")) {
					ret = ret.getJSONObject("data");
					mUpdateMsg = ret.getString("update_text");
					mDownloadUrl = ret.getString("package_url");
					if (TextUtils.isEmpty(mUpdateMsg)) {
						mUpdateMsg = "发现新版本";
					}
					// Only links starting with http and ending in apk are downloaded; anything
					// else is treated as no update.
					if (mDownloadUrl.startsWith("http")
							&& mDownloadUrl.endsWith("apk")) {
						mUpdateMode = ret.getInt("update_mode");
						handleUpdate();
					} else {
						doAfter();
					}
				} else {
					doAfter();
				}
			} catch (Exception e) {
				e.printStackTrace();
				doAfter();
			}
		}
	}

	private void handleUpdate() {
		// 0 means no prompt, 1 once per version, 2 at most once per day, 3 on every check, 4 a
		// forced update.
		switch (mUpdateMode) {
		case 0:
			doAfter();
			break;
		case 1:
			onlyFirstPrompt();
			break;
		case 2:
			everyDayPrompt();
			break;
		case 3:
			everyStartupPrompt();
			break;
		case 4:
			forceUpdate();
			break;
		}
	}

	private void onlyFirstPrompt() {
		String key = ONLY_FIRST_PROMPT + mCurrentVersionCode;
		boolean prompted = PreferencesUtil.getBoolean(mActivity,
				PRE_FILE_NAME_CHECK_VERSION, key, false);
		if (prompted) {
			doAfter();
		} else {
			showDialog();
			PreferencesUtil.putBoolean(mActivity,
					PRE_FILE_NAME_CHECK_VERSION, key, true);
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(mActivity).setTitle("更新提示")
				.setMessage(mUpdateMsg)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						doAfter();
						dialog.dismiss();
					}
				}).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						doAfter();
						dialog.dismiss();
					}
				}).setPositiveButton("更新", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button starts the download without calling doAfter, so a
						// deferred login does not resume on this path.
						doUpdate();
					}
				}).create().show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return NaNoProxy.checkUpdate(mActivity);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		SDKTools.hideProgressTip(mProgressDialog);
		handleCheckResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = SDKTools.showProgressTip(mActivity, "");
	}
}
