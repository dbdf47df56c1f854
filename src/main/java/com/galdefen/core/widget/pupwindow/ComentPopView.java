/*
 * Builds a focusable PopupWindow from widget_pop_coment once per instance and reuses it on every
 * show. show anchors it at the bottom and focuses the text field, while the soft-input mode keeps
 * the keyboard up and resizes the window above it. The send button passes the trimmed text to
 * sendComent, whose base version hides the keyboard, clears the field and dismisses the popup; an
 * override that still wants this must call super.
 */
package com.galdefen.core.widget.pupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galdefen.R;

/**
 * Comment input shown at the bottom of the screen with the keyboard open. The send button hands the typed text to
 * sendComent, which closes the popup; subclasses override it to post the comment.
 */
public class ComentPopView {
	private PopupWindow popView;
	private EditText etComent;
	private Activity act;

	public ComentPopView(Activity act) {
		this.act = act;
		View parent = LayoutInflater.from(act).inflate(R.layout.widget_pop_coment, null);
		etComent = (EditText) parent.findViewById(R.id.et_coment);
		// The last argument makes the popup focusable, which the EditText needs to take keyboard
		// input.
		popView = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popView.setOutsideTouchable(true);
		popView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		parent.findViewById(R.id.btn_coment_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text after trimming is still passed on; sendComent decides what to do with
				// it.
				sendComent(etComent.getText().toString().trim());
			}
		});
	}

	public void show(View v) {
		popView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		etComent.requestFocus();
	}

	public void sendComent(String coment) {
		((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etComent.getWindowToken(), 0);
		etComent.setText("");
		popView.dismiss();
	}
}
