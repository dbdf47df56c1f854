/*
 * A one-button confirmation dialog with the same style as ConfirmDialog. The constructor inflates
 * the layout, finds the views and wires the OK area, in that order. Tapping OK calls the optional
 * listener's refreshPriorityUI and then dismisses; without a listener it only dismisses.
 */
package com.galdefen.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;

public class ConfirmSingleBtnDialog extends Dialog implements DialogInterface {
	private PriorityListener listener;
	LinearLayout linearOk;
	TextView tv_title, tv_sure;
	TextView tv_content;

	public ConfirmSingleBtnDialog(Context context) {
		super(context, R.style.widget_dialog_confim);
		setContentView(R.layout.widget_dialog_single_confirm);
		initView();
		initListener();
	}

	public ConfirmSingleBtnDialog(Context context, PriorityListener listener) {
		this(context);
		// The listener is assigned after the OK handler is wired. The handler reads the field at
		// tap time, so this listener still receives the click.
		this.listener = listener;
	}

	public void setPromptContext(String contentText) {
		tv_content.setText(contentText);
	}

	public void setTitleAndBtns(String titleText, String sureText, String cancleText) {
		tv_title.setText(titleText);
		tv_sure.setText(sureText);
	}

	private void initView() {
		linearOk = (LinearLayout) findViewById(R.id.ll_button_ok);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	/**
	 * A later call replaces the constructor's listener. Null leaves OK to only dismiss.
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

	}

	public interface PriorityListener {
		public void refreshPriorityUI();
	}
}
