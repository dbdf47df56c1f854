package com.galdefen.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdefen.core.BaseApplication;
import com.galdefen.core.Constants;

public class SPUtil {

	private static SharedPreferences sp() {
		return BaseApplication.getApplication().getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public static void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public static void putInt(String key, int value) {
		sp().edit().putInt(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}
}
