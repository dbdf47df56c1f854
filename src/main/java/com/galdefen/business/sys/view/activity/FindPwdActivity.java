/*
 * Resets a password in two steps. The code button asks the server for a verification code and
 * keeps the code returned in the response. The submit button compares the typed code with that
 * stored code before sending the account and the new password. Both server calls answer
 * asynchronously through their own handlers. requestCode, submit and onSubmitted are protected
 * hooks, so a subclass can reuse this form and its validation while sending different requests or
 * finishing differently.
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
import com.galdefen.business.sys.request.FindPwdRequest;
import com.galdefen.business.sys.request.RegistRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.util.ToastUtil;

import org.json.JSONObject;

/**
 * 找回密码：先获取验证码，再设置新密码
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
	Context ctx = this;
	TextView tvTitle;
	EditText etAccount, etCode, etPwd, etPwdConfirm;
	/**
	 * Starts empty and is set only by codeHandler. The typed code must be non-empty to reach the
	 * comparison, so submitting before any code arrives always ends in the wrong-code message. A
	 * response without a data object also resets this field to empty.
	 */
	String code = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_mine);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("找回密码");
		etAccount = (EditText) findViewById(R.id.et_account);
		etCode = (EditText) findViewById(R.id.et_code);
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_code).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	protected void requestCode(String account) {
		RegistRequest.registApplyFind(account, codeHandler, ctx);
	}

	protected void submit(String account, String pwd) {
		FindPwdRequest.findPassword(account, pwd, submitHandler, ctx);
	}

	protected void onSubmitted() {
		ToastUtil.showMessage(ctx, "密码修改成功");
		finish();
	}

	@Override
	public void onClick(View v) {
		String account = etAccount.getText().toString().trim();
		// The password is not trimmed, unlike the account and the code. Spaces are part of the
		// password and must match the confirmation exactly.
		String pwd = etPwd.getText().toString();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_code:
			if ("".equals(account)) {
				ToastUtil.showMessage(ctx, "请输入手机号或邮箱");
			} else {
				requestCode(account);
			}
			break;
		case R.id.btn_submit:
			// The checks run in order and stop at the first failure, so only one message is shown.
			// The code is compared only after account, code and password are all non-empty.
			if ("".equals(account)) {
				ToastUtil.showMessage(ctx, "请输入手机号或邮箱");
			} else if ("".equals(etCode.getText().toString().trim())) {
				ToastUtil.showMessage(ctx, "请输入验证码");
			} else if ("".equals(pwd)) {
				ToastUtil.showMessage(ctx, "请输入密码");
			} else if (!code.equals(etCode.getText().toString().trim())) {
				ToastUtil.showMessage(ctx, "验证码错误");
			} else if (!pwd.equals(etPwdConfirm.getText().toString())) {
				ToastUtil.showMessage(ctx, "两次输入的密码不一致");
			} else {
				submit(account, pwd);
			}
			break;
		default:
			break;
		}
	}

	Handler codeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
				code = data == null ? "" : data.optString("code");
				ToastUtil.showMessage(ctx, "验证码已发送");
			} else {
				ToastUtil.showMessage(ctx, "验证码获取失败");
			}
		};
	};

	Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 102 and 103 get their own messages. Any other value except 1 shows the generic
			// failure message.
			case 1:
				onSubmitted();
				break;
			case 102:
				ToastUtil.showMessage(ctx, "该账号已注册");
				break;
			case 103:
				ToastUtil.showMessage(ctx, "该账号不存在");
				break;
			default:
				ToastUtil.showMessage(ctx, "提交失败");
				break;
			}
		};
	};
}
