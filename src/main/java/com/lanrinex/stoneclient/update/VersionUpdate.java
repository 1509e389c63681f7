/*
 * Runs on its own thread to ask a version server whether a different release exists for this
 * package, version name and channel, and if so opens an UpdateDialog on the UI thread.
 * checkNewVersion reads the installed package data, sends those values URL-encoded in an HTTP GET,
 * and parses the JSON reply into AppVersionInfo. run calls it once and passes the full-package URL
 * and the force flag to the dialog. The class also offers a download to the SD-card directory that
 * reports to the listener, an installer launch, a resource install run through UIThreadSynter, and
 * a localised error dialog chosen by m_GidType.
 */
package com.lanrinex.stoneclient.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.RespackManager;
import com.lanrinex.stoneclient.UIThreadSynter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdate extends Thread {
	private static final String TAG = "VersionUpdate";
	private static final String VERSION_CHECK_URL = "https://ver.update.example/game/version/android_ver.php";
	// 软件更新客户端调用类
	private VersionUpdateListener mListener;

	/**
	 * Mutable holder that lets an anonymous Runnable set a result the enclosing method reads
	 * later; it is volatile because another thread may write it.
	 */
	public static class OverlapedBoolean {
		public volatile boolean value = false;
	};

	/**
	 * Must be set through setGidType before showVersionCheckError runs, because a switch on a null
	 * enum throws.
	 */
	public MainActivity.GidType m_GidType;

	public void setGidType(MainActivity.GidType gidtype) {
		m_GidType = gidtype;
	}

	/**
	 * Fields start as empty strings, so trace and the string comparisons never see null.
	 */
	public static class AppVersionInfo {
		public String version = "";
		public String boForce = "";
		public String releaseDate = "";
		public String fullPackageURL = "";
		public String tinyPackageURL = "";

		public String packageName = "";
		public String channelName = "";

		public void trace() {
			Log.d("AppVerInfo", "version:" + version + "\r\n" + "boForce:" + boForce + "\r\n" + "releaseDate:" + releaseDate + "\r\n" + "fullPackageURL:" + fullPackageURL
					+ "\r\n" + "tinyPackageURL:" + tinyPackageURL + "\r\n" + "packageName:" + packageName + "\r\n" + "channelName:" + channelName + "\r\n");
		}
	}

	private Activity mActivity;
	private RespackManager mRespackManager;

	public VersionUpdate(Activity activity, RespackManager respackManager, VersionUpdateListener listener) {
		mActivity = activity;
		mRespackManager = respackManager;
		mListener = listener;
	}

	/**
	 * Returns null when the URL cannot be encoded, the request fails, the status is not 200, the
	 * body is empty, or the reply's version equals the installed one or is "0".
	 */
	private AppVersionInfo checkNewVersion() {
		// 版本检测
		String packageName = "";
		String version = "";
		String channelName = "";
		PackageManager pm = mActivity.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(mActivity.getPackageName(), 0);
			ApplicationInfo appInfo = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);

			packageName = ai.packageName;
			version = pi.versionName;
			// If the app has no meta-data, metaData is null and the exception is caught.
			// packageName and version are already set, and channelName stays "".
			channelName = appInfo.metaData.getString("hs_sp_channel");
			if (null == channelName) {
				channelName = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		DefaultHttpClient hc = new DefaultHttpClient();
		HttpGet hg = null;
		AppVersionInfo verInfo = null;
		try {
			String url = VERSION_CHECK_URL + "?package=" + URLEncoder.encode(packageName, "UTF-8") + "&ver=" + URLEncoder.encode(version, "UTF-8") + "&channel="
					+ URLEncoder.encode(channelName, "UTF-8");
			hg = new HttpGet(url);
			Log.d(TAG, "请求版本信息：" + url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			// 获取服务器返回值
			HttpResponse response = hc.execute(hg);
			int rc = response.getStatusLine().getStatusCode();
			if (rc != HttpStatus.SC_OK) {
				Log.d(TAG, "检查版本失败，服务器返回：" + rc);
				return null;
			}
			String serverRet = EntityUtils.toString(response.getEntity());
			if (TextUtils.isEmpty(serverRet)) {
				return null;
			}

			// 解析JSON数据
			try {
				JSONObject jsonData = new JSONObject(serverRet);
				verInfo = new AppVersionInfo();
				verInfo.packageName = packageName;
				verInfo.channelName = channelName;
				verInfo.version = jsonData.getString("version");
				verInfo.boForce = jsonData.getString("boForce");
				verInfo.releaseDate = jsonData.getString("releaseDate");
				verInfo.tinyPackageURL = jsonData.getString("tinyPackage");
				verInfo.fullPackageURL = jsonData.getString("fullPackage");
				// A reply version equal to the installed versionName means up to date, and "0"
				// also means no update is offered.
				if (verInfo.version.equals(version)) {
					verInfo = null;
				} else if (verInfo.version.equals("0")) {
					verInfo = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the early returns too, releasing the request in every case.
			hg.abort();
		}
		return verInfo;
	}

	private File downloadNewPackage(String downloadUrl, AppVersionInfo verInfo) {
		String name = verInfo.packageName + "_" + verInfo.version + ".apk";
		// The file is named packageName_version.apk, for example pkg_1.2.apk, inside the resource
		// manager's SD-card directory.
		File desFile = new File(mRespackManager.getSDCardDir() + "/" + name);
		try {
			URL url = new URL(downloadUrl);
			FileOutputStream fos = new FileOutputStream(desFile);
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();

				conn.connect();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					long fileLength = conn.getContentLength();
					long readedSize = 0;
					if (mListener != null) {
						mListener.onDownloadStart(downloadUrl, fileLength);
					}

					byte[] buffer = new byte[1024 * 512];
					int tempSize;
					while ((tempSize = is.read(buffer)) != -1) {
						// A zero-byte read counts as a failure: desFile becomes null, so
						// onDownloadComplete is skipped and null is returned.
						if (tempSize == 0) {
							Log.d(TAG, "下载更新包" + downloadUrl + "错误");
							desFile = null;
							break;
						} else {
							fos.write(buffer, 0, tempSize);
							readedSize += tempSize;
							if (mListener != null) {
								mListener.onDownloadProgress(downloadUrl, readedSize, fileLength);
							}
						}
					}
					if (desFile != null) {
						Log.d(TAG, "更新包" + downloadUrl + "下载完成！" + desFile.getAbsolutePath() + "大小：" + desFile.length());
					}
				} else {
					Log.d(TAG, "下载更新包" + downloadUrl + "失败：RC=" + conn.getResponseCode());
					desFile = null;
				}
			} catch (Exception e) {
				Log.d(TAG, "下载更新包" + downloadUrl + "异常：" + e.getMessage());
				desFile = null;
			} finally {
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Closed after the inner try rather than in its finally; if an earlier close throws,
			// this line is skipped.
			fos.close();
		} catch (Exception e) {
			Log.d(TAG, "下载更新包" + downloadUrl + "异常：" + e.getMessage());
			desFile = null;
		}

		// The listener hears of completion only when a file survived every failure path.
		if (desFile != null && mListener != null) {
			mListener.onDownloadComplete(downloadUrl, desFile.getAbsolutePath());
		}
		return desFile;
	}

	public static void installAPK(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses a file URI built straight from the path, unlike the FileProvider content URI in
		// UpdateDialog.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private boolean installResource() {
		final OverlapedBoolean rc = new OverlapedBoolean();
		UIThreadSynter uiThreadSyncer = new UIThreadSynter(mActivity);
		uiThreadSyncer.run(new Runnable() {
			@Override
			public void run() {
				try {
					// 使用只读盘安装资源
					String path = mRespackManager.getReadOnlyDiskInstallLocationWithOptions(true);
					// A null path is only logged and an empty path sets false; in both cases rc
					// stays false.
					if (path == null) {
						Log.d(TAG, "系统可用空间不足，无法安装资源包");
					} else if ("".equals(path)) {
						rc.value = false;
					} else {
						mRespackManager.installReadOnlyDisk(path, null);
						rc.value = true;
					}
				} catch (Exception e) {
					rc.value = false;
				}
			}
		});
		// Returns the value the Runnable left in rc at the moment uiThreadSyncer.run returns.
		return (rc.value);
	}

	private void showVersionCheckError(String errMsg) {
		// 显示版本检测错误
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String title, confirmBtnText;
				// zh_HK uses the same text as zh_TW, and vn_VN the same as zh_CN; any other value
				// falls back to English.
				switch (m_GidType) {
				case zh_CN:
					title = "游戏更新";
					confirmBtnText = "关闭";
					break;
				case zh_TW:
					title = "遊戲更新";
					confirmBtnText = "關閉";
					break;
				case zh_HK:
					title = "遊戲更新";
					confirmBtnText = "關閉";
					break;
				case ko_KR:
					title = "게임 업데이트";
					confirmBtnText = "가까운";
					break;
				case vn_VN:
					title = "游戏更新";
					confirmBtnText = "关闭";
					break;
				default:
					title = "Game update";
					confirmBtnText = "Close";
					break;
				}
				new AlertDialog.Builder(mActivity).setTitle(title).setMessage(errMsg).setPositiveButton(confirmBtnText, null).show();
			}
		});
	}

	@Override
	public void run() {
		// The network check runs on this worker thread, not the UI thread.
		AppVersionInfo newVer = checkNewVersion();
		if (newVer != null) {
			// 有新版本
			Log.d(TAG, "发现新版本：" + newVer.version);
			newVer.trace();
			// Building the dialog on the UI thread binds its Handler to the main looper.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// boForce "1" makes the update mandatory; any other value lets the user
					// postpone it.
					new UpdateDialog(mActivity, newVer.fullPackageURL, newVer.boForce.equals("1")).show();
				}
			});
		} else {
			Log.d(TAG, "已是最新版本");
		}
	}
}
