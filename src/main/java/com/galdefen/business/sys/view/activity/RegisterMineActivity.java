package com.galdefen.business.sys.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galdefen.business.sys.request.RegistRequest;
import com.galdefen.core.util.ToastUtil;

/**
 * 注册：与找回密码同一流程，提交时新建账号（类型0），成功后进入登录
 */
public class RegisterMineActivity extends FindPwdActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("注册");
	}

	@Override
	protected void requestCode(String account) {
		RegistRequest.registApply(account, codeHandler, ctx);
	}

	@Override
	protected void submit(String account, String pwd) {
		RegistRequest.registVerify(account, pwd, submitHandler, ctx);
	}

	@Override
	protected void onSubmitted() {
		ToastUtil.showMessage(ctx, "注册成功");
		startActivity(new Intent(ctx, LoginActivity.class));
		finish();
	}
}
