package com.galdefen.core.util;

import com.galdefen.core.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String dateFormatYMD_china = "yyyy年MM月dd日";

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static Date parse(String str) {
		for (String p : PATTERNS) {
			try {
				return new SimpleDateFormat(p).parse(str);
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static String formatDateStr2Desc(String str, String pattern) {
		Date date = parse(str);
		return date == null ? str : new SimpleDateFormat(pattern).format(date);
	}

	public static boolean isCallStatus(String rmTime) {
		Date date = parse(rmTime);
		return date != null && System.currentTimeMillis() - date.getTime() < Constants.SIGN_TIME * 60 * 1000;
	}
}
