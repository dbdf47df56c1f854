/*
 * A dialog with a title, a text field, and OK and Cancel areas. It raises the soft keyboard when
 * shown and hands the typed text to an optional PriorityListener. OK acts only on non-empty text:
 * it passes the text to refreshPriorityUI and dismisses. Cancel calls cancelPriority and always
 * dismisses. The constructor fetches the input method service before it finds views and wires the
 * buttons.
 */
package com.galdefen.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;

public class InputDialog extends Dialog implements DialogInterface {
	InputMethodManager imm;
	private PriorityListener listener;
	LinearLayout linearOk;
	LinearLayout linearCancel;
	TextView tv_title, tv_sure, tv_cancel;
	EditText et_input;

	public InputDialog(Context context) {
		super(context, R.style.widget_dialog_confim);
		setContentView(R.layout.widget_dialog_input);
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		initListener();
	}

	public InputDialog(Context context, PriorityListener listener) {
		this(context);
		this.listener = listener;
	}

	public String getTitleContent() {
		if (tv_title != null) {
			// Appending "" turns the CharSequence into a String. A missing title view yields "",
			// unlike getTitle, which assumes the view exists.
			return tv_title.getText() + "";
		}
		return "";
	}

	@Override
	public void show() {
		super.show();
		// The keyboard toggle is posted 10 ms later so it runs after the dialog window is up. new
		// Handler() binds to the calling thread's looper, so show() must run on a looper thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 10);
	}

	public void setTitleAndBtns(String titleText, String sureText, String cancleText) {
		tv_title.setText(titleText);
		tv_sure.setText(sureText);
		tv_cancel.setText(cancleText);
	}

	private void initView() {
		linearOk = (LinearLayout) findViewById(R.id.ll_button_ok);
		linearCancel = (LinearLayout) findViewById(R.id.ll_button_cancel);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_input = (EditText) findViewById(R.id.et_input);
	}

	public void setPriorityListener(PriorityListener listener) {
		this.listener = listener;
	}

	public String getTitle() {
		return tv_title.getText().toString();
	}

	public void setInput(String inputStr) {
		et_input.setText(inputStr);
	}

	private void initListener() {
		linearOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = et_input.getText().toString();
				// Empty text keeps the dialog open with no callback. Any other text, even a single
				// space, is passed on unchanged.
				if (!"".equals(input)) {
					if (listener != null) {
						listener.refreshPriorityUI(input);
					}
					dismiss();
				}
			}
		});
		linearCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.cancelPriority();
				}
				dismiss();
			}
		});
	}

	public interface PriorityListener {
		public void refreshPriorityUI(String input);

		public void cancelPriority();
	}
}
