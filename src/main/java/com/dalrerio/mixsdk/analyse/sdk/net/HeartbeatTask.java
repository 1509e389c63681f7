/*
 * Repeats the heartbeat report on the main looper: the beat runnable sends one report and then
 * reposts itself HEARTBEAT_INTERVAL later, for as long as isHeartbeat holds. The single instance
 * keeps the first Context it was given, and later getInstance calls with another Context still get
 * that first one.
 */
package com.dalrerio.mixsdk.analyse.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalrerio.mixsdk.analyse.sdk.utils.ParamsUtils;

/**
 * Sends the heartbeat report at once and then every HEARTBEAT_INTERVAL, until
 * setIsHeartbeat(false).
 */
public class HeartbeatTask {

	/**
	 * 60 * 1000 = 60000 milliseconds, so reports go out one minute apart.
	 */
	public static final long HEARTBEAT_INTERVAL = 60 * 1000;

	private static HeartbeatTask mHeartbeatTask = null;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean isHeartbeat = false;

	private final Runnable beat = new Runnable() {
		@Override
		public void run() {
			// The flag is checked on every run, so clearing it stops the chain even if a beat was
			// already queued.
			if (isHeartbeat) {
				EagleHttpHelper.getInstance().startTask(ParamsUtils.getInstance(context).editHeartbeat("heartbeat"));
				handler.postDelayed(this, HEARTBEAT_INTERVAL);
			}
		}
	};

	private HeartbeatTask(Context context) {
		this.context = context;
	}

	public static HeartbeatTask getInstance(Context context) {
		if (mHeartbeatTask == null) {
			mHeartbeatTask = new HeartbeatTask(context);
		}
		return mHeartbeatTask;
	}

	/**
	 * A new start sends at once and restarts the interval.
	 */
	public void startTask() {
		isHeartbeat = true;
		// Drops any queued beat first, so a repeated start never leaves two chains running at
		// once.
		handler.removeCallbacks(beat);
		handler.post(beat);
	}

	public void setIsHeartbeat(boolean isHeartbeat) {
		this.isHeartbeat = isHeartbeat;
		if (!isHeartbeat) {
			handler.removeCallbacks(beat);
		}
	}
}
