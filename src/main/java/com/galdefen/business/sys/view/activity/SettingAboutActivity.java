/*
 * Runs the app's About screen. It shows the installed version name and has actions to rate the app
 * in a store app, reopen the guide screen, open feedback and check for updates. An update check
 * goes through three steps: a click shows a progress dialog, VersionCheckUpdate runs the check,
 * and its listener's checkOver closes the dialog. isNeedUpdate then either reveals the new-version
 * badge or shows a toast saying the app is current.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.view.version.VersionCheckUpdate;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;

public class SettingAboutActivity extends Activity implements View.OnClickListener {
	/**
	 * Sent in the "type" extra when GuideActivity is opened from this screen; it is public so
	 * other classes can compare the extra against the same constant.
	 */
	public static final String WELCOME_TYPE="WELCOME_TYPE";
	Context ctx=this;
	TextView tvWelcome,tvAssess,tvPrompt;
	ImageView ivBack,ivVersionNew;
	RelativeLayout rlUpdateVersion;
	TextView tvFeedback;
	VersionCheckUpdate vUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_setting_about);
		// The listener only touches ivVersionNew when a callback fires. In this class the check
		// starts only from the update row click, which happens after onCreate has assigned the
		// view below.
		vUpdate = new VersionCheckUpdate(ctx);
    	vUpdate.setOnCheckUpdateListener(new VersionCheckUpdate.CheckUpdateListener() {
			
			@Override
			public void isNeedUpdate(boolean isNeed) {
				if (isNeed) {
					ivVersionNew.setVisibility(View.VISIBLE);
				} else {
					ToastUtil.showMessage(ctx, "已是最新版本");
				}
				
			}
			
			@Override
			public void checkOver() {
				UtilMethod.dismissProgressDialog(ctx);
			}
			
			@Override
			public void cancleUpdateProess(boolean isfs) {
				
			}
			
			@Override
			public void cancleUpdate() {
				
			}
		});
		
		ivBack = (ImageView) findViewById(R.id.back);
		tvAssess=(TextView) findViewById(R.id.tv_assess);
		tvWelcome=(TextView) findViewById(R.id.tv_welcome);
		tvPrompt=(TextView) findViewById(R.id.tv_prompt);
		ivVersionNew=(ImageView) findViewById(R.id.update_version_new);
		rlUpdateVersion=(RelativeLayout) findViewById(R.id.rl_update_version);
		tvFeedback=(TextView) findViewById(R.id.tv_feedback);
		rlUpdateVersion.setOnClickListener(this);
		tvWelcome.setOnClickListener(this);
		tvAssess.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvFeedback.setOnClickListener(this);
		// getVersionName can throw, for example NameNotFoundException from getPackageInfo. Any
		// exception is swallowed, and the prompt keeps whatever text the layout gives it.
		try {
			tvPrompt.setText("星河大学无线校园"+getVersionName());
		} catch (Exception e) {
			
		}
	}
	/**
	 * Asks PackageManager for this app's own package info, with flags 0 so no extra data is
	 * loaded, and returns its versionName.
	 */
	public String getVersionName() throws Exception{
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_assess:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastUtil.showMessage(ctx, "未找到应用市场");
			}
			break;
		case R.id.tv_welcome:
			Intent intentWelcome=new Intent(this, GuideActivity.class);
			intentWelcome.putExtra("type", WELCOME_TYPE);
			startActivity(intentWelcome);
			break;
		case R.id.tv_feedback:
			Intent intentFeedback=new Intent(this, FeedbackActivity.class);
			startActivity(intentFeedback);
			break;
		case R.id.rl_update_version:
			// The dialog opened here is closed only by the listener's checkOver. The arguments 1
			// and MOREVERSION are passed to the checker unchanged.
			UtilMethod.showProgressDialog(ctx);
			vUpdate.startCheckVersion(1, VersionCheckUpdate.MOREVERSION);
			break;

		default:
			break;
		}
	}

}
