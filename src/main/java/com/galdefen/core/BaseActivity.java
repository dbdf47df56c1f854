/*
 * Base screen that removes the title bar, locks portrait orientation, then calls four empty hooks
 * in a fixed order (initParams, setLayout, findViews, setTitle) for subclasses to fill. It also
 * offers checklogin, which reads a saved flag and opens the login screen when the flag is false.
 */
package com.galdefen.core;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.galdefen.business.sys.view.activity.LoginActivity;
import com.galdefen.core.util.SPUtil;

public class BaseActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initParams();
		setLayout();
		findViews();
		setTitle();
	}

	protected void initParams() {
	}

	protected void setLayout() {
	}

	protected void findViews() {
	}

	protected void setTitle() {
	}

	/**
	 * 用来统一进行用户登陆判断
	 * 
	 * @return true 为用户登陆false为用户未登陆并且已经跳转
	 */
	public boolean checklogin() {
		// The default of false means a missing key, as on a fresh install, counts as not logged
		// in.
		boolean islogin = SPUtil.getBoolean(Constants.SP_ISLOGIN, false);
		if (!islogin) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		return islogin;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
