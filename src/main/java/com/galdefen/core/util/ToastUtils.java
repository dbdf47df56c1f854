/*
 * Shows a short toast through BaseApplication's application context, so callers need no Context of
 * their own.
 */
package com.galdefen.core.util;

import android.widget.Toast;

import com.galdefen.core.BaseApplication;

public class ToastUtils {

	public static void show(String message) {
		Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
	}
}
