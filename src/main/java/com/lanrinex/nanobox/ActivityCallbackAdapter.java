package com.lanrinex.nanobox;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The activity's events that a plugin takes (see NaNoSDK.setActivityCallback); each does nothing
 * unless overridden.
 */
public class ActivityCallbackAdapter {

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	/**
	 * Named onRequestPermissionResult, without the s of the Activity method; an override must use
	 * this exact name.
	 */
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
