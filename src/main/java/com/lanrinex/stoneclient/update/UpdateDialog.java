/*
 * Shows an update prompt built entirely in code and, once the user confirms, downloads an APK over
 * HTTP into the app cache and hands it to the system installer. initView builds every view once,
 * and show sizes and centres the window from the screen's shorter side. onClick either starts a
 * background download thread, dismisses the dialog, or exits the process. The download thread
 * touches views only by posting messages to mHandler, and the two threads share mBarPercentum. The
 * handler is created with the constructing thread's looper, so the dialog must be built on a
 * looper thread, as VersionUpdate.run does via runOnUiThread.
 */
package com.lanrinex.stoneclient.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialog implements View.OnClickListener{
	private RelativeLayout mRootLayout;
	private TextView title;
	private TextView message;
	private RelativeLayout btnRLayout;
	private Button cancelBtn;
	private Button sureBtn;
	private TextView progressText;
	private TextView bar;
	private TextView barBackground;
	private RelativeLayout progressRLayout;
	private Context mContext;
	/**
	 * When true, the cancel button ends the process instead of dismissing the dialog.
	 */
	private boolean mIsForceUpdate = false;
	private AlertDialog alertDialog;
	/**
	 * Set in initView and read by show to place the window.
	 */
	private int mScreenWide, mScreenHigh, mScreenSmallSize;
	/**
	 * All four come from the shorter screen side: for 1080x1920 that side is 1080, so the bar is
	 * 864 by 40 and the dialog is 972 wide by 864 high.
	 */
	private int mBarWidthSize, mBarheightSize, mDialogHeightSize, mDialogWidthSize;

	/**
	 * Static, so it is shared by every instance; show sets it and only a non-forced cancel clears
	 * it.
	 */
	public static boolean dialogIsShow = false;

	private String download_url;

	/**
	 * Highest percentage already posted. The download thread raises it, and the handler resets it
	 * to 0 on DOWNLOAD_START, so it is volatile.
	 */
	private volatile int mBarPercentum;
	/**
	 * Assigned when the confirm button is clicked and read by the handler on DOWNLOAD_COMPLETE to
	 * launch the installer.
	 */
	private File desFile;

	public UpdateDialog(Context context, String url, boolean isForceUpdate) {
		mContext = context;
		mIsForceUpdate = isForceUpdate;
		// Created without being shown; the custom layout is attached in show.
		alertDialog = new AlertDialog.Builder(mContext).create();
		download_url = url;
		initView();
	}

	private void initView() {
		// 获取系统窗口宽高
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWide = dm.widthPixels;
		mScreenHigh = dm.heightPixels;
		mScreenSmallSize = mScreenHigh < mScreenWide ? mScreenHigh : mScreenWide;

		mBarWidthSize = mScreenSmallSize * 8 / 10;
		mBarheightSize = mScreenSmallSize * 1 / 27;
		mDialogHeightSize = mScreenSmallSize * 8 / 10;
		mDialogWidthSize = mScreenSmallSize * 9 / 10;

		mRootLayout = new RelativeLayout(mContext);
		mRootLayout.setBackgroundColor(0xff031e2e);

		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title = new TextView(mContext);
		title.setText("更新提示");
		title.setTextColor(0xffffffff);
		titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleLp.setMargins(0, dp2px(mContext, 20), 0, 0);
		mRootLayout.addView(title, titleLp);

		LayoutParams messageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		message = new TextView(mContext);
		message.setText("检测到新版本");
		message.setTextColor(0xffffffff);
		messageLp.addRule(RelativeLayout.CENTER_VERTICAL);
		messageLp.setMargins(dp2px(mContext, 30), 0, 0, 0);
		mRootLayout.addView(message, messageLp);

		LayoutParams cancelBtnLp, sureBtnLp;
		btnRLayout = new RelativeLayout(mContext);

		cancelBtn = new Button(mContext);
		// Id 2 is the anchor for the confirm button's RIGHT_OF rule, so both values must change
		// together.
		cancelBtn.setId(2);
		if (mIsForceUpdate) {
			cancelBtn.setText("退出游戏");
		} else {
			cancelBtn.setText("下次更新");
		}
		cancelBtn.setTextColor(0xffffffff);
		cancelBtn.setBackgroundColor(0xff949494);
		cancelBtn.setOnClickListener(this);
		cancelBtnLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cancelBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cancelBtnLp.setMargins(dp2px(mContext, 20), 0, 0, 0);
		btnRLayout.addView(cancelBtn, cancelBtnLp);

		sureBtn = new Button(mContext);
		sureBtn.setText("立即更新");
		sureBtn.setTextColor(0xffffffff);
		sureBtn.setBackgroundColor(0xfffe6700);
		sureBtnLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sureBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sureBtnLp.setMargins(dp2px(mContext, 15), 0, dp2px(mContext, 15), 0);
		// Together with MATCH_PARENT, this makes the confirm button fill the row to the right of
		// the cancel button.
		sureBtnLp.addRule(RelativeLayout.RIGHT_OF, 2);
		sureBtn.setOnClickListener(this);
		btnRLayout.addView(sureBtn, sureBtnLp);

		LayoutParams btnLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnLayoutLp.setMargins(0, 0, 0, dp2px(mContext, 15));
		mRootLayout.addView(btnRLayout, btnLayoutLp);

		progressRLayout = new RelativeLayout(mContext);
		LayoutParams textLp;
		progressText = new TextView(mContext);
		progressText.setTextColor(0xfff6e9bc);
		progressText.setText("下载中...0%");
		// Id 1 is the anchor that the bar background and the bar use for their BELOW rules.
		progressText.setId(1);
		textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progressRLayout.addView(progressText, textLp);

		LayoutParams backgroundLp;
		barBackground = new TextView(mContext);
		barBackground.setBackgroundColor(0xffe0e0de);
		backgroundLp = new LayoutParams(mBarWidthSize, mBarheightSize);
		backgroundLp.addRule(RelativeLayout.BELOW, 1);
		progressRLayout.addView(barBackground, backgroundLp);

		LayoutParams barLp;
		bar = new TextView(mContext);
		bar.setBackgroundColor(0xff2581c0);
		// Starts at zero width and is widened by DOWNLOAD_PROGRESS. Because it is added after the
		// same-sized background, it draws on top of it.
		barLp = new LayoutParams(0, mBarheightSize);
		barLp.addRule(RelativeLayout.BELOW, 1);
		progressRLayout.addView(bar, barLp);

		LayoutParams progressRLayoutLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressRLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRootLayout.addView(progressRLayout, progressRLayoutLp);
		// Stays hidden until the user confirms, which swaps it in for the message and buttons.
		progressRLayout.setVisibility(View.GONE);
	}

	public void show() {
		dialogIsShow = true;
		alertDialog.show();
		// The custom layout replaces the AlertDialog's own content after it is shown.
		alertDialog.setContentView(mRootLayout);

		Window window = alertDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner. For 1080x1920 this
		// gives x = 540 - 486 = 54 and y = 960 - 432 = 528, which centres the window.
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		lp.x = mScreenWide / 2 - mDialogWidthSize / 2;
		lp.y = mScreenHigh / 2 - mDialogHeightSize / 2;
		lp.width = mDialogWidthSize;
		lp.height = mDialogHeightSize;
		window.setAttributes(lp);
		// The back key and outside touches do nothing, so the buttons are the only way out.
		alertDialog.setCancelable(false);
	}

	public void onClick(View v) {
		if (v == sureBtn) {
			// Hiding the buttons stops a second click from starting another download while one is
			// running.
			message.setVisibility(View.GONE);
			btnRLayout.setVisibility(View.GONE);
			progressRLayout.setVisibility(View.VISIBLE);
			desFile = new File(mContext.getCacheDir(), "tmp.apk");
			Runnable downloadRunnable = new Runnable() {
				public void run() {
					// A non-zero result means failure; the success message is sent from inside
					// downLoadFile itself.
					if (downLoadFile(download_url, desFile, true) != 0) {
						mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
					}
				}
			};
			new Thread(downloadRunnable).start();
		}
		if (v == cancelBtn) {
			if (mIsForceUpdate) {
				// For a forced update, declining terminates the whole process.
				System.exit(0);
			} else {
				alertDialog.dismiss();
				dialogIsShow = false;
			}
		}
	}

	public static final int DOWNLOAD_START = 1;
	public static final int DOWNLOAD_PROGRESS = 2;
	public static final int DOWNLOAD_COMPLETE = 3;
	public static final int DOWNLOAD_FAIL = 4;

	/**
	 * Runs on the looper of the thread that built this object, so the view updates below happen
	 * there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_START:
				mBarPercentum = 0;
				break;
			case DOWNLOAD_PROGRESS:
				ViewGroup.LayoutParams barLp = bar.getLayoutParams();
				// For example, arg1 = 50 with an 864 px bar gives a width of 432 px.
				barLp.width = msg.arg1 * mBarWidthSize / 100;
				bar.setLayoutParams(barLp);
				progressText.setText("下载中..." + msg.arg1 + "%");
				break;
			case DOWNLOAD_COMPLETE:
				alertDialog.dismiss();
				// The installer is launched and the process exits immediately after.
				installAPP(mContext, desFile);
				System.exit(0);
				break;
			// Brings back the message and buttons so the user can retry or cancel.
			case DOWNLOAD_FAIL:
				message.setText("下载失败");
				message.setVisibility(View.VISIBLE);
				btnRLayout.setVisibility(View.VISIBLE);
				progressRLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Returns 0 and posts DOWNLOAD_COMPLETE on success. A non-200 reply or any exception returns
	 * -1 and deletes the partial file.
	 */
	private int downLoadFile(String downloadUrl, File desFile, boolean updata) {
		int flag = 0;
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
					Message msg = new Message();
					msg.what = DOWNLOAD_START;
					mHandler.sendMessage(msg);
					byte[] buffer = new byte[1024 * 512];
					int tempSize;
					// Stops at end of stream and also on a zero-byte read.
					while ((tempSize = is.read(buffer)) != -1 && tempSize != 0) {
						fos.write(buffer, 0, tempSize);
						readedSize += tempSize;
						// 长度未知或过小时不计算进度
						int percentum = fileLength / 100 > 0 ? (int) (readedSize / (fileLength / 100)) : 0;
						// A message is posted only when the whole percentage rises, so there are
						// at most about 100 progress posts.
						if (mBarPercentum < percentum) {
							mBarPercentum = percentum;
							Message msgProgress = new Message();
							msgProgress.what = DOWNLOAD_PROGRESS;
							msgProgress.arg1 = percentum;
							mHandler.sendMessage(msgProgress);
						}
					}
				} else {
					// Sends a non-200 reply into the catch below, which deletes the file and
					// returns -1.
					throw new IOException("RC=" + conn.getResponseCode());
				}
			} catch (Exception e) {
				flag = -1;
				if (desFile != null) {
					desFile.delete();
				}
				return flag;
			} finally {
				// Runs even after the catch's return. An IOException from close falls through to
				// the outer catch.
				fos.close();
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (Exception e) {
			flag = -1;
			if (desFile != null) {
				desFile.delete();
			}
			return flag;
		}
		// Reached only when the inner try finished without throwing.
		Message msg = new Message();
		msg.what = DOWNLOAD_COMPLETE;
		mHandler.sendMessage(msg);
		return flag;
	}

	private int dp2px(Context context, final int dpValue) {
		// For example, 20 dp at density 2.0 gives 40 px; the result is truncated to an int.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	private int sp2px(Context context, final int spValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
	}

	private void installAPP(Context mContext, File file) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The authority is the package name plus ".fileprovider", so it must match a FileProvider
		// declared with that authority whose paths cover the cache directory.
		i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);
	}
}
