/*
 * Launch screen that runs a version check and then sends the user onward. If no update is needed,
 * intoApp runs after 500 ms, and intoApp also runs when the user cancels the update or its
 * progress. intoApp opens the guide while the guide flag is still true. Otherwise it sends persons
 * of type 1 through a response-list request, whose handler stores the data and then opens
 * MainActivity, and sends everyone else straight to MainActivity. The back key is swallowed while
 * this screen is showing.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.galdefen.R;
import com.galdefen.business.school.student.dao.ResponseDao;
import com.galdefen.business.school.student.request.ResponseTeacherRequest;
import com.galdefen.business.sys.view.version.VersionCheckUpdate;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends BaseActivity {
	Button button;
	LinearLayout llUpdate;
	Context ctx = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_launcher);
		// This update area is hidden once the check reports checkOver.
		llUpdate = (LinearLayout) findViewById(R.id.check_update);
		// 检查版本是否需要更新
		VersionCheckUpdate vUpdate = new VersionCheckUpdate(ctx);
		vUpdate.setOnCheckUpdateListener(new VersionCheckUpdate.CheckUpdateListener() {

			@Override
			public void isNeedUpdate(boolean isNeed) {
				// When an update is needed, this callback does not navigate. The flow continues
				// only through the two cancel callbacks.
				if (!isNeed) {
					// 当为最新版本时，延迟跳转
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							intoApp();
						}
					}, 500);
				}
			}

			@Override
			public void checkOver() {
				llUpdate.setVisibility(View.GONE);
			}

			@Override
			public void cancleUpdateProess(boolean isfs) {
				intoApp();
			}

			@Override
			public void cancleUpdate() {
				intoApp();
			}
		});

		// 开始检查
		vUpdate.startCheckVersion(1, VersionCheckUpdate.LAUNCHERVERSION);

	}

	/**
	 * 进入app主界面
	 */
	public void intoApp() {
		// The flag defaults to true, so the guide is shown whenever the preference has never been
		// stored.
		if (SPUtil.getBoolean(Constants.SP_BASE_SYS_GUIDE_VERSION, true)) {
			Intent intent = new Intent(ctx, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Type 1 waits for the request; the handler does the navigation for this branch.
			if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) ==1) {
				initResponseList();
			} else {
				Intent intent = new Intent(ctx, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 stores the returned array. For every what value, the handler still opens
			// MainActivity, so a failed request does not stop the launch.
			switch (msg.what) {
			case 1:
				JSONObject jResponse = (JSONObject) msg.obj;
				JSONArray jArray = jResponse.optJSONArray("data");
				ResponseDao.insertResponseListData(jArray);
				break;

			default:
				break;
			}
			Intent intent = new Intent(ctx, MainActivity.class);
			startActivity(intent);
			finish();
		};
	};

	public void initResponseList() {
		JSONObject biz = new JSONObject();
		try {
			// Asks with optCode "11" for the current student's list, with empty course and teacher
			// filters.
			biz.put("optCode", "11");
			biz.put("studentId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("courseName", "");
			biz.put("teacherName", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ResponseTeacherRequest.getResponseListRequest(biz, handler, this, new HttpSetting(false));
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back presses so the user cannot leave during the version check.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// JPushInterface.onPause here is paired with JPushInterface.onResume below, following the
		// library's activity lifecycle calls.
		JPushInterface.onPause(ctx);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(ctx);
	}

}
