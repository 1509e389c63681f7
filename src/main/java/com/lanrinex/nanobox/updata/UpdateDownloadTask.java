/*
 * Downloads an APK from a URL into a time-named file under the app's cache directory and hands it
 * to AppUtil.installApp. A non-cancelable horizontal progress dialog is shown in onPreExecute, set
 * from 0 to 100 through publishProgress while bytes are copied, and dismissed in onPostExecute. A
 * failure deletes the temporary file, and onPostExecute uses the file's existence to choose
 * between installing and showing a failure toast.
 */
package com.lanrinex.nanobox.updata;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanrinex.nanobox.utils.me.AppUtil;
import com.lanrinex.nanobox.utils.me.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloadTask extends AsyncTask<Void, Integer, String> {
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private File mTempApkFile;
	private String mDownloadUrl;
	private static final String NANO_FILE = "/nanobox/";

	public UpdateDownloadTask(Context c, String url) {
		mContext = c;
		mDownloadUrl = url;
		mProgressDialog = new ProgressDialog(c);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("更新");
		mProgressDialog.setMessage("下载中...");
		mProgressDialog.setMax(100);
		File f = new File(c.getCacheDir() + NANO_FILE);
		if (!f.exists()) {
			f.mkdir();
		}
		// The name is TimeUtil.stampToDate of the current time plus _temp.apk, placed in the
		// nanobox directory created just above.
		String filePath = c.getCacheDir() + NANO_FILE + TimeUtil.stampToDate(System.currentTimeMillis()) + "_temp.apk";
		mTempApkFile = new File(filePath);
	}

	@Override
	protected String doInBackground(Void... params) {
		FileOutputStream fileOutputStream = null;
		InputStream is = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(mDownloadUrl);
			fileOutputStream = new FileOutputStream(mTempApkFile);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			is = urlConnection.getInputStream();
			urlConnection.connect();
			// A non-200 status becomes an IOException so it takes the same cleanup path as network
			// errors.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int total = urlConnection.getContentLength();
				int process = 0;
				byte buffer[] = new byte[512 * 1024];
				int length;
				while ((length = is.read(buffer)) != -1
						&& (0 != length)) {
					fileOutputStream.write(buffer, 0, length);
					process += length;
					// 长度未知或过小时不计算进度
					int percent = total / 100 > 0 ? process / (total / 100) : 0;
					publishProgress(percent > 100 ? 100 : percent);
				}
			} else {
				throw new IOException("RC=" + urlConnection.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Deleting the partial file is what makes onPostExecute show the failure toast instead
			// of installing.
			mTempApkFile.delete();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != urlConnection) {
				urlConnection.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if(mTempApkFile.exists()){
			AppUtil.installApp(mContext, mTempApkFile);
		}
        else{
        	Toast.makeText(mContext, "下载安装失败", Toast.LENGTH_SHORT).show();     
        }	
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		mProgressDialog.setProgress(values[0]);
	}
}
