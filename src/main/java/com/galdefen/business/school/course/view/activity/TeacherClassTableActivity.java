/*
 * Shows a teacher's course table for one week, read from the local course store, and syncs it from
 * the server when nothing is stored or when the refresh icon is tapped. The header opens a
 * week-picker popup whose choice is written into the shared initBean and reloads the list for that
 * week. A sync runs as a chain: initData opens a progress dialog and posts to handler, which
 * stores the rows, reloads the list and then requests the comment setting, whose handler saves it
 * and closes the dialog.
 */
package com.galdefen.business.school.course.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolCourseDao;
import com.galdefen.business.school.course.domian.CourseBean;
import com.galdefen.business.school.course.domian.CourseInitBean;
import com.galdefen.business.school.course.request.SchoolCourseRequest;
import com.galdefen.business.school.course.view.adapter.TeacherClassTableAdapter;
import com.galdefen.business.sys.dao.SchoolBaseDao;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ShowWeekMenuTopPopView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherClassTableActivity extends Activity implements View.OnClickListener{
	Context ctx = this;
	ListView listView;
	RelativeLayout rlTop;
	TextView tvTitle,tvFirstWeek;
	ImageView ivBack,ivWeekTag,ivUpdate;
	/**
	 * Holds the term, current week and selected week; read by the header text, handed to the week
	 * popup and read again when a sync finishes.
	 */
	CourseInitBean initBean;
	ShowWeekMenuTopPopView topPopView ;
	TeacherClassTableAdapter tableAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_teacher_class_table);
		listView = (ListView)findViewById(R.id.listview);
		rlTop = (RelativeLayout)findViewById(R.id.date_top);
		ivBack = (ImageView)findViewById(R.id.back);
		tvTitle = (TextView)findViewById(R.id.title);
		ivWeekTag = (ImageView)findViewById(R.id.iv_week_tag);
		tvFirstWeek = (TextView)findViewById(R.id.tv_select_week);
		ivUpdate = (ImageView)findViewById(R.id.iv_update_data);
		initBean = SchoolCourseDao.initTermAndWeek();
		tvFirstWeek.setText(UtilMethod.weekToWeekStr(initBean.getCurrentWeek()));
		rlTop.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		ivUpdate.setOnClickListener(this);
		tvTitle.setText(R.string.teacher_apply_one);
		
		tableAdapter = new TeacherClassTableAdapter(ctx);
		listView.setAdapter(tableAdapter);
		
		// With no stored course info the list stays empty until the sync result reaches handler.
		if(!SchoolCourseDao.isCourseInfoExist()){
			initData();
		}
		else{
			// The person id comes from preferences with default 0 and becomes a string by
			// concatenation, so a missing id queries with "0".
			ArrayList<ArrayList<CourseBean>> listBean = SchoolCourseDao.queryTeacherCourseList(initBean.getCurrentWeek(),
					initBean.getTerm(),SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0)+"");
			tableAdapter.setDataSource(listBean);
			tableAdapter.notifyDataSetChanged();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.date_top:
			ivWeekTag.setImageResource(R.drawable.base_arrow_up);
			// 弹出顶部选周菜单
			topPopView = new ShowWeekMenuTopPopView(this, R.id.date_top,initBean) {
				@Override
				public void onPopClick(int postion) {
					topPopView.close();
					// Popup positions are zero-based and weeks one-based: position 0 selects week
					// 1, and the stored week is what ShowWeekAdapter highlights next time.
					initBean.setSelectWeek(postion+1);
					tvFirstWeek.setText(UtilMethod.weekToWeekStr(initBean.getSelectWeek()));
					ArrayList<ArrayList<CourseBean>> listBean = SchoolCourseDao.queryTeacherCourseList((postion+1),
							initBean.getTerm(),SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0)+"");
					tableAdapter.setDataSource(listBean);
					tableAdapter.notifyDataSetChanged();
				}
				@Override
				public void listenerPopDismiss() {
					super.listenerPopDismiss();
					// Runs however the popup closes, so the arrow always returns to pointing down.
					ivWeekTag.setImageResource(R.drawable.base_arrow_down);
				}
			};

			topPopView.show();
			break;
		case R.id.iv_update_data:
			// Stored rows are cleared first, so the maximum time that initData reads as begTime is
			// taken over an emptied table.
			SchoolBaseDao.deleteCourseTableData();
			initData();
			break;
		}
	}
	
	private void initData() {
		// This dialog is closed only in openCommentHandler, at the end of both requests.
		UtilMethod.showProgressDialog(ctx);
		JSONObject biz = new JSONObject();
		try {
			biz.put("begTime", SchoolCourseDao.queryAllClassTableMaxTime());
			biz.put("classId", 0);
			biz.put("optCode", "3");
		} catch (JSONException e) {
			// A put failure is only logged; the request is still sent with whichever fields were
			// added.
			e.printStackTrace();
		}
		SchoolCourseRequest.getCourseData(biz,
				handler, ctx, new HttpSetting(false));
		
	}
	
	/**
	 * Runs on both sync success (1) and failure (0). In either case the list reloads for the
	 * week shown in the header, and the comment-setting request follows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					ToastUtil.showMessage(ctx, "同步课表数据成功");
					// msg.obj is cast straight to a JSONObject and its "data" array is handed to
					// the store unchecked.
					JSONObject object = (JSONObject) msg.obj;
					JSONArray jArray = object.optJSONArray("data");
					SchoolCourseDao.insertClassTable(jArray);
					break;
				case 0:
					ToastUtil.showMessage(ctx, "同步课表数据失败");
					break;
			}
			// This reload reads the selected week, whereas onCreate reads the current week.
			ArrayList<ArrayList<CourseBean>> listBean = SchoolCourseDao.queryTeacherCourseList(initBean.getSelectWeek(),
					initBean.getTerm(),SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0)+"");
			tableAdapter.setDataSource(listBean);
			tableAdapter.notifyDataSetChanged();

			// The comment-setting request is chained here so it follows the sync whether it
			// succeeded or failed.
			JSONObject biz = new JSONObject();
			try {
				biz.put("optCode", "3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SchoolCourseRequest.isOpenComment(biz,
					openCommentHandler, ctx, new HttpSetting(false));
		}
	};

	/**
	 * Saves the setValue of the first "data" entry whose setId is 1 under SP_OPEN_COMMENT; other
	 * entries, empty data or a non-1 result leave the stored value unchanged, and the dialog is
	 * closed in every case.
	 */
	public Handler openCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					JSONObject object = (JSONObject) msg.obj;
					JSONArray jArray = object.optJSONArray("data");
					if (jArray != null && jArray.length() > 0) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = jArray.optJSONObject(i);
							if (jObject.optInt("setId") == 1) {
								SPUtil.putString(Constants.SP_OPEN_COMMENT,
										jObject.optString("setValue"));
								// Stops at the first match, so a later entry with setId 1 is never
								// saved.
								break;
							}
						}
					}
					break;
			}
			UtilMethod.dismissProgressDialog(ctx);
		}
	};
}
