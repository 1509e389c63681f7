/*
 * Formats with a new SimpleDateFormat on each call, in the device's default time zone; Locale.US
 * keeps the digits ASCII.
 */
package com.lanrinex.nanobox.utils.me;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * The time stamp (milliseconds) as yyyyMMddHHmmss.
	 */
	public static String stampToDate(long stamp) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(stamp));
	}
}
