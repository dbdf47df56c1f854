/*
 * Shows a home list of study tools that depends on the person type stored in SPUtil, or a prompt
 * when that type is still 0. onCreateView builds the view, may open a role dialog that starts
 * RegisterSecondActivity with userType 1, 2 or 3, and sends two requests whose replies reach
 * weekHandler and termHandler. Those handlers store the week and term data through the DAOs and
 * set the two flags that dimissProDialog reads. onResume calls initAdapter, which pairs the
 * adapter's rows with a click listener for the same type, so row order and listener positions must
 * stay in step.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolCourseDao;
import com.galdefen.business.school.course.request.SchoolCourseRequest;
import com.galdefen.business.school.exam.dao.StudentExamDao;
import com.galdefen.business.school.exam.request.ExamInfoRequest;
import com.galdefen.business.school.jwxt.view.activity.JWXTScoreActivity;
import com.galdefen.business.school.jwxt.view.activity.JWXTStudentExamActivity;
import com.galdefen.business.school.jwxt.view.activity.JWXTTeacherExamActivity;
import com.galdefen.business.school.jwxt.view.activity.LoginJWXTActivity;
import com.galdefen.business.school.jwxt.view.activity.StudentTimeTableActivity;
import com.galdefen.business.school.student.activity.ResponseTheTeacherActivity;
import com.galdefen.business.school.teacher.activity.CallTheStudentActivity;
import com.galdefen.business.sys.view.activity.RegisterSecondActivity;
import com.galdefen.business.sys.view.activity.SchoolLibraryActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.dialog.UserTypeDialogManage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainStudyFragment extends Fragment{

	View view;
	TextView tv_title,tv_prompt;
	ListView lv_study_tool;
	MainStudyFragmentAdapter adapter;
	/**
	 * Static, so every instance of this fragment shares it; initAdapter refreshes it from SPUtil
	 * before use, and 1, 2 and 3 match the userType values the role dialog sends for student,
	 * teacher and parent.
	 */
	private static int USER_TYPE = 0;
	
	private Context mContext = getActivity();
	/**
	 * One request body, sent to both the week and the term request with optCode "3".
	 */
	JSONObject biz = new JSONObject();
	/**
	 * Set true by weekHandler and termHandler; dimissProDialog acts only when both are true.
	 */
	boolean updateWeek;
	boolean updateTerm;

	//学校周次信息更新结果处理
	private Handler weekHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject result = (JSONObject) msg.obj;
				JSONArray jArray = result.optJSONArray("data");
				SchoolCourseDao.insertWeekDateInfo(jArray);
 				break;
			default:
				break;
			}
			// Set after the switch, so a reply with any what value still counts as finished for
			// dimissProDialog.
			updateWeek = true;
		}
	};
	
	//学校学期信息更新结果处理
	private Handler termHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject result = (JSONObject) msg.obj;
				JSONArray jArray = result.optJSONArray("data");
				StudentExamDao.insertTermInfo(jArray);
 				break;
			default:
				break;
			}
			updateTerm = true;
		}
	};
	
	/**
	 * Does nothing unless the stored type is 0; each choice opens RegisterSecondActivity with
	 * userType 2 for teacher, 1 for student and 3 for parent.
	 */
	public void selectView(){
		if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)==0){
			UserTypeDialogManage dialog = new UserTypeDialogManage(getActivity(),
					new UserTypeDialogManage.SelectListener() {
						@Override
						public void selectTeacher() {	
							Intent teacherIntent = new Intent(getActivity(),RegisterSecondActivity.class);
							teacherIntent.putExtra("userType", 2);
							startActivity(teacherIntent);
						}

						@Override
						public void selectStudent() {
							Intent studenteIntent = new Intent(getActivity(),RegisterSecondActivity.class);
							studenteIntent.putExtra("userType", 1);
							startActivity(studenteIntent);
						}

						@Override
						public void selectParent() {
							Intent parentIntent = new Intent(getActivity(),RegisterSecondActivity.class);
							parentIntent.putExtra("userType", 3);
							startActivity(parentIntent);
						}
					});
			dialog.show();
		}
	}
	
	/**
	 * 初始化ListView
	 */
	public void initAdapter(){
		// Read again on each call, so a type saved after registration takes effect on the next
		// onResume.
		USER_TYPE = SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE,0);
		adapter = new MainStudyFragmentAdapter();
		adapter.setUserType(USER_TYPE);
		lv_study_tool.setDividerHeight(0);
		lv_study_tool.setAdapter(adapter);
		
		// The listener's positions must match the array order in MainStudyFragmentAdapter. For
		// example, position 4 opens the library for a student and position 3 opens it for a
		// teacher. Any type other than 1 to 3 sets no new listener, and getCount then reports 0
		// rows.
		switch(USER_TYPE){
		case 1:
			lv_study_tool.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				switch(position){
				case 0://课程安排
					// Entries backed by the school system check SP_JWXT_ISLOGIN, which defaults to
					// false, and open LoginJWXTActivity instead of the tool until that flag is
					// true.
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),StudentTimeTableActivity.class);
						startActivity(intent);
					}
					break;
				// Sign-in and library rows open directly without the login check.
				case 1://上课签到
					Intent intentSignIn = new Intent(getActivity(),ResponseTheTeacherActivity.class);
					startActivity(intentSignIn);
					break;
				case 2://考试查询
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),JWXTStudentExamActivity.class);
						startActivity(intent);
					}
					break;
				case 3://成绩查询
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),JWXTScoreActivity.class);
						startActivity(intent);
					}
					break;
				case 4://图书借阅
					Intent intentLibrary = new Intent(getActivity(),SchoolLibraryActivity.class);
					startActivity(intentLibrary);
					break;
				}
			}
			});
			break;
		case 2:
			// Teacher list: the same timetable screen as students, roll call at position 1, and
			// the teacher exam screen behind the login check.
			lv_study_tool.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				switch(position){		
				case 0://课程安排
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),StudentTimeTableActivity.class);
						startActivity(intent);
					}
					break;
				case 1://上课点名
					Intent intentRollCall = new Intent(getActivity(),CallTheStudentActivity.class);
					startActivity(intentRollCall);
					break;
				case 2://考试安排
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),JWXTTeacherExamActivity.class);
						startActivity(intent);
					}
					break;
				case 3://图书借阅
					Intent intentLibrary = new Intent(getActivity(),SchoolLibraryActivity.class);
					startActivity(intentLibrary);
					break;
				}
			}
			});
			break;
		case 3:
			// Parent list has three rows; positions 1 and 2 open the same exam and score screens
			// as the student rows, both behind the login check.
			lv_study_tool.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
				switch(position){
				case 0://课程安排
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intentTimeTable = new Intent(getActivity(),StudentTimeTableActivity.class);
						startActivity(intentTimeTable);
					}
					break;
				case 1://考试查询（信息）
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intentExamInfo = new Intent(getActivity(),JWXTStudentExamActivity.class );
						startActivity(intentExamInfo);
					}
					break;
				case 2://考试查询（成绩）
					if(!SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false)){
						Intent intent = new Intent(getActivity(),LoginJWXTActivity.class);
						startActivity(intent);
					}else{
						Intent intentExamResult = new Intent(getActivity(),JWXTScoreActivity.class );
						startActivity(intentExamResult);
					}
					break;
				}
			}
			});
			break;
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0)==0){
			lv_study_tool.setVisibility(View.GONE);
			tv_prompt.setVisibility(View.VISIBLE);
			//等待认证时显示提示
			if(SPUtil.getInt(Constants.SP_BASE_PARENT_STATUS, 0)==1){
				tv_prompt.setText("请等待您的孩子验证您的身份！当验证通过后，请注意查收您的系统小秘书里的消息！");
			}
		}else{
			lv_study_tool.setVisibility(View.VISIBLE);
			tv_prompt.setVisibility(View.GONE);
			// A new adapter and listener are built on every resume, so the list follows the
			// current stored type.
			initAdapter();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		//初始化视图
		view = inflater.inflate(R.layout.fragment_study_homepage, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
		lv_study_tool = (ListView) view.findViewById(R.id.lv_study_tool);
		// Only here does a type of 0 with no pending parent check open selectView, so the dialog
		// appears once per created view and not on each resume.
		if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 0) {
			lv_study_tool.setVisibility(View.GONE);
			tv_prompt.setVisibility(View.VISIBLE);
			if (SPUtil.getInt(Constants.SP_BASE_PARENT_STATUS, 0) == 1) {
				tv_prompt.setText("请等待您的孩子验证您的身份！当验证通过后，请注意查收您的系统小秘书里的消息！");
			} else {
				selectView();
			}
		}
		
		try {
			biz.put("optCode", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//更新学校周次和学期信息
		SchoolCourseRequest.getWeekInfoData(biz, weekHandler, getActivity(), new HttpSetting(false));
		ExamInfoRequest.getTermInfoData(biz, termHandler, getActivity(), new HttpSetting(false));
		updateTerm = false;
		return view;
	}
	
	/**
	 * Dismisses the progress dialog only after both weekHandler and termHandler have run.
	 */
	private void dimissProDialog() {
		if (updateWeek && updateTerm) {
			UtilMethod.dismissProgressDialog(getActivity());
		}
	}

	/**
	 * Row count, names and icons come from parallel arrays chosen by userType. getItem returns
	 * null and getItemId returns 0, so clicks are told apart by position alone.
	 */
	class MainStudyFragmentAdapter extends BaseAdapter{
		int userType = 0;
		public void setUserType(int type){
			this.userType = type;
		}
		@Override
		public int getCount() {
			// For example, userType 2 gives teacherToolNameArray.length, which is 4 rows. An
			// unknown type gives 0, so getView is never called.
			switch (userType) {
			case 1:
				return studentToolNameArray.length;
			case 2:
				return teacherToolNameArray.length;
			case 3:
				return parentToolNameArray.length;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses recycled rows and keeps their child views in a ViewHolder tag, so
			// findViewById runs only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_fragment_study_tool, null); 			
				viewHolder = new ViewHolder();	
				viewHolder.iv_tool_icno = (ImageView) convertView.findViewById(R.id.iv_tool_icno);
				viewHolder.tv_tool_name = (TextView) convertView.findViewById(R.id.tv_tool_name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The name and the icon are read at the same index. getCount uses the name array's
			// length, so each icon array must be at least as long as its name array to avoid an
			// ArrayIndexOutOfBoundsException.
			switch(userType){
				case 1:
					viewHolder.tv_tool_name.setText(studentToolNameArray[position]);
					viewHolder.iv_tool_icno.setImageResource(studentToolIcnoArray[position]);
					break;
				case 2:
					viewHolder.tv_tool_name.setText(teacherToolNameArray[position]);
					viewHolder.iv_tool_icno.setImageResource(teacherToolIcnoArray[position]);
					break;
				case 3:
					viewHolder.tv_tool_name.setText(parentToolNameArray[position]);
					viewHolder.iv_tool_icno.setImageResource(parentToolIcnoArray[position]);
					break;
			}
			return convertView;
		}
		
		/**
		 * Each icon array is parallel to the name array that follows it; element i of both
		 * describes row i and listener position i.
		 */
		int [] studentToolIcnoArray = {R.drawable.teacher01,R.drawable.teacher02,
		R.drawable.parent02,R.drawable.parent03,R.drawable.teacher04};
		String [] studentToolNameArray = {"课程安排","上课签到","考试查询","成绩查询","图书借阅"};

		int [] teacherToolIcnoArray = {R.drawable.teacher01,R.drawable.teacher02,
				R.drawable.teacher03,R.drawable.teacher04};
		String [] teacherToolNameArray = {"课程安排","上课点名","考试安排","图书借阅"};

		int [] parentToolIcnoArray = {R.drawable.teacher01,R.drawable.parent02,
				R.drawable.parent03};
		String [] parentToolNameArray = {"课程安排","考试查询","成绩查询"};
		
		/**
		 * Holds the two child views of one row so they can be reused with that row.
		 */
		class ViewHolder{
			ImageView iv_tool_icno;
			TextView tv_tool_name;
		}	
	}
}
