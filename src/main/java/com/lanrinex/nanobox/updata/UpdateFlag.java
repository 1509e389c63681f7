package com.lanrinex.nanobox.updata;

import com.lanrinex.nanobox.Platform;

/**
 * Static flags shared across the SDK; CheckUpdateTask sets checkUpdateFinish and reads the rest to
 * resume login.
 */
public class UpdateFlag {
	public static boolean checkUpdateFinish = false;
	public static boolean loginAfterCheckUpdate = false;
	public static boolean pointLoginAfterCheckUpdate = false;
	public static Platform loginPlatform = null;
}
