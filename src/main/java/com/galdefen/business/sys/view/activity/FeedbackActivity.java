/*
 * Collects feedback text, with an optional name and phone, and sends it through FeedBackRequest.
 * The handler closes the screen on result 1. On any other result it shows a retry message and
 * leaves the typed text in place.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.request.FeedBackRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.util.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	Context ctx = this;
	EditText etContent, etName, etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		((TextView) findViewById(R.id.title)).setText("意见反馈");
		etContent = (EditText) findViewById(R.id.et_content);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_submit:
			String content = etContent.getText().toString().trim();
			// Content is trimmed before this check, so whitespace-only input counts as empty and
			// is rejected. Name and phone are not checked and may be sent empty.
			if ("".equals(content)) {
				ToastUtil.showMessage(ctx, "请输入反馈内容");
			} else {
				// The first and third arguments are the fixed value "1" for every submission.
				FeedBackRequest.sendFeedbackContent("1", content, "1", etName.getText().toString().trim(),
						etPhone.getText().toString().trim(), handler, ctx);
			}
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ToastUtil.showMessage(ctx, "感谢您的反馈");
				finish();
			} else {
				ToastUtil.showMessage(ctx, "反馈失败，请稍后重试");
			}
		};
	};
}
