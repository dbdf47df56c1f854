/*
 * Formats Joda DateTime values as weekday labels and as fixed date and time patterns, such as
 * "yyyy-MM-dd HH:mm:ss" for a millisecond timestamp.
 */
package com.galdefen.core.util;

import org.joda.time.DateTime;

public class TimeUtil {

	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	public static String getWeek(DateTime time) {
		// Joda numbers days 1 for Monday to 7 for Sunday, so subtracting 1 gives WEEK's 0-based
		// index.
		return WEEK[time.getDayOfWeek() - 1];
	}

	public static String getHHMM(DateTime time) {
		return time.toString("HH:mm");
	}

	public static String getYMD(DateTime time) {
		return time.toString("yyyy-MM-dd");
	}

	public static String getMMDD(DateTime time) {
		return time.toString("MM-dd");
	}

	public static String currentTime(long millis) {
		return new DateTime(millis).toString("yyyy-MM-dd HH:mm:ss");
	}
}
