/*
 * Runs the settings screen: change password, clear cache, data update, about, logout and three
 * message toggles. Password change needs the stored login flag, and logout is hidden when that
 * flag is false. Clearing the cache (after a confirm dialog) and logging out both delete local
 * data, finish the static MainActivity instance if one exists, start a new MainActivity and close
 * this screen. Logout also deletes course and academic tables and resets every stored login and
 * profile preference to an empty or zero default.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdefen.R;
import com.galdefen.business.school.jwxt.dao.ExamTeacherDao;
import com.galdefen.business.school.jwxt.dao.ScoreInfoDao;
import com.galdefen.business.school.jwxt.dao.StudentTimeTableDao;
import com.galdefen.business.sys.dao.SchoolBaseDao;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.widget.dialog.ConfirmDialog;

/**
 *	设置
 */
public class MineSettingActivity extends BaseActivity implements View.OnClickListener{
	
	RelativeLayout rlUpdateSecrit;
	RelativeLayout rlCleanCache;
	RelativeLayout rlUpdateData;
	RelativeLayout rlWireless;
	TextView btn_login_out;
	ImageView ivBack;
	TextView tvTitle;
	
	Context ctx=this;
	
	private ToggleButton mMsgRemindTB;	//接收开关
    private ToggleButton mMsgRemindRingTB;	//声音开关
    private ToggleButton mMsgRemindShakeTB; //震动开关
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_mine_setting);
		rlUpdateSecrit=(RelativeLayout)findViewById(R.id.rl_udpate_secrit);
		rlCleanCache=(RelativeLayout)findViewById(R.id.rl_clean_cache);
		rlUpdateData=(RelativeLayout)findViewById(R.id.rl_update_data);
		rlWireless=(RelativeLayout)findViewById(R.id.rl_shcool_wireless);
		btn_login_out=(TextView) findViewById(R.id.btn_login_out);
		ivBack=(ImageView) findViewById(R.id.back);
		tvTitle=(TextView) findViewById(R.id.title);
		tvTitle.setText("设置");
		ivBack.setOnClickListener(this);
		rlUpdateSecrit.setOnClickListener(this);
		rlCleanCache.setOnClickListener(this);
		rlUpdateData.setOnClickListener(this);
		rlWireless.setOnClickListener(this);
		btn_login_out.setOnClickListener(this);
		
		// The login flag is read once here, so the logout button's visibility is not refreshed
		// while this screen stays open.
		if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
			btn_login_out.setVisibility(View.GONE);
		}
		
		mMsgRemindTB = (ToggleButton) findViewById(R.id.tb_setting_msg);
		mMsgRemindRingTB = (ToggleButton) findViewById(R.id.tb_setting_msg_ring);
        mMsgRemindShakeTB = (ToggleButton) findViewById(R.id.tb_setting_msg_shake);
        // The receive switch drives the other two. Turning it off unchecks ring and shake and
        // makes them unclickable; turning it on checks both and makes them clickable again. Their
        // state is never saved in the code shown.
        mMsgRemindTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    if (mMsgRemindRingTB.isChecked()) {
                        mMsgRemindRingTB.setChecked(false);
                    }
                    mMsgRemindRingTB.setClickable(false);
                    if (mMsgRemindShakeTB.isChecked()) {
                        mMsgRemindShakeTB.setChecked(false);
                    }
                    mMsgRemindShakeTB.setClickable(false);
                } else {
                    if (!mMsgRemindRingTB.isChecked()) {
                        mMsgRemindRingTB.setChecked(true);
                    }
                    mMsgRemindRingTB.setClickable(true);
                    if (!mMsgRemindShakeTB.isChecked()) {
                        mMsgRemindShakeTB.setChecked(true);
                    }
                    mMsgRemindShakeTB.setClickable(true);
                }
            }
        });
        mMsgRemindRingTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        mMsgRemindShakeTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_udpate_secrit://修改密码
			// Same default (false) as the visibility check in onCreate, so a missing flag counts
			// as logged out.
			if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				Intent intentUpdateSecrit=new Intent(ctx, UpdatePwdActivity.class);
				startActivity(intentUpdateSecrit);
			}else {
				ToastUtil.showMessage(ctx, "请先登录");
			}
			break;
		case R.id.rl_clean_cache://清除缓存
			// Deletion runs in refreshPriorityUI, the callback this dialog is given for
			// confirming; cancelPriority does nothing, so cancelling leaves all data in place.
			ConfirmDialog cdialog = new ConfirmDialog(ctx, new ConfirmDialog.PriorityListener() {

				@Override
				public void refreshPriorityUI() {
					SchoolBaseDao.deleteAllData();
					ToastUtil.showMessage(ctx, "缓存已清除");
					// The old main screen is finished before a new one starts, so it does not stay
					// in the back stack showing data that was just deleted.
					if (MainActivity.mainActivity!=null) {
						MainActivity.mainActivity.finish();
					}
					Intent intent = new Intent(ctx, MainActivity.class);
					startActivity(intent);
					finish();
				}
				@Override
				public void cancelPriority() {
				}
			});
			cdialog.setPromptContext("确定清除缓存吗");
			cdialog.show();
			break;
		case R.id.rl_update_data://数据更新
			Intent intentUpdateData=new Intent(this, UpdateDataActivity.class);
			startActivity(intentUpdateData);
		break;
		case R.id.rl_shcool_wireless://关于
			Intent intentSchool=new Intent(this, SettingAboutActivity.class);
			startActivity(intentSchool);
			break;
			case R.id.btn_login_out://退出
				// Cached notify, comment and course data and the timetable are deleted first, then
				// the academic tables, and only then are the preferences reset.
				SchoolBaseDao.deleteNotifyCommentData();
				SchoolBaseDao.deleteCourseTableData();
				//删除课表信息
				StudentTimeTableDao.deleteTableData();
				//删除教务信息
				SQLiteDatabase mDb = BaseDBHelper.getDatabase();
				ExamTeacherDao.DELTable(mDb);
				ScoreInfoDao.DELTable(mDb);
				// These resets use the same fallbacks the readers use. SP_ISLOGIN false matches
				// getBoolean(..., false) above. SP_BASE_PERSON_ID 0 matches the 0 default used
				// when MinePhotoActivity builds its query.
				SPUtil.putBoolean(Constants.SP_ISLOGIN, false);	// 重置为未登录
				SPUtil.putBoolean(Constants.SP_JWXT_ISLOGIN, false);
				SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE, 0);	// 重置为默认值0
				SPUtil.putInt(Constants.SP_BASE_PARENT_STATUS, 0);
				SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_ID, "");
				SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID, "");
				SPUtil.putString(Constants.SP_LOGIN_ACCOUNT, "");
				SPUtil.putString(Constants.SP_BASE_PERSON_NAME, "");
				SPUtil.putString(Constants.SP_BASE_PERSON_NICK, "");//昵称
				SPUtil.putInt(Constants.SP_BASE_PERSON_GENDER, 0);
				SPUtil.putString(Constants.SP_BASE_PERSON_NUMBER, "");
				SPUtil.putInt(Constants.SP_BASE_PERSON_ID, 0);
				SPUtil.putString(Constants.SP_BASE_USER_PIC, "");
				SPUtil.putInt(Constants.SP_BASE_CLASS_ID, 0);
				SPUtil.putInt(Constants.SP_BASE_PRO_ID, 0);
				SPUtil.putString(Constants.SP_BASE_PRO_NAME, "");
				SPUtil.putString(Constants.SP_BASE_CLASS_NAME, "");
				SPUtil.putString(Constants.SP_BASE_PERSON_MOBILE, "");
				// Same restart as the clear-cache path: finish the static main instance if
				// present, start a fresh MainActivity, then close settings.
				if (MainActivity.mainActivity!=null) {
					MainActivity.mainActivity.finish();
				}
				ToastUtil.showMessage(ctx, "已退出登录");
				Intent intentMain = new Intent(this, MainActivity.class);
				startActivity(intentMain);
				finish();
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
