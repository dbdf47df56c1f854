/*
 * A two-button confirmation dialog whose texts are set after construction and whose taps go to an
 * optional PriorityListener. The constructor inflates the layout, looks up the views and then
 * wires the buttons, in that order because each step needs the one before it. OK calls
 * refreshPriorityUI and Cancel calls cancelPriority, each before the dialog dismisses itself. With
 * no listener, both buttons just dismiss.
 */
package com.galdefen.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;

public class ConfirmDialog extends Dialog implements DialogInterface {
	private PriorityListener listener;
	LinearLayout linearOk;
	LinearLayout linearCancel;
	TextView tv_title, tv_sure, tv_cancel;
	TextView tv_content;

	public ConfirmDialog(Context context) {
		super(context, R.style.widget_dialog_confim);
		setContentView(R.layout.widget_dialog_confirm);
		initView();
		initListener();
	}

	public ConfirmDialog(Context context, PriorityListener listener) {
		this(context);
		// The listener is set after this(context) wires the buttons, which works because the click
		// handlers read it only when tapped.
		this.listener = listener;
	}

	public void setPromptContext(String contentText) {
		tv_content.setText(contentText);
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
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	/**
	 * This replaces any listener given to the constructor. Null turns the callbacks off.
	 */
	public void setPriorityListener(PriorityListener listener) {
		this.listener = listener;
	}

	private void initListener() {
		linearOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.refreshPriorityUI();
				}
				dismiss();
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
		public void refreshPriorityUI();

		public void cancelPriority();
	}
}
