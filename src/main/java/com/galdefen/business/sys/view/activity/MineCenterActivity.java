/*
 * Shows and edits the signed-in user's profile. It fills the fields from values stored through
 * SPUtil and posts edits to the server through PersonInfoRequest. onCreate calls init to bind the
 * views and fill them, then loads programs and the classes of the stored program from
 * SchoolProDao. Taps open single-choice dialogs through showSingleSelect, or the program picker.
 * Class and program choices go both to the views and to the shared biz JSON object, which the save
 * click completes and sends. A successful reply reaches handler, which writes the returned profile
 * back into SPUtil and closes the screen.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineCenterActivity extends Activity implements View.OnClickListener{
	RelativeLayout rlTop;
	ImageView ivBack,ivMine;
	EditText tvName,tvNick,tvNumber;
	TextView tvGender,tvType,tvGrade,tvClass,tvPro,tvSave;
	LinearLayout ll_student_info;
	ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Falls back to the mine_head drawable when the picture name is empty or loading fails, so the
     * head view is never left blank after a load attempt.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.mine_head)
            .showImageOnFail(R.drawable.mine_head)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
	RelativeLayout rl_user_type;
	RelativeLayout rl_user_number;
	TextView tv_number_tag;
	Context ctx = this;
	/**
	 * Order matters: index 0 is "男", which save maps to sex 1; any other pick maps to 0.
	 */
	private String[] genderArray = new String[] { "男", "女" };
	/**
	 * Indices line up with the stored person type values 0 to 3 that init switches on.
	 */
	private String[] typeArray = new String[] { "游客", "学生", "教工", "家长" };
	/**
	 * Filled in init with four years ending at the current one: for current year Y the items are
	 * Y-3, Y-2, Y-1 and Y.
	 */
	private String[] gradeArray;
	/**
	 * The class dialog maps a picked index in this array to classList at the same index, so both
	 * are rebuilt together, as onCreate and onActivityResult do.
	 */
	private String[] classArray;
	List<ProBean> listBean = new ArrayList<ProBean>();
	List<ClassBean> classList = new ArrayList<ClassBean>();
	private int proId;
	private int parentClassId;
	private int classId;
	void init(){
		// Reads 0 when no class id has been stored yet.
		parentClassId = SPUtil.getInt(Constants.SP_BASE_CLASS_ID,0);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		gradeArray = new String[] { String.valueOf(year-3), String.valueOf(year-2), String.valueOf(year-1), String.valueOf(year) };
		rlTop = (RelativeLayout)findViewById(R.id.top);
		ivBack = (ImageView)findViewById(R.id.back);
		ivMine = (ImageView)findViewById(R.id.mine_head);
		tvName = (EditText)findViewById(R.id.tv_name);
		tvNick = (EditText)findViewById(R.id.tv_nick);
		tvGender = (TextView)findViewById(R.id.tv_gender);
		tvAccount = (EditText)findViewById(R.id.tv_account);
		rl_user_type = (RelativeLayout)findViewById(R.id.rl_user_type);
		tvType = (TextView)findViewById(R.id.tv_type);
		rl_user_number = (RelativeLayout)findViewById(R.id.rl_user_number);
		tv_number_tag = (TextView)findViewById(R.id.tv_number_tag);
		tvNumber = (EditText)findViewById(R.id.tv_number);
		ll_student_info = (LinearLayout)findViewById(R.id.ll_student_info);
		tvGrade = (TextView)findViewById(R.id.tv_grade);
		tvClass = (TextView)findViewById(R.id.tv_class);
		tvPro = (TextView)findViewById(R.id.tv_pro);
		tvSave = (TextView)findViewById(R.id.save);
		// The picture is requested only for a logged-in user; otherwise ivMine keeps the image set
		// by the layout.
		if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
			imageLoader.displayImage("http://pics.example:8092/userpic/"+SPUtil.getString(Constants.SP_BASE_USER_PIC), ivMine, options);
		}
		tvName.setText(SPUtil.getString(Constants.SP_BASE_PERSON_NAME));
		tvNick.setText(SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
		// Stored gender 1 shows "男"; any other value, including the default 0 when nothing is
		// stored, shows "女".
		if(SPUtil.getInt(Constants.SP_BASE_PERSON_GENDER, 0) == 1 ){
			tvGender.setText("男");
		}else{
			tvGender.setText("女");
		}
		// Type 0 hides the number row, 1 shows the student block, 2 relabels the number row, and 3
		// hides the number row; any other value changes nothing.
		switch (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)) {
		case 0:
			tvType.setText("游客");
			rl_user_number.setVisibility(View.GONE);
			break; // 游客
		case 1:
			tvType.setText("学生");
			ll_student_info.setVisibility(View.VISIBLE);
			// Saved program, grade and class are applied only when non-empty, so the layout's own
			// text stays otherwise.
			if(!TextUtils.isEmpty(SPUtil.getString(Constants.SP_BASE_PRO_NAME)))
				tvPro.setText(SPUtil.getString(Constants.SP_BASE_PRO_NAME));
			if(!TextUtils.isEmpty(SPUtil.getString(Constants.SP_BASE_GRADE_NAME)))
				tvGrade.setText(SPUtil.getString(Constants.SP_BASE_GRADE_NAME));
			if(!TextUtils.isEmpty(SPUtil.getString(Constants.SP_BASE_CLASS_NAME)))
				tvClass.setText(SPUtil.getString(Constants.SP_BASE_CLASS_NAME));
			break; // 学生
		case 2:
			tvType.setText("教工");
			tv_number_tag.setText("工号");
			break; // 老师
		case 3:
			rl_user_number.setVisibility(View.GONE);
			tvType.setText("家长");
			break; // 家长
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_mine_center);
		init();
		// A stored number of "0" counts as no number and leaves the field empty.
		if(!SPUtil.getString(Constants.SP_BASE_PERSON_NUMBER).equals("0"))
			tvNumber.setText(SPUtil.getString(Constants.SP_BASE_PERSON_NUMBER));
		listBean = SchoolProDao.queryListPro();
		
		// Uses the stored program id, default 0, so the class dialog can open before any new
		// program is picked.
		classList = SchoolProDao.queryClassListByProId(SPUtil.getInt(Constants.SP_BASE_PRO_ID, 0));
		classArray = UtilMethod.listToArrayClass(classList);
		rlTop.setBackgroundColor(getResources().getColor(R.color.tab_select));
		tvPro.setOnClickListener(this);
		tvClass.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvGender.setOnClickListener(this);
		tvGrade.setOnClickListener(this);
		tvType.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Fills the shared biz object, which may already hold class and program ids from earlier
		// picks. The student-only fields depend on the stored type, not on the type chosen in the
		// dialog.
		case R.id.save:
			try {
				biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
				biz.put("optCode", "1");
				biz.put("userName", tvName.getText().toString());
				biz.put("userNick", tvNick.getText().toString());
				if("男".equals(tvGender.getText())){
					biz.put("sex", 1);
				}else{
					biz.put("sex", 0);
				}
				switch (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)) {
				case 1: // 学生
					biz.put("userSudyNo", tvNumber.getText().toString());
					biz.put("userProName", tvPro.getText().toString());
					biz.put("userLevel", tvGrade.getText().toString());
					biz.put("userClassName", tvClass.getText().toString());
					break;
				default:
					break;
				}
				biz.put("userCode", SPUtil.getString(Constants.SP_LOGIN_ACCOUNT, ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The reply arrives in handler: what 1 stores the returned profile and closes the
			// screen, and what 0 shows a failure toast.
			PersonInfoRequest.setPersonInfo(biz, handler, ctx, new HttpSetting(true));
			break;
		case R.id.tv_gender:
			showSingleSelect(genderArray, "1");
			break;
		case R.id.tv_type:
			showSingleSelect(typeArray, "2");
			break;
		case R.id.tv_pro:
			Intent intent = new Intent(ctx, ProSelectActivity.class);
			// The picked program comes back through onActivityResult under this request code.
			startActivityForResult(intent, SELECT_PRO);
			break;
		case R.id.tv_grade:
			showSingleSelect(gradeArray, "4");
			break;
		case R.id.tv_class:
			// classArray is null only if the class list conversion yields null; the toast asks the
			// user to pick a program first.
			if(classArray != null)
				showSingleSelect(classArray, "3");
			else
				ToastUtil.showMessage(ctx, "请先选择专业");
			break;
		}
	}

	/**
	 * dialogType selects which field the pick updates: "1" gender, "2" type, "3" class, "4" grade.
	 * A class pick also records the class name and id in biz, taking the id from classList at the
	 * picked index.
	 */
	public void showSingleSelect(final String[] strArray, final String dialogType) {
		new AlertDialog.Builder(this).setItems(strArray, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if ("1".equals(dialogType)) {
					if (item == 0) {
						tvGender.setText("男");
					} else {
						tvGender.setText("女");
					}
				} else if ("2".equals(dialogType)) {
					tvType.setText(strArray[item]);
				} else if ("3".equals(dialogType)) {
					tvClass.setText(strArray[item]);
					try {
						biz.put("userClassName", strArray[item]);
						biz.put("userClassId", classList.get(item).getClassId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("4".equals(dialogType)) {
					tvGrade.setText(strArray[item]);
				}
				// Closes the dialog after every pick, whatever the type.
				dialog.cancel();
			}
		}).show();
	}
	
	/**
	 * On what 1 the "data" object of the reply overwrites each stored profile value, so the next
	 * init shows what the server returned.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(ctx, "提交失败");
				break;
			case 1:
				JSONObject jsonObj = (JSONObject)msg.obj;
				JSONObject jObject = jsonObj.optJSONObject("data");
				SPUtil.putString(Constants.SP_LOGIN_ACCOUNT, jObject.optString("userCode"));
				SPUtil.putString(Constants.SP_BASE_PERSON_NAME, jObject.optString("userName"));
				SPUtil.putString(Constants.SP_BASE_PERSON_NICK, jObject.optString("userNick"));
				SPUtil.putInt(Constants.SP_BASE_PERSON_GENDER, jObject.optInt("sex"));
				SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE, jObject.optInt("userType"));
				SPUtil.putString(Constants.SP_BASE_PERSON_NUMBER, jObject.optString("userSudyNo"));
				SPUtil.putInt(Constants.SP_BASE_PERSON_ID, jObject.optInt("userId"));
				SPUtil.putString(Constants.SP_BASE_USER_PIC, jObject.optString("userPicture"));
				SPUtil.putInt(Constants.SP_BASE_CLASS_ID, jObject.optInt("userClassId"));
				SPUtil.putInt(Constants.SP_BASE_PRO_ID, jObject.optInt("userProId"));
				SPUtil.putString(Constants.SP_BASE_PRO_NAME, jObject.optString("userProName"));
				SPUtil.putString(Constants.SP_BASE_GRADE_NAME, jObject.optString("userLevel"));
				SPUtil.putString(Constants.SP_BASE_CLASS_NAME, jObject.optString("userClassName"));
				ToastUtil.showMessage(ctx, "提交成功");
				finish();
				break;
			}
		};
	};
	/**
	 * Request code that ties the program picker to onActivityResult.
	 */
	public static final int SELECT_PRO = 10000;

	/**
	 * Sends optCode "10" for the current user id; the reply is handled by msgHandler.
	 */
	void initMsg() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "10");
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PersonInfoRequest.setPersonInfo(biz, msgHandler, MineCenterActivity.this, new HttpSetting(false));
	}
	
	/**
	 * On what 1, sends one update per entry of the "data" array, each with that entry's userId,
	 * userType "3", the current user id as text4 and the stored class id. Their replies go to a
	 * handler with no cases, and the success toast and finish happen right away without waiting
	 * for them.
	 */
	public Handler msgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(ctx, "提交失败");
				break;
			case 1:
				JSONObject jSonObj = (JSONObject) msg.obj;
				final JSONArray jArray = jSonObj.optJSONArray("data");
				if (jArray != null) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject biz = new JSONObject();
						JSONObject object = jArray.optJSONObject(i);
						try {
							biz.put("userId", object.optString("userId"));
							biz.put("isNeedSend", "2");
							biz.put("optCode", "1");
							biz.put("userType", "3");
							biz.put("text4", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
							biz.put("userClassId", SPUtil.getInt(Constants.SP_BASE_CLASS_ID, 0));
							PersonInfoRequest.setPersonInfo(biz, new Handler() {
								public void handleMessage(android.os.Message msg) {
									switch (msg.what) {
									}
								}
							}, MineCenterActivity.this, new HttpSetting(false));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				ToastUtil.showMessage(ctx, "提交成功");
				finish();
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on a completed program pick with data; a cancelled picker leaves everything
		// unchanged.
		if(requestCode == SELECT_PRO && resultCode == RESULT_OK && data != null){
			final ProBean bean = (ProBean)data.getSerializableExtra("proBean");
			tvPro.setText(bean.getProName());
			try {
				biz.put("userProName", bean.getProName());
				biz.put("userProId", bean.getProId());
				// Classes belong to a program, so a new program resets the chosen class id to 0
				// and clears the class text below.
				biz.put("userClassId", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reloads classes for the new program so the class dialog and classList stay in step
			// with it.
			classList = SchoolProDao.queryClassListByProId(bean.getProId());
			classArray = UtilMethod.listToArrayClass(classList);
			tvClass.setText("");
		}
		
	}
	EditText tvAccount;
	/**
	 * Shared request body for the save click, the class dialog and the program result; keys stay
	 * set between save taps.
	 */
	JSONObject biz = new JSONObject();
}
