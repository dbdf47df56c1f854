/*
 * A loading dialog with a message and an animated spinner, both applied when the window focus
 * changes rather than at construction.
 */
package com.galdefen.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;

public class LoadingDialog extends Dialog {
	private ImageView wLoading;
	private TextView text_update;
	String name = "正在加载,请稍后";

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.widget_dialog_loading);
		wLoading = (ImageView) this.findViewById(R.id.welcomeLoading);
		text_update = (TextView) this.findViewById(R.id.text_update);
	}

	public LoadingDialog(Context context) {
		this(context, R.style.dialogNeed);

	}

	public LoadingDialog(Context context, int theme, String name) {
		this(context, R.style.dialogNeed);
		// The name is assigned after the content is built, and the text reaches the screen only on
		// the next focus change.
		this.name = name;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		text_update.setText(name);
		// The cast on the next line requires base_spinner_small to be an animation drawable.
		wLoading.setBackgroundResource(R.drawable.base_spinner_small);
		((AnimationDrawable) wLoading.getBackground()).start();
		super.onWindowFocusChanged(hasFocus);
	}
}
