/*
 * Lets the user pick one course, class or classroom from local lists and returns it to the calling
 * screen. The intent extra searchType, read once in onCreate, chooses which DAO fills the adapter
 * and is checked again in each adapter call to cast rows, choose the label and name the result
 * extra. Pressing the keyboard's Go action swaps in that DAO's like-query results for the typed
 * text; tapping a row sets RESULT_OK with the chosen bean under an extra named after searchType
 * and finishes. Cancel and the search icon both finish without setting a result.
 */
package com.galdefen.business.school.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.school.teacher.dao.SchoolClassRoomDao;
import com.galdefen.business.school.teacher.dao.SchoolCourseListDao;
import com.galdefen.business.school.teacher.domian.ClassRoomBean;
import com.galdefen.business.school.teacher.domian.CourseListBean;
import com.galdefen.business.sys.domian.ClassBean;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.util.InputUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseClassPositionSearchActivity extends BaseActivity implements View.OnClickListener {

	private MyAdapter adapter;
	private ImageView base_search_iv;
	private EditText searchET;
	private TextView cancelTV,nullTV;
	private LinearLayout resultLL;
	private ListView listview;
	private Context cnt = this;
	private List<String> dataList = new ArrayList<String>();

	/**
	 * Only "course", "class" and "position" are handled by the branches below; for any other value
	 * no adapter is created.
	 */
	String searchType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_search_main);

		searchType = getIntent().getStringExtra("searchType");
		base_search_iv = (ImageView) findViewById(R.id.base_search_iv);
		base_search_iv.setOnClickListener(this);
		searchET = (EditText) findViewById(R.id.base_search_edit_et);
		cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
		nullTV = (TextView) findViewById(R.id.base_search_null_tv);
		resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
		listview = (ListView) findViewById(R.id.base_serach_result_lv);
		cancelTV.setOnClickListener(this);
		if(searchType.equals("course")){
			adapter = new MyAdapter(SchoolCourseListDao.queryCourseList());
		}else if(searchType.equals("class")){
			adapter = new MyAdapter(SchoolClassDao.queryClassList());
		}else if(searchType.equals("position")){
			adapter = new MyAdapter(SchoolClassRoomDao.queryClassRoomList());
		}
		listview.setAdapter(adapter);

		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Go action is consumed by returning true; other editor actions return
				// false so their default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputUtil.closeKeybord(CourseClassPositionSearchActivity.this);
					String content = searchET.getText().toString();
					dataList.clear();
					if(searchType.equals("course")){
						// setData swaps the list reference, so notifyDataSetChanged is what makes
						// the ListView reread count and rows.
						adapter.setData(SchoolCourseListDao.queryCourseListByLike(content));
						adapter.notifyDataSetChanged();
					}else if(searchType.equals("class")){
						adapter.setData(SchoolClassDao.queryClassListByLike(content));
						adapter.notifyDataSetChanged();
					}else if(searchType.equals("position")){
						adapter.setData(SchoolClassRoomDao.queryClassRoomListByLike(content));
						adapter.notifyDataSetChanged();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Raw-typed adapter whose list holds CourseListBean, ClassBean or ClassRoomBean objects
	 * according to searchType; getView casts each row to match, and getItemId returns 0 for every
	 * row.
	 */
	public class MyAdapter extends BaseAdapter {

		private List listBean = new ArrayList();

		public MyAdapter(List list) {
			this.listBean = list;
		}

		public void setData(List list) {
			this.listBean = list;
		}

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// One-element final arrays let the anonymous click listener below read this row's
			// bean; only the slot matching searchType is filled.
			final CourseListBean[] courseBean = new CourseListBean[1];
			final ClassBean[] classBean = new ClassBean[1];
			final ClassRoomBean[] classRoomBean = new ClassRoomBean[1];
			if (searchType.equals("course")) {
				courseBean[0] = (CourseListBean) getItem(position);
			}else if(searchType.equals("class")){
				classBean[0] = (ClassBean) getItem(position);
			}else if(searchType.equals("position")){
				classRoomBean[0] =(ClassRoomBean) getItem(position);
			}
			ViewHolder viewHolder;
			// Rows are recycled: a row is inflated and its ViewHolder stored as the tag only when
			// convertView is null; otherwise the cached TextView is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(cnt).inflate(R.layout.lv_base_text, null);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_base_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (searchType.equals("course")) {
				viewHolder.tvTitle.setText(courseBean[0].getCourseName());
			}else if(searchType.equals("class")){
				viewHolder.tvTitle.setText(classBean[0].getClassName());
			}else if(searchType.equals("position")){
				viewHolder.tvTitle.setText(classRoomBean[0].getClassRoomName());
			}
			// A new listener is set on every bind, so a recycled row hands back the bean for its
			// current position rather than the one it first showed.
			viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The result extra's key equals searchType; picking a classroom, for example,
					// returns its bean under "position".
					if (searchType.equals("course")) {
						Log.d("course2",courseBean[0].toString());
						intent.putExtra("course", courseBean[0]);
						setResult(RESULT_OK, intent);
					}else if(searchType.equals("class")){
						intent.putExtra("class", classBean[0]);
						setResult(RESULT_OK, intent);
					}else if(searchType.equals("position")){
						intent.putExtra("position", classRoomBean[0]);
						setResult(RESULT_OK, intent);
					}
					finish();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			TextView tvTitle;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_search_cancel_tv:
				finish();
				break;
			case R.id.base_search_iv:
				finish();
				break;

		}
	}
}
