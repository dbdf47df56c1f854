/*
 * Shows a login form for the academic system, picks the account hint by the stored person type,
 * and sends account and password through JWXTRequest.dologin. initParams reads the type into
 * USER_TYPE. onCreate builds the views and routes both clicks to onClick, and doLogin checks the
 * input before the request goes out. Only on a successful response are the credentials and a
 * logged-in flag written to SPUtil, after which the screen closes.
 */
package com.galdefen.business.school.jwxt.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.jwxt.request.JWXTRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.listener.ResponseHandler;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;

public class LoginJWXTActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the newest instance in onCreate and never cleared in this class, so it keeps pointing
     * at the last screen created.
     */
    public  static Activity instance;
	Context ctx = this;
	
	TextView tvTitle;
	TextView tvAccount;
	TextView tvPassword;
	LinearLayout llTop;
	Button button;
	ImageView ivBack;
	/**
	 * Person type read from SPUtil, 0 when nothing is stored; it is also sent with the login as a
	 * string, e.g. 2 becomes "2".
	 */
	int USER_TYPE;
	@Override
    protected void initParams() {
	    USER_TYPE=SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jwxt_login);
		instance = this;
		tvTitle=(TextView)findViewById(R.id.title);
		tvAccount=(TextView)findViewById(R.id.tv_account);
		tvPassword=(TextView)findViewById(R.id.tv_password);
		button=(Button)findViewById(R.id.btn_login);
		ivBack=(ImageView)findViewById(R.id.back);
		llTop=(LinearLayout)findViewById(R.id.top);
		llTop.setBackgroundColor(getResources().getColor(R.color.tab_select));
		tvTitle.setText("教务管理系统登录");
		ivBack.setOnClickListener(this);
		button.setOnClickListener(this);
		// Relies on initParams having filled USER_TYPE already. Type 2 gets the staff-number hint;
		// every other value, including the default 0, gets the student-number hint.
		if(USER_TYPE==2){
	         tvAccount.setHint("请输入教工号");
	     }else{
	         tvAccount.setHint("请输入学号");
	     }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.back:
		    finish();
			break;
		default:
			break;
		}

	}

	public void doLogin() {
		final String account = tvAccount.getText().toString();
		final String password = tvPassword.getText().toString();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace(); // without the phone-state permission the login goes on
		}
		// The account is checked before the password, so with both empty only the account toast
		// shows and no request is sent.
		if (account == null || "".equals(account)) {
			ToastUtil.showMessage(ctx, "账号不能为空");
			return ;
		}
		if (password == null || "".equals(password)) {
			ToastUtil.showMessage(ctx, "密码不能为空");
			return ;
		}
		
		JWXTRequest.dologin(account, password, USER_TYPE+"", new ResponseHandler() {
			@Override
			public void handleResponse(Object rb) {
				
				// These are written only inside the success callback, so a failed login leaves any
				// earlier saved values untouched.
				SPUtil.putString(Constants.SP_JWXT_USERNAME, account);
				SPUtil.putString(Constants.SP_JWXT_PASSWORD, password);
				SPUtil.putBoolean(Constants.SP_JWXT_ISLOGIN, true);
				finish();
				ToastUtil.showMessage(ctx, "登录成功");
			}
		}, ctx, new HttpSetting(30000, true));
	}

	
}
