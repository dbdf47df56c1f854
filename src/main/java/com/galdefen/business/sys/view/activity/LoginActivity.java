/*
 * Signs the user in. doLogin checks that the account and password fields are not empty, then sends
 * them with a fixed "1" and the device id, which may be null. On code 1, handler copies the user
 * profile from "data" into SPUtil preferences and sets the login flag. It then starts a second
 * request for the comment setting. openCommentHandler, whatever that reply holds, finishes any
 * existing MainActivity, starts a new one and closes this screen. Every other code closes the
 * dialog and shows a toast, so the progress dialog spans both requests on the success path.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.request.SchoolCourseRequest;
import com.galdefen.business.sys.request.LoginRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	Context ctx = this;
	TextView tvTitle;// 标题
	Button btnLogin;// 登录按钮
	Button btnRegister;// 注册按钮
	ImageView ivBack;// 返回按钮
	LinearLayout llTop;
	TextView tvAccount, tvPassword;
	TextView tvFindPwd;// 忘记密码按钮
	/**
	 * Set in onCreate, so other classes can reach the current login screen through this static
	 * field.
	 */
	public static Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_login);
		instance = this;
		tvTitle = (TextView) findViewById(R.id.title);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvPassword = (TextView) findViewById(R.id.tv_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		tvFindPwd = (TextView) findViewById(R.id.find_pwd);
		btnRegister = (Button) findViewById(R.id.register);
		ivBack = (ImageView) findViewById(R.id.back);
		llTop = (LinearLayout) findViewById(R.id.top);
		llTop.setBackgroundColor(getResources().getColor(R.color.tab_select));
		tvTitle.setText(R.string.base_login);
		ivBack.setOnClickListener(this);
		tvFindPwd.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.find_pwd:
			Intent intentFindpwd = new Intent(ctx, FindPwdActivity.class);
			startActivity(intentFindpwd);
			break;
		case R.id.register:

			// Finishing here means Back from the register screen does not return to login.
			Intent intentRegister = new Intent(ctx, RegisterMineActivity.class);
			startActivity(intentRegister);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog stays open for code 1 only, because a second request follows on that
			// path.
			if (msg.what != 1) {
				UtilMethod.dismissProgressDialog(ctx);
			}
			switch (msg.what) {
			case 1:
				JSONObject obj = (JSONObject) msg.obj;
				JSONObject jObject = obj.optJSONObject("data");
				if (jObject != null) {

					SPUtil.putString(Constants.SP_LOGIN_ACCOUNT,
							jObject.optString("userCode"));
					SPUtil.putString(Constants.SP_BASE_PERSON_NAME,
							jObject.optString("userName"));
					// An empty userNick is saved as a fixed prefix plus userId, so after a login
					// with data the stored nick is never empty.
					if ("".equals(jObject.optString("userNick"))) {
						SPUtil.putString(Constants.SP_BASE_PERSON_NICK, "游客"
								+ jObject.optInt("userId"));
					} else {
						SPUtil.putString(Constants.SP_BASE_PERSON_NICK,
								jObject.optString("userNick"));
					}
					SPUtil.putInt(Constants.SP_BASE_PERSON_GENDER,
							jObject.optInt("sex"));
					SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE,
							jObject.optInt("userType"));
					SPUtil.putString(Constants.SP_BASE_PERSON_NUMBER,
							jObject.optString("userSudyNo"));
					// optInt yields 0 when userId is missing. The other screens also treat 0 as
					// the default id.
					SPUtil.putInt(Constants.SP_BASE_PERSON_ID,
							jObject.optInt("userId"));
					SPUtil.putString(Constants.SP_BASE_USER_PIC,
							jObject.optString("userPicture"));

					SPUtil.putInt(Constants.SP_BASE_CLASS_ID,
							jObject.optInt("userClassId"));
					SPUtil.putInt(Constants.SP_BASE_PRO_ID,
							jObject.optInt("userProId"));
					SPUtil.putString(Constants.SP_BASE_PRO_NAME,
							jObject.optString("userProName"));
					SPUtil.putString(Constants.SP_BASE_CLASS_NAME,
							jObject.optString("userClassName"));
					SPUtil.putString(Constants.SP_BASE_GRADE_NAME,
							jObject.optString("userLevel"));
					// The login flag is written after the profile keys above it.
					SPUtil.putBoolean(Constants.SP_ISLOGIN, true);

					// The mobile key gets the same userCode value as SP_LOGIN_ACCOUNT.
					SPUtil.putString(Constants.SP_BASE_PERSON_MOBILE,
							jObject.optString("userCode"));
					SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_ID,
							jObject.optString("text4"));// 校讯通注册状态下对应的学生ID
					// Unlike SP_BASE_CLASS_ID above, which stores userClassId as an int, this key
					// stores it as a string.
					SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID,
							jObject.optString("userClassId"));// 校讯通注册状态下对应的班级ID--------字符串

					JSONObject biz = new JSONObject();
					try {
						biz.put("optCode", "3");// 3-查询
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SchoolCourseRequest.isOpenComment(biz, openCommentHandler,
							ctx, new HttpSetting(false));

				} else {
					// The dismissal at the top of the handler was skipped for code 1, so an empty
					// "data" must close the dialog here.
					UtilMethod.dismissProgressDialog(ctx);
					ToastUtil.showMessage(ctx, "服务器返回数据为空");
				}

				break;
			case 0:
				ToastUtil.showMessage(ctx, "服务器返回数据为空");
				break;
			case -1:
				ToastUtil.showMessage(ctx, "系统报错");
				break;
			case -2:
				ToastUtil.showMessage(ctx, "参数传递报错");
				break;
			case 103:
				ToastUtil.showMessage(ctx, "用户不存在");

				break;
			case 102:

				ToastUtil.showMessage(ctx, "密码输入有误");
				break;
			case 101:

				ToastUtil.showMessage(ctx, "登录成功");

				break;
			default:
				break;
			}
		};
	};
	/**
	 * The code after the switch runs for every message, so login finishes even when the
	 * comment-setting query fails.
	 */
	public Handler openCommentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject obj = (JSONObject) msg.obj;
				JSONArray jArray = obj.optJSONArray("data");
				if (jArray != null) {
					jArray.length();// 该记录数量如果为0表示没有开启评论功能
				}

				break;

			default:
				break;
			}
			UtilMethod.dismissProgressDialog(ctx);
			// Any running MainActivity is finished through its static reference before a new one
			// starts, so the user does not come back to the old instance.
			if (MainActivity.mainActivity != null) {
				MainActivity.mainActivity.finish();
			}
			startActivity(new Intent(ctx, MainActivity.class));
			finish();
			ToastUtil.showMessage(ctx, "登录成功");
		};
	};

	/**
	 * 执行登录操作
	 */
	public void doLogin() {
		String account = tvAccount.getText().toString();
		String password = tvPassword.getText().toString();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission; without it the login goes on without the device id.
		String imei = null;
		try {
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// getText().toString() is checked against the empty string. The account is checked first,
		// so only one toast shows even when both fields are empty.
		if (account == null || "".equals(account)) {
			ToastUtil.showMessage(ctx, "账号不能为空");
		} else if (password == null || "".equals(password)) {
			ToastUtil.showMessage(ctx, "密码不能为空");
		} else {
			UtilMethod.showProgressDialog(ctx);
			// The dialog shown just before this call is closed either by handler on a code other
			// than 1, or by openCommentHandler.
			LoginRequest.doLogin(account, password, "1", imei, handler, ctx,
					new HttpSetting(false));
		}

	}
}
