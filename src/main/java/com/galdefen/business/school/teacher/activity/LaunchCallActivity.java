/*
 * Lets a teacher pick a course, one or more classes and a classroom, then create a roll call on
 * the server. On start it fetches the course and classroom lists only when the local DAOs report
 * none stored, and the two load handlers write each returned "data" array into those DAOs. Each
 * label opens UniversalSelActivity with the current ids, and onActivityResult stores the returned
 * names and comma-joined ids. Submitting checks the three ids, asks for confirmation and sends the
 * create request; the activity finishes with RESULT_OK once the reply handler gets a success
 * message.
 */
package com.galdefen.business.school.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.teacher.dao.SchoolClassRoomDao;
import com.galdefen.business.school.teacher.dao.SchoolCourseListDao;
import com.galdefen.business.school.teacher.request.CallTheStudentRequest;
import com.galdefen.business.school.teacher.request.SchoolClassRoomRequest;
import com.galdefen.business.school.teacher.request.SchoolCourseListRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.StringUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.ToastUtils;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.dialog.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起点名
 */
public class LaunchCallActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = this;
	private ImageView ivBack;
	private TextView tvTilte,tv_course_name,tv_class_name,tv_position;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to decide which
	 * label and id field a returned selection fills.
	 */
	public static final int SELECT_COURSE=1;
	public static final int SELECT_CLASS=2;
	public static final int SELECT_CLASS_ROOM=3;
	/**
	 * Selected ids as the comma-joined strings the picker returns. classId starts empty while
	 * courseId and classRoomId start null, and cancelling the confirm dialog resets all three to
	 * empty.
	 */
	String classId="";
	String courseId;
	String classRoomId;
	private Button bt_submit;
	/**
	 * Handles the course-list reply. what 0 shows a fetch-failure toast; what 1 stores the reply's
	 * "data" array in SchoolCourseListDao, which is the store the picker lists courses from.
	 */
	private Handler courseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissal runs before the switch, so every reply closes the dialog whatever its
			// outcome.
			UtilMethod.dismissProgressDialog(mContext);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(mContext, "数据获取失败");
				break;
			case 1:
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				SchoolCourseListDao.insertCourseList(jArray);
				break;
			}
		}
	};
	/**
	 * Same handling as courseHandler, but stores classrooms in SchoolClassRoomDao; the class list
	 * the picker shows comes from SchoolClassDao, which nothing in this activity fills.
	 */
	private Handler classRoomHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UtilMethod.dismissProgressDialog(mContext);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(mContext, "数据获取失败");
				break;
			case 1:
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				SchoolClassRoomDao.insertClassRoom(jArray);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_launch_call);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTilte = (TextView) findViewById(R.id.tv_title);
		tvTilte.setText("新的点名");
		ivBack.setOnClickListener(this);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_class_name = (TextView) findViewById(R.id.tv_class_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		tv_course_name.setOnClickListener(this);
		tv_class_name.setOnClickListener(this);
		tv_position.setOnClickListener(this);
		// Each list is requested only when nothing is stored yet; the reply is stored later by its
		// handler.
		if (!SchoolCourseListDao.isCourseListExist()) {
			loadCourseList();
		}
		if (!SchoolClassRoomDao.isShoolClassRoomExist()) {
			loadClassRoomList();
		}
	}

	void loadCourseList(){
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("select", "all");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SchoolCourseListRequest.getSchoolCourseList(biz, courseHandler, mContext, new HttpSetting(false));
	}
	void loadClassRoomList(){
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SchoolClassRoomRequest.getSchoolClassRoomList(biz, classRoomHandler, mContext, new HttpSetting(false));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_submit:
			if (prepare()) {
				showCommitDialog();
			}
			break;
		case R.id.tv_class_name:
			// The current ids go to the picker so it can pre-check them; concatenating with ""
			// turns a null id into the text "null", which matches no row.
			selectStart(classId+"","class",SELECT_CLASS);
			break;
		case R.id.tv_course_name:
			selectStart(courseId+"","course",SELECT_COURSE);
			break;
		case R.id.tv_position:
			selectStart(classRoomId+"","position",SELECT_CLASS_ROOM);
			break;
		}
	}

	/**
	 * searchType decides which DAO list the picker shows and whether it allows one or many checked
	 * rows; resultRequest comes back as requestCode.
	 */
	void selectStart(String ids,String type,int resultRequest) {
		Intent intent = new Intent(mContext, UniversalSelActivity.class);
		intent.putExtra("searchType", type);
		intent.putExtra("ids", ids);
		((Activity) mContext).startActivityForResult(intent, resultRequest);
	}
	/**
	 * Checks course, then class, then classroom, and shows a toast only for the first one missing,
	 * so each tap reports one field.
	 */
	boolean prepare() {
		boolean valid = true;
		if (StringUtil.isEmpty(courseId)) {
			valid=false;
			ToastUtils.show("请选择课程");
		}else if (StringUtil.isEmpty(classId)) {
			valid=false;
			ToastUtils.show("请选择班级");
		}else if (StringUtil.isEmpty(classRoomId)) {
			valid=false;
			ToastUtils.show("请选择地点");
		}
		return valid;
	}
	private void showCommitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(mContext, new ConfirmDialog.PriorityListener() {

			@Override
			public void refreshPriorityUI() {
				// The progress dialog shown here is closed by handler when the reply arrives.
				UtilMethod.showProgressDialog(mContext);
				JSONObject biz = new JSONObject();
				try {
					biz.put("optCode", "1");
					// teacherId comes from shared preferences with 0 passed as the default; the
					// ids are sent as the picker returned them, e.g. classId "5,9" when two
					// classes were picked.
					biz.put("teacherId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
					biz.put("classId", classId);
					biz.put("roomId", classRoomId);
					biz.put("courseId", courseId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CallTheStudentRequest.createCallRequest(biz, handler, mContext, new HttpSetting(false));
			}

			@Override
			public void cancelPriority() {
				// The labels and their ids are cleared together.
				tv_course_name.setText("");
				tv_class_name.setText("");
				tv_position.setText("");
				courseId = classId = classRoomId = "";
			}
		});
		// The prompt repeats the three label texts; labels and ids are always updated together, so
		// what the teacher confirms matches what is sent.
		dialog.setPromptContext("确定发起点名吗？\n课程："+tv_course_name.getText().toString()+"\n班级："+tv_class_name.getText().toString()+"\n教室："+tv_position.getText().toString());
		dialog.show();
	}
	/**
	 * Reply handler for the create request. Only what 1 counts as success and returns RESULT_OK to
	 * the caller; any other what just closes the progress dialog and leaves the form unchanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtil.showMessage(mContext, "创建成功");
				setResult(RESULT_OK);
				finish();
				break;
			}
			UtilMethod.dismissProgressDialog(mContext);
		}
	};
	
	/**
	 * A selection is applied only when the picker returned RESULT_OK with data, so leaving the
	 * picker by back keeps the previous label and id. Example: picking two classes gives names
	 * "A,B" and ids "5,9".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_CLASS:
			if (resultCode==Activity.RESULT_OK&&data!=null) {
				tv_class_name.setText(data.getStringExtra("names"));
				classId=data.getStringExtra("ids");
			}
			break;
		case SELECT_COURSE:
			if (resultCode==Activity.RESULT_OK&&data!=null) {
				tv_course_name.setText(data.getStringExtra("names"));
				courseId=data.getStringExtra("ids");
			}
			break;
		case SELECT_CLASS_ROOM:
			if (resultCode==Activity.RESULT_OK&&data!=null) {
				tv_position.setText(data.getStringExtra("names"));
				classRoomId=data.getStringExtra("ids");
			}
			break;
		}
	}
}
