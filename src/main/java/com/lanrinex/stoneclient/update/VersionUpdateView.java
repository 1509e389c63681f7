/*
 * Drives the on-screen side of a version update: asks the user whether to update, shows a small
 * progress overlay while the file downloads, then starts installation of the downloaded package
 * and lets a tap start it again. The download code reports to it through the listener callbacks:
 * onFoundNewVersion, then onDownloadStart, repeated onDownloadProgress, and onDownloadComplete.
 * Every text comes from the getters below, which read m_GidType, so setGidType should be called
 * before the first callback. The byte counters and install path are written by the callbacks and
 * read by onDraw and onTouchEvent on the UI thread.
 */
package com.lanrinex.stoneclient.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.UIThreadSynter;

public class VersionUpdateView extends View implements VersionUpdateListener
{
	/**
	 * Selects the language of every text; null or any unlisted value gets the simplified Chinese
	 * texts.
	 */
	public MainActivity.GidType m_GidType;
	private Activity mActivity;
	
	/**
	 * Both the drawing area and the overlay's size in pixels, 260 wide by 50 high, anchored at the
	 * origin.
	 */
	private static final RectF ViewBounds = new RectF(0, 0, 260, 50);
	/**
	 * Path of the downloaded package; once non-null, onDraw shows the install prompt instead of
	 * progress and taps restart installation.
	 */
	private String mWaitInstallAPK = null;
	private long mBytesLoaded, mBytesTotal;
	private Paint mPaint;
	private float mFontOffsetY; 
	
	public void setGidType(MainActivity.GidType gidType)
	{
		m_GidType = gidType;
	}

