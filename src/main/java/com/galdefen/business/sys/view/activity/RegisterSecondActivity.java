/*
 * Collects the second registration step for one of three user kinds, picked by the "userType"
 * extra. Judging by the hints, 1 is a student, 2 a teacher and 3 a parent. The screen shows only
 * the fields that kind needs and submits them through PersonInfoRequest. The shared JSONObject biz
 * gathers values from several places: the major chosen in ProSelectActivity and the class chosen
 * in a dialog are written into it as they are picked, and the typed fields are added on submit.
 * Choosing a major loads its classes from SchoolProDao, so classes can only be picked after a
 * major. The handler caches the returned profile in SPUtil and closes the screen on success.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.SchoolProDao;
import com.galdefen.business.sys.domian.ClassBean;
import com.galdefen.business.sys.domian.ProBean;
import com.galdefen.business.sys.request.PersonInfoRequest;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSecondActivity extends Activity implements View.OnClickListener{
	Context mContext = this;

	ImageView ivBack;
	Button bt_register;
	TextView tvTilte, tvClass, tvGrade, tvPro, tv_parent_identity;
	EditText et_name, et_number, et_parent_name;
	/**
	 * Stays null until a major is chosen; the class dialog is refused while it is null.
	 */
	private String[] classArray;
	private String[] gradeArray;
	/**
	 * Request code for ProSelectActivity, matched again in onActivityResult.
	 */
	public static final int SELECT_PRO = 10000;
	List<ProBean> listBean = new ArrayList<ProBean>();
	/**
	 * Classes of the chosen major. classArray is built from this list, so the index picked in the
	 * class dialog is used directly to look up the matching ClassBean here.
	 */
	List<ClassBean> classList = new ArrayList<ClassBean>();
	/**
	 * Request body that lives as long as the activity. Keys are put or overwritten but never
	 * removed, so a submit also carries values set by earlier selections.
	 */
	JSONObject biz = new JSONObject();
	LinearLayout ll_student_info, ll_parent;

	/**
	 * Defaults to 0 when the extra is missing; both switches then fall to default, so no section
	 * is shown and submit sends only the common keys.
	 */
	int userType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_second);
		// Grade choices are the current year and the three before it: a year Y gives "Y-3", "Y-2",
		// "Y-1", "Y" as strings.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		gradeArray = new String[] { String.valueOf(year - 3),
				String.valueOf(year - 2), String.valueOf(year - 1),
				String.valueOf(year) };
		Intent intent = getIntent();
		userType = intent.getIntExtra("userType", 0);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTilte = (TextView) findViewById(R.id.tv_title);
		bt_register = (Button) findViewById(R.id.bt_register);

		ivBack.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.tv_name);
		et_number = (EditText) findViewById(R.id.tv_number);
		ll_student_info = (LinearLayout) findViewById(R.id.ll_student_info);
		tvPro = (TextView) findViewById(R.id.tv_pro);
		tvPro.setOnClickListener(this);
		tvGrade = (TextView) findViewById(R.id.tv_grade);
		tvGrade.setOnClickListener(this);
		tvClass = (TextView) findViewById(R.id.tv_class);
		tvClass.setOnClickListener(this);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_parent_identity = (TextView) findViewById(R.id.tv_parent_identity);
		tv_parent_identity.setOnClickListener(this);
		et_parent_name = (EditText) findViewById(R.id.tv_parent_name);

		et_name.setHint("请输入用户姓名");
		switch (userType) {
		case 1:
			ll_student_info.setVisibility(android.view.View.VISIBLE);
			ll_parent.setVisibility(android.view.View.GONE);
			et_number.setHint("请输入学生学号");
			break;
		case 2:
			ll_student_info.setVisibility(android.view.View.GONE);
			ll_parent.setVisibility(android.view.View.GONE);
			et_number.setHint("请输入教师工号");
			break;
		case 3:
			ll_student_info.setVisibility(android.view.View.GONE);
			ll_parent.setVisibility(android.view.View.VISIBLE);
			// For parents, et_name and et_number hold the child's name and number, and
			// et_parent_name holds the parent's own name.
			et_name.setHint("请填写您孩子的的姓名");
			et_number.setHint("请填写您孩子的的学号");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_pro:
			Intent intent = new Intent(mContext, ProSelectActivity.class);
			startActivityForResult(intent, SELECT_PRO);
			break;
		case R.id.tv_grade:
			// "4" selects the grade branch in the two-argument showSingleSelect.
			showSingleSelect(gradeArray, "4");
			break;
		case R.id.tv_class:
			if(classArray!=null){
				showSingleSelect(classArray, "3");
			}else{
				ToastUtil.showMessage(mContext,"请先选择专业");
			}
			break;

		case R.id.tv_parent_identity:
			// The one-argument overload always writes the choice into tv_parent_identity.
			showSingleSelect(new String[] { "爸爸", "妈妈" });
			break;
		case R.id.bt_register:
			try {
				// The person id comes from preferences, 0 if none is stored.
				biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
				biz.put("optCode", "1");
			
				// Each case checks its fields in order and returns on the first empty one with a
				// toast, so no request is sent; the common keys already put stay in biz.
				switch (userType) {
				case 1:
					if(TextUtils.isEmpty(et_name.getText().toString())){
						ToastUtil.showMessage(mContext,"请输入姓名");
						return;
					}
					if(TextUtils.isEmpty(et_number.getText().toString())){
						ToastUtil.showMessage(mContext,"请输入学号");
						return;
					}
					if(TextUtils.isEmpty(tvGrade.getText().toString())){
						ToastUtil.showMessage(mContext,"请选择年级");
						return;
					}
					if(TextUtils.isEmpty(tvClass.getText().toString())){
						ToastUtil.showMessage(mContext,"请选择班级");
						return;
					}
					if(TextUtils.isEmpty(tvPro.getText().toString())){
						ToastUtil.showMessage(mContext,"请选择专业");
						return;
					}
					// The major and class went into biz when they were picked, so only name,
					// number, type and grade are added here.
					biz.put("userName", et_name.getText().toString());
					biz.put("userSudyNo", et_number.getText().toString());
					biz.put("userType", userType);
					biz.put("userLevel", tvGrade.getText().toString());
					break;
				case 2:
					if(TextUtils.isEmpty(et_name.getText().toString())){
						ToastUtil.showMessage(mContext,"请输入姓名");
						return;
					}
					if(TextUtils.isEmpty(et_number.getText().toString())){
						ToastUtil.showMessage(mContext,"请输入教工号");
						return;
					}
					biz.put("userName", et_name.getText().toString());
					biz.put("userSudyNo", et_number.getText().toString());
					biz.put("userType", userType);
					break;
				case 3:
					if(TextUtils.isEmpty(et_name.getText().toString())){
						ToastUtil.showMessage(mContext,"请输入您孩子的姓名");
						return;
					}
					if(TextUtils.isEmpty(et_number.getText().toString())){
						ToastUtil.showMessage(mContext,"请输入您孩子的学号");
						return;
					}
					if(TextUtils.isEmpty(tv_parent_identity.getText().toString())){
						ToastUtil.showMessage(mContext,"请选择您的身份");
						return;
					}
					if(TextUtils.isEmpty(et_parent_name.getText().toString())){
						ToastUtil.showMessage(mContext,"请输入您的姓名");
						return;
					}
					ll_parent.setVisibility(android.view.View.VISIBLE);
					
					biz.put("childName", et_name.getText().toString());
					biz.put("childNo", et_number.getText().toString());
					biz.put("relationShip", tv_parent_identity.getText().toString());
					// The parent's own name is sent as userName, while the child's data goes under
					// childName and childNo.
					biz.put("userName", et_parent_name.getText().toString());
					break;

				default:
					break;
				}

				// The reply comes back through handler, whose message code decides the outcome.
				PersonInfoRequest.setPersonInfo(biz, handler, this,
						new HttpSetting(false));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void showSingleSelect(final String[] strArray) {
		new AlertDialog.Builder(this).setItems(strArray,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						tv_parent_identity.setText(strArray[item]);
						dialog.cancel();
					}
				}).show();
	}
	
	/**
	 * dialogType "3" fills the class and also stores its name and id in biz; "4" fills only the
	 * grade text; any other value just closes the dialog.
	 */
	public void showSingleSelect(final String[] strArray,
			final String dialogType) {
		new AlertDialog.Builder(this).setItems(strArray,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						 if("3".equals(dialogType)){
							 tvClass.setText(strArray[item]);
							 try {
								biz.put("userClassName", strArray[item]);
								// Relies on classArray having been built from classList, so the
								// item index is the same in both.
								biz.put("userClassId", classList.get(item).getClassId());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						 }else if("4".equals(dialogType)){
							 tvGrade.setText(strArray[item]);
						 }
						 dialog.cancel();
					}
				}).show();
	}
	
	/**
	 * Handles the reply by message code: 1 caches the profile and finishes, 0 shows a failure
	 * toast, 109 shows a type-specific toast, -1 asks to try again, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jObject = null;
			switch (msg.what) {
			case 1:// 提交成功
				// Expects msg.obj to be a JSONObject whose "data" object holds the saved profile.
				jObject = (JSONObject) msg.obj;
				jObject = jObject.optJSONObject("data");
				SPUtil.putString(Constants.SP_BASE_PERSON_NAME, jObject.optString("userName"));
				if(userType==1){
					SPUtil.putString(Constants.SP_BASE_PERSON_NUMBER, jObject.optString("userSudyNo"));
					SPUtil.putInt(Constants.SP_BASE_CLASS_ID, jObject.optInt("userClassId"));
					SPUtil.putInt(Constants.SP_BASE_PRO_ID, jObject.optInt("userProId"));
					SPUtil.putString(Constants.SP_BASE_PRO_NAME, jObject.optString("userProName"));
					SPUtil.putString(Constants.SP_BASE_GRADE_NAME, jObject.optString("userLevel"));
					SPUtil.putString(Constants.SP_BASE_CLASS_NAME, jObject.optString("userClassName"));
				}else if(userType==2){
					SPUtil.putString(Constants.SP_BASE_PERSON_NUMBER, jObject.optString("userSudyNo"));
				}else if(userType==3){
					// For parents the child's name, number and relationship are read from "text1"
					// to "text3" of the reply.
					SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_NAME, jObject.optString("text1"));
					SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_NUMBER, jObject.optString("text2"));
					SPUtil.putString(Constants.SP_BASE_PERSON_RELATIONSHIP, jObject.optString("text3"));
				}
				SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE, jObject.optInt("userType"));
				// The parent status flag is set to 1 for every user kind, not only parents.
				SPUtil.putInt(Constants.SP_BASE_PARENT_STATUS, 1);
				ToastUtil.showMessage(mContext, "提交成功");
				finish();
				break;
			case 0:
				ToastUtil.showMessage(mContext, "提交失败");
				break;
			case 109:
				if (userType ==1) {
					ToastUtil.showMessage(mContext,
							"请输入正确的姓名和学号");
				} else if (userType ==2) {
					ToastUtil.showMessage(mContext,
							"该姓名和工号不存在，请输入正确的姓名和工号");
				} else if (userType ==3) {
					ToastUtil.showMessage(mContext,
							"请输入正确的姓名和学号");
				}
				break;
			case -1:
				ToastUtil.showMessage(mContext, "匹配不成功，请再次输入");
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_PRO:
			// Ignores cancelled results and results without data, leaving the earlier major
			// untouched.
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					ProBean bean = (ProBean) data
							.getSerializableExtra("proBean");
					tvPro.setText(bean.getProName());
					try {
						biz.put("userProName", bean.getProName());
						biz.put("userProId", bean.getProId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reloads classes for the new major and clears the class text, so a student
					// must pick a class again before the submit check passes.
					classList = SchoolProDao.queryClassListByProId(bean.getProId());
					classArray = UtilMethod.listToArrayClass(classList);
					tvClass.setText("");
				}
			}
			break;

		default:
			break;
		}
	};
	
}
