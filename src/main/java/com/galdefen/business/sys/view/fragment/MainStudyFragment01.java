/*
 * Shows the study home page, choosing between a teacher block and a student block from the stored
 * person type, and opens a class table or exam activity when one of its four entries is tapped.
 * When no person type is stored yet, it first offers a choice dialog that sends the chosen user
 * type to registration. On creation it also makes sure week and term data exist locally. Each
 * missing set is fetched by its own request, whose handler stores the result and sets a flag. A
 * progress dialog stays up until both flags are set, whichever request finishes last.
 */
package com.galdefen.business.sys.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolCourseDao;
import com.galdefen.business.school.course.request.SchoolCourseRequest;
import com.galdefen.business.school.course.view.activity.StudentClassTableActivity;
import com.galdefen.business.school.course.view.activity.TeacherClassTableActivity;
import com.galdefen.business.school.exam.dao.StudentExamDao;
import com.galdefen.business.school.exam.request.ExamInfoRequest;
import com.galdefen.business.school.exam.view.activity.StudentExamActivity;
import com.galdefen.business.school.exam.view.activity.StudentExamResultActivity;
import com.galdefen.business.sys.view.activity.RegisterSecondActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UtilMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainStudyFragment01 extends Fragment implements View.OnClickListener {

	TextView tvTitle;
	LinearLayout llTeacherClassTable;
	LinearLayout llExamInfo;
	LinearLayout llStudentClassTable;
	LinearLayout llExamDetail;
	RelativeLayout rlTeacher;
	RelativeLayout rlStudent;
	View view;

	/**
	 * Request body shared by the week and term requests. Only optCode 3 is put into it, and this
	 * happens again on each view creation.
	 */
	JSONObject biz = new JSONObject();
	/**
	 * Set when week data are already stored, or once the week response has been handled in any
	 * way. dimissProDialog reads it together with updateTerm.
	 */
	boolean updateWeek;
	boolean updateTerm;
	boolean updateDataFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A stored person type of 0, which is also the default when nothing is stored, means no
		// identity has been chosen. The dialog is therefore shown even before the layout is
		// inflated.
		if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 0) {
			showSingleSelect(new String[] { "教师", "学生", "家长" });
		}
		view = inflater.inflate(R.layout.fragment_study_homepage01, null);
		tvTitle = (TextView) view.findViewById(R.id.title);
		llTeacherClassTable = (LinearLayout) view
				.findViewById(R.id.ll_teacher1);
		llExamInfo = (LinearLayout) view.findViewById(R.id.ll_student2);
		llStudentClassTable = (LinearLayout) view
				.findViewById(R.id.ll_student1);
		llExamDetail = (LinearLayout) view.findViewById(R.id.ll_student3);
		rlTeacher = (RelativeLayout) view.findViewById(R.id.rl_teacher);
		rlStudent = (RelativeLayout) view.findViewById(R.id.rl_student);
		// Type 1 shows only the student block and type 2 only the teacher block. Any other value,
		// 0 included, leaves both blocks as the layout defines them.
		if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 1) {
			rlTeacher.setVisibility(View.GONE);
			rlStudent.setVisibility(View.VISIBLE);
		} else if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 2) {
			rlTeacher.setVisibility(View.VISIBLE);
			rlStudent.setVisibility(View.GONE);
		}
		tvTitle.setText(R.string.homepage_school_study);

		llTeacherClassTable.setOnClickListener(this);
		llExamInfo.setOnClickListener(this);
		llStudentClassTable.setOnClickListener(this);
		llExamDetail.setOnClickListener(this);

		try {
			biz.put("optCode", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog is shown before any request so that either handler can close it. If both data
		// sets are already stored, both flags are set below and the call at the end closes it
		// right away.
		UtilMethod.showProgressDialog(getActivity());
		if (!SchoolCourseDao.isWeekDataInfoExist()) {
			SchoolCourseRequest.getWeekInfoData(biz, weekHandler,
					getActivity(), new HttpSetting(false));
		} else {
			updateWeek = true;
		}

		if (!StudentExamDao.isTermExist()) {
			ExamInfoRequest.getTermInfoData(biz, termHandler, getActivity(),
					new HttpSetting(false));
		} else {
			updateTerm = true;
		}
		// While one or two requests are still pending, this call does nothing, and the last
		// handler to run closes the dialog instead.
		dimissProDialog();

		return view;
	}

	@Override
	public void onClick(View v) {
		// Each of the four entries starts its activity without extras, so the target activity gets
		// no context from this fragment.
		switch (v.getId()) {
		case R.id.ll_teacher1:
			Intent intentTeacher1 = new Intent(getActivity(),
					TeacherClassTableActivity.class);
			startActivity(intentTeacher1);
			break;
		case R.id.ll_student1:
			Intent intentStudent1 = new Intent(getActivity(),
					StudentClassTableActivity.class);
			startActivity(intentStudent1);
			break;
		case R.id.ll_student2:
			Intent intentExamInfo = new Intent(getActivity(),
					StudentExamActivity.class);
			startActivity(intentExamInfo);
			break;
		case R.id.ll_student3:
			Intent intentExamResult = new Intent(getActivity(),
					StudentExamResultActivity.class);
			startActivity(intentExamResult);
			break;
		}
	}

	/**
	 * Only what 1 stores the returned data array. Any other what, such as a failure, still sets
	 * the week flag, so the progress dialog never keeps waiting on a failed week request.
	 */
	private Handler weekHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject result = (JSONObject) msg.obj;
				JSONArray jArray = result.optJSONArray("data");
				SchoolCourseDao.insertWeekDateInfo(jArray);
				break;
			}
			updateWeek = true;
			dimissProDialog();
		};
	};

	/**
	 * Works like weekHandler but for term data. The term flag is set whatever the outcome, and
	 * nothing is stored unless what is 1.
	 */
	private Handler termHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject result = (JSONObject) msg.obj;
				JSONArray jArray = result.optJSONArray("data");
				StudentExamDao.insertTermInfo(jArray);
				break;
			}
			updateTerm = true;
			dimissProDialog();
		};
	};

	// Dismisses the progress dialog once both week and term data are ready
	private void dimissProDialog() {
		if (updateWeek && updateTerm) {
			UtilMethod.dismissProgressDialog(getActivity());
		}
	}

	/**
	 * Each choice opens RegisterSecondActivity with a userType extra that differs from the item
	 * index: item 0 sends 2, item 1 sends 1 and item 2 sends 3. The first item therefore sends the
	 * same value that onCreateView maps to the teacher block.
	 */
	public void showSingleSelect(String[] strArray) {
		new AlertDialog.Builder(getActivity())
				.setItems(strArray, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							Intent teacherIntent = new Intent(getActivity(),
									RegisterSecondActivity.class);
							teacherIntent.putExtra("userType", 2);
							startActivity(teacherIntent);
							break;
						case 1:
							Intent studenteIntent = new Intent(getActivity(),
									RegisterSecondActivity.class);
							studenteIntent.putExtra("userType", 1);
							startActivity(studenteIntent);
							break;
						case 2:
							Intent parentIntent = new Intent(getActivity(),
									RegisterSecondActivity.class);
							parentIntent.putExtra("userType", 3);
							startActivity(parentIntent);
							break;
						}
						// The dialog is closed right after the activity starts. This fragment does
						// not wait for a result and does not re-read the person type afterwards.
						dialog.cancel();
					}
				}).setTitle("请选择你的身份").show();
	}
}