	public VersionUpdateView(Activity activity)
	{
		super(activity);
		mActivity = activity;
	}
	
	
	/**
	 * Each getter compares m_GidType in the same order; zh_TW and zh_HK share traditional Chinese
	 * text, and the final else repeats the zh_CN text as the default.
	 */
	public String getUpdateTitle()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "游戏更新";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "遊戲更新";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "遊戲更新";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "게임 업데이트";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "trò chơi cập nhật";
		else
			return "游戏更新";
	}	
	public String getVersonContent()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "发现新版本，是否开始更新？";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "發現新版本，是否開始更新？";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "發現新版本，是否開始更新？";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "새 버전을 발견, 업데이트를 시작할까요?";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "Khám phá phiên bản mới, cho dù để bắt đầu cập nhật?";
		else
			return "发现新版本，是否开始更新？";
	}	
	public String getBeginUpdate()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "开始更新";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "開始更新";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "開始更新";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "업데이트 시작";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "bắt đầu Cập nhật";
		else
			return "开始更新";
	}	
	public String getCancelUpdate()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "以后再说";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "以後再說";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "以後再說";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "나중에";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "ngày sau đó";
		else
			return "以后再说";
	}	
	public String getDownLoadText()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "下载更新";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "下載更新";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "下載更新";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "업데이트 다운로드";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "tải về các bản cập nhật";
		else
			return "下载更新";
	}	
	public String getInstallText()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "点击安装更新";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "點擊安裝更新";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "點擊安裝更新";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "클릭하여 업데이트 진행";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "Nhấp vào Cài đặt cập nhật";
		else
			return "点击安装更新";
	}
	
	public String getConfirmText()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "确定";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "確定";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "確定";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "결정";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "xác định";
		else
			return "确定";
	}
	
	/**
	 * Ends without a file name because onTouchEvent appends the package's file name to it.
	 */
	public String getGameUpdateContent()
	{
		if(m_GidType == MainActivity.GidType.zh_CN)
			return "若自动安装不成功，请手动安装SD卡中";
		else if(m_GidType == MainActivity.GidType.zh_TW)
			return "若自動安裝不成功，請手動安裝SD卡中";
		else if(m_GidType == MainActivity.GidType.zh_HK)
			return "若自動安裝不成功，請手動安裝SD卡中";
		else if(m_GidType == MainActivity.GidType.ko_KR)
			return "자동 설치에 실패하면, 수동 SD 카드보기 설치";
		else if(m_GidType == MainActivity.GidType.vn_VN)
			return "Nếu việc cài đặt tự động không thành công, tự cài đặt các thẻ SD";
		else
			return "若自动安装不成功，请手动安装SD卡中";
	}

	// 返回是否同意自动安装 
	public boolean onFoundNewVersion(String url, String size)
	{
		// Two flags because the listeners run later on the UI thread: result holds the choice,
		// confirmed says a button has been pressed at all.
		final VersionUpdate.OverlapedBoolean result = new VersionUpdate.OverlapedBoolean();
		final VersionUpdate.OverlapedBoolean confirmed = new VersionUpdate.OverlapedBoolean();

		UIThreadSynter ui = new UIThreadSynter(mActivity);
		ui.run(new Runnable()
			{
				public void run()
				{
					new AlertDialog.Builder(mActivity)
						.setTitle(getUpdateTitle())
						.setMessage(getVersonContent())
						.setCancelable(false)
						.setPositiveButton(getBeginUpdate(),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									result.value = true;
									confirmed.value = true;
								}
							}
						).setNegativeButton(getCancelUpdate(),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									result.value = false;
									confirmed.value = true;
								}
							}
						)
						.show();
				}
			}
		);
		// Polls every 10 ms until a button is pressed, so the caller is expected to be another
		// thread: the click that ends the wait is delivered on the UI thread. The dialog is not
		// cancelable, so only the two buttons end it.
		while (!confirmed.value)
			SystemClock.sleep(10);
		
		return result.value;
	}
	
	public void onDownloadStart(String url, long bytesTotal)
	{
		// Resets the counters before the overlay appears so the first frame does not show an
		// earlier download's numbers.
		mBytesLoaded = 0;
		mBytesTotal = bytesTotal;
		// Calling show again is harmless: it adds the view only while it has no parent.
		show();
	}

	public void onDownloadProgress(String url, long bytesLoaded, long bytesTotal)
	{
		mBytesLoaded = bytesLoaded;
		mBytesTotal = bytesTotal;
		// postInvalidate, not invalidate, because it can be called from a thread other than the UI
		// thread.
		postInvalidate();
	}
	
	public void onDownloadComplete(String url, String fileName)
	{
		mBytesLoaded = mBytesTotal;
		// From here on onDraw shows the install text and touches retry installation.
		mWaitInstallAPK = fileName;
		postInvalidate();
		
		VersionUpdate.installAPK(getContext(), mWaitInstallAPK);
	}

	protected void onDraw(Canvas canvas)
	{
		// Paint and font offset are built once, on the first draw.
		if (mPaint == null)
		{
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setTextSize(20);
			Paint.FontMetrics font = mPaint.getFontMetrics();
			// Offset that puts the text's vertical middle on a given y; with top -20 and bottom 5
			// it is 12.5 - 5 = 7.5, so a baseline of 24 + 7.5 centers the text around y = 24 in
			// the 50-pixel box.
			mFontOffsetY = (font.bottom - font.top) / 2 - font.bottom;
		}
		
		mPaint.setStyle(Paint.Style.FILL);
		// Black with alpha 0xC0, about three quarters opaque, behind the text.
		mPaint.setColor(0xC0000000);
		canvas.drawRoundRect(ViewBounds, 4, 4, mPaint);

		String text;
		if (mWaitInstallAPK != null)
		{
			text = getInstallText();
			mPaint.setColor(Color.GREEN);
		}
		else
		{
			// An unknown (-1) or zero total shows 0%. With 512000 of 1048576 bytes loaded this
			// reads "500K/1M(48%)".
			text = getDownLoadText() + sizeToStr(mBytesLoaded) + "/" + sizeToStr(mBytesTotal) 
					+ "(" + String.valueOf(mBytesTotal > 0 ? 100 * mBytesLoaded / mBytesTotal : 0) + "%)";
			mPaint.setColor(Color.WHITE);
		}
		// Horizontal position centers the measured text within the 260-pixel width.
		canvas.drawText(text, 
			(ViewBounds.width() - mPaint.measureText(text)) / 2, 
			24 + mFontOffsetY,
			mPaint
		);
	}
	
	/**
	 * Picks the largest unit the value reaches and truncates by integer division, so 1,572,864
	 * bytes reads "1M". The terabyte step uses long constants because 1024 to the fourth power
	 * exceeds int; the smaller thresholds still fit in int.
	 */
	private String sizeToStr(long value)
	{
		if (value >= 1024L * 1024 * 1024 * 1024)
			return String.valueOf(value / (1024L * 1024 * 1024 * 1024)) + "T";
		else if (value >= 1024 * 1024 * 1024)
			return String.valueOf(value / (1024 * 1024 * 1024)) + "G";
		else if (value >= 1024 * 1024)
			return String.valueOf(value / (1024 * 1024)) + "M";
		else if (value >= 1024)
			return String.valueOf(value / 1024) + "K";
		else
			return String.valueOf(value) + "B";
	}

	public void show()
	{
		// The view is added on the UI thread because show is reached from onDownloadStart, which
		// may run elsewhere.
		mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (getParent() == null)
					{
						WindowManager.LayoutParams params = new WindowManager.LayoutParams();
						params.type = WindowManager.LayoutParams.TYPE_PHONE;
						params.format = PixelFormat.RGBA_8888;
						params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
						params.gravity = Gravity.LEFT | Gravity.TOP;
						params.x = 0;
						params.y = 0;
						// The overlay takes its size from ViewBounds, which matches what onDraw
						// fills.
						params.width = (int)ViewBounds.width();
						params.height = (int)ViewBounds.height();
						
						mActivity.addContentView(VersionUpdateView.this, params);
					}
				}
			}
		);
	}

	/**
	 * Returns true for every event so the view keeps receiving the gesture, which is what lets
	 * ACTION_UP arrive after ACTION_DOWN; taps before the download finishes do nothing.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (mWaitInstallAPK != null)
			{
				// Starts installation again, then shows a note with the file name for installing
				// by hand.
				VersionUpdate.installAPK(getContext(), mWaitInstallAPK);
				new AlertDialog.Builder(mActivity)
					.setTitle(getUpdateTitle())
					.setMessage(
						getGameUpdateContent() + 
						mWaitInstallAPK.substring(mWaitInstallAPK.lastIndexOf("/") + 1)
					)
					.setCancelable(false)
					.setPositiveButton(getConfirmText(), null)
					.show();
			}
		}
		return true;
	}



}
