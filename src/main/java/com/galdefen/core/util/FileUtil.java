package com.galdefen.core.util;

import android.os.Environment;

import com.galdefen.core.BaseApplication;

import java.io.File;

public class FileUtil {

	static File dir() {
		File dir = BaseApplication.getApplication().getExternalCacheDir();
		return dir != null ? dir : BaseApplication.getApplication().getCacheDir();
	}

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getTempFile() {
		return new File(dir(), System.currentTimeMillis() + ".jpg");
	}

	public static String getTempFileName() {
		return getTempFile().getAbsolutePath();
	}
}
