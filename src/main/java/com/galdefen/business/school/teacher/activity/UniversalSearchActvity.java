/*
 * Searches the locally stored courses, classes or classrooms by typed text and returns the checked
 * rows' ids as one comma-joined string. The intent's searchType picks both the DAO and the list's
 * choice mode. The adapter reads the same dataList instance, so a search refills that list in
 * place and then refreshes the view. The confirm button returns only ids, which
 * UniversalSelActivity uses to check matching rows in its own list.
 */
package com.galdefen.business.school.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.school.teacher.dao.SchoolClassRoomDao;
import com.galdefen.business.school.teacher.dao.SchoolCourseListDao;
import com.galdefen.business.school.teacher.domian.ClassRoomBean;
import com.galdefen.business.school.teacher.domian.CourseListBean;
import com.galdefen.business.sys.domian.ClassBean;
import com.galdefen.business.sys.view.widget.StudentView;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.util.StringUtil;
import com.galdefen.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalSearchActvity extends BaseActivity implements View.OnClickListener {
	private MyAdapter adapter;
	/**
	 * Shared with MyAdapter by reference once the adapter is built, so later changes must be made
	 * in place; assigning a new list would leave the adapter showing the old rows.
	 */
	private List dataList = new ArrayList();
	String ids;
	String searchType="";
	ListView listview;
	EditText mEditContent;
	@Override
	protected void initParams() {
		searchType=getIntent().getStringExtra("searchType");
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_universal_search);
	}
	@Override
	protected void setTitle() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		findViewById(R.id.btn_other).setOnClickListener(this);
		mEditContent = (EditText)findViewById(R.id.et_search_content);
	}

	@Override
	protected void findViews() {
		listview = (ListView) findViewById(R.id.lv_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads listview and searchType, which are assigned only in findViews and initParams, so
		// both must be set once super.onCreate returns. A searchType matching none of the three
		// branches leaves dataList as the empty list.
		if (searchType.equals("course")) {
			dataList=SchoolCourseListDao.queryCourseList();
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}else if (searchType.equals("class")) {
			dataList=SchoolClassDao.queryClassList();
			listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else if (searchType.equals("position")) {
			dataList=SchoolClassRoomDao.queryClassRoomList();
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} 
		adapter = new MyAdapter(dataList);
		listview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_search:
			if(prepare()){
				List temp=null;
				if (searchType.equals("course")) {
					temp = SchoolCourseListDao.queryCourseListByLike(mEditContent.getText().toString());	
				}else if (searchType.equals("class")) {
					temp = SchoolClassDao.queryClassListByLike(mEditContent.getText().toString());
				} else if (searchType.equals("position")) {
					temp = SchoolClassRoomDao.queryClassRoomListByLike(mEditContent.getText().toString());
				} 
				// The search result replaces every row; a null result leaves the list empty.
				if (dataList != null)
					dataList.clear();
				if (dataList != null && temp != null) {
					dataList.addAll(temp);
				}
				// Checked positions pointed at the old rows, so they are cleared.
				listview.clearChoices();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_other:
			String ids="";
			// The array can hold positions that were checked and later unchecked, with value
			// false, hence the get test. Example: rows 0 and 2 checked with ids 5 and 9 build
			// "5,9," and the trailing comma is cut to give "5,9". With nothing checked an empty
			// string is returned.
			SparseBooleanArray poss = listview.getCheckedItemPositions();
			for (int i = 0; i < poss.size(); i++) {
				int key = poss.keyAt(i);
				if (poss.get(key)) {
					ids = ids + adapter.getId(key) + "" + ",";
				}				
			}
			if (ids != null && ids.length() > 0)
				ids = ids.substring(0, ids.length() - 1);
			Intent intent=new Intent();
			intent.putExtra("ids", ids);
			setResult(RESULT_OK, intent);
			finish();
			break;

		}
	
	}
	/**
	 * Blocks a search on an empty box and shows a toast asking for input.
	 */
	boolean prepare() {
		boolean valid = true;
		if (StringUtil.isEmpty(mEditContent.getText().toString())) {
			valid = false;
			ToastUtil.showMessage(UniversalSearchActvity.this, "请输入内容");
		} 
		return valid;
	}
	public class MyAdapter extends BaseAdapter {
		private List listBean = new ArrayList();

		public MyAdapter(List listBean) {
			this.listBean = listBean;
		}

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}

		/**
		 * Every row reports id 0, so rows are identified by position and getId supplies the real
		 * ids.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Casts by searchType, so dataList must hold beans of the matching type; an unknown type
		 * yields "".
		 */
		public String getId(int position) {
			if (searchType.equals("course")) {
				return  ((CourseListBean) getItem(position)).getCourseId()+"";
			}else if (searchType.equals("class")) {
				return  ((ClassBean) getItem(position)).getClassId()+"";
			} 
			else if (searchType.equals("position")) {
				return  ((ClassRoomBean) getItem(position)).getClassRoomId()+"";
			} 
			return "";
		}

		public String getName(int position) {
			if (searchType.equals("course")) {
				return  ((CourseListBean) getItem(position)).getCourseName();
			}else if (searchType.equals("class")) {
				return  ((ClassBean) getItem(position)).getClassName();
			} 
			else if (searchType.equals("position")) {
				return  ((ClassRoomBean) getItem(position)).getClassRoomName();
			}
			return "";
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are StudentView instances reused through convertView; only the title is set,
			// and each reuse overwrites it.
			if (convertView == null) {
				convertView = new StudentView(UniversalSearchActvity.this);
			}
			StudentView itemView = (StudentView) convertView;
			itemView.setTitle(getName(position));
			return convertView;
		}
	}

}
