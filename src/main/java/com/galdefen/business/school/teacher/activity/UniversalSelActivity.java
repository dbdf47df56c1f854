/*
 * Shows a pickable list of locally stored courses, classes or classrooms and returns the checked
 * rows' names and ids as comma-joined strings. initParams reads searchType and any preselected
 * ids; onCreate loads the matching DAO list, allows one checked row for courses and classrooms and
 * many for classes, then checks rows whose ids match. The search icon filters the list in place
 * and also fires when the text box is emptied. The extra search screen opened from iv_sec returns
 * ids that are checked here. Confirm builds the result in list order; back sets no result, so
 * LaunchCallActivity's RESULT_OK check ignores it.
 */
package com.galdefen.business.school.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class UniversalSelActivity extends BaseActivity implements View.OnClickListener  {

	private MyAdapter adapter;
	private List dataList = new ArrayList();
	/**
	 * Comma-joined ids the caller already had selected, used to check rows at start and again
	 * after each search; stays null when the extra is absent.
	 */
	String ids;
	String searchType = "";
	private ImageView mIvSearch;
	private EditText mEtSearch;
	private ListView listview;

	@Override
	protected void initParams() {
		if (getIntent().hasExtra("ids")) {
			ids = getIntent().getStringExtra("ids");
		}
		searchType = getIntent().getStringExtra("searchType");
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_contacts_sel_list);
	}

	@Override
	protected void setTitle() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_other).setOnClickListener(this);
		findViewById(R.id.btn_other).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btn_other)).setText("确认");
		((TextView)findViewById(R.id.title_txt)).setText("请选择");
	}
	
	@Override
	public void findViews() {
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
    	listview = (ListView) findViewById(R.id.lv_right);
		mIvSearch.setOnClickListener(this);
		findViewById(R.id.iv_sec).setOnClickListener(this);
		// With the watcher registered, clearing the search box runs a search at once.
		mEtSearch.addTextChangedListener(watcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (searchType.equals("course")) {
			dataList = SchoolCourseListDao.queryCourseList();
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else if (searchType.equals("class")) {
			dataList = SchoolClassDao.queryClassList();
			listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}  else if (searchType.equals("position")) {
			dataList = SchoolClassRoomDao.queryClassRoomList();
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} 
		adapter = new MyAdapter(dataList);
		listview.setAdapter(adapter);
		// Checking is posted instead of done directly, so it runs on a later turn of the main
		// thread's queue after onCreate returns. Each id from the split checks the first row with
		// an equal id; in single-choice mode a later match replaces an earlier one, so with ids
		// "5,9" only the row for 9 stays checked.
		listview.post(new Runnable() {

			@Override
			public void run() {
				if (StringUtil.isNotEmpty(ids)) {
					String[] members = ids.split(",");
					for (int j = 0; j < members.length; j++) {
						for (int i = 0; i < adapter.getCount(); i++) {
							if (members[j].equals(adapter.getId(i) + "")) {
								listview.setItemChecked(i, true);
								break;
							}
						}
					}
				}
			}
		});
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

		@Override
		public long getItemId(int position) {
			// Every row reports id 0 here as well; getId supplies the real ids.
			return 0;
		}

		/**
		 * The cast follows searchType, so rows must be beans of the matching type; an unknown type
		 * gives "" for both id and name.
		 */
		public String getId(int position) {
			if (searchType.equals("course")) {
				return ((CourseListBean) getItem(position)).getCourseId() + "";
			} else if (searchType.equals("class")) {
				return ((ClassBean) getItem(position)).getClassId() + "";
			} else if (searchType.equals("position")) {
				return ((ClassRoomBean) getItem(position)).getClassRoomId() + "";
			} 
			return "";
		}

		public String getName(int position) {
			if (searchType.equals("course")) {
				return ((CourseListBean) getItem(position)).getCourseName();
			} else if (searchType.equals("class")) {
				return ((ClassBean) getItem(position)).getClassName();
			} else if (searchType.equals("position")) {
				return ((ClassRoomBean) getItem(position)).getClassRoomName();
			} 
			return "";
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new StudentView(UniversalSelActivity.this);
			}
			StudentView itemView = (StudentView) convertView;
			itemView.setTitle(getName(position));
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// These locals shadow the field ids; the search branch reaches the launch selection
		// through this.ids.
		String names = "";
		String ids = "";
		switch (v.getId()) {
		case R.id.iv_search:
			// prepare always returns true here, so an empty box also searches; the watcher relies
			// on this to search again with empty text.
			if (prepare()) {
				List temp = null;
				if (searchType.equals("course")) {
					temp = SchoolCourseListDao.queryCourseListByLike(mEtSearch.getText().toString());
				} else if (searchType.equals("class")) {
					temp = SchoolClassDao.queryClassListByLike(mEtSearch.getText().toString());
				} else if (searchType.equals("position")) {
					temp = SchoolClassRoomDao.queryClassRoomListByLike(mEtSearch.getText().toString());
				} 
				if (dataList != null)
					dataList.clear();
				if (dataList != null && temp != null) {
					dataList.addAll(temp);
				}
				// Positions change with the new rows, so choices are cleared and the launch ids
				// are checked again; rows the user checked before the search are not kept.
				listview.clearChoices();
				if (StringUtil.isNotEmpty(this.ids)) {
					String[] members = this.ids.split(",");
					for (int j = 0; j < members.length; j++) {
						for (int i = 0; i < adapter.getCount(); i++) {
							if (members[j].equals(adapter.getId(i) + "")) {
								listview.setItemChecked(i, true);
								break;
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_other:
			// Unchecked positions can remain with value false, hence the get test. names and ids
			// are appended in the same position order, so their entries pair up: rows 0 and 2
			// named A and B with ids 5 and 9 give "A,B" and "5,9". With nothing checked both
			// strings are empty.
			SparseBooleanArray poss = listview.getCheckedItemPositions();
			for (int i = 0; i < poss.size(); i++) {
				int key = poss.keyAt(i);
				if (poss.get(key)) {
					names = names + adapter.getName(key) + "" + ",";
					ids = ids + adapter.getId(key) + "" + ",";
				}				
			}
			if (names != null && names.length() > 0)
				names = names.substring(0, names.length() - 1);
			if (ids != null && ids.length() > 0)
				ids = ids.substring(0, ids.length() - 1);
			Intent i = new Intent();
			i.putExtra("names", names);
			i.putExtra("ids", ids);
			setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.btn_back:
			// No result is set, so the caller gets a non-OK code and keeps its earlier selection.
			onBackPressed();
			break;
		case R.id.iv_sec:
			Intent intent = new Intent(UniversalSelActivity.this, UniversalSearchActvity.class);
			intent.putExtra("searchType", searchType);
			// Request code 10 is the one onActivityResult matches.
			startActivityForResult(intent, 10);
			break;

		}
	
	}

	boolean prepare() {
		return true;
	}
	/**
	 * Only afterTextChanged acts: when the box becomes empty it clicks the search icon, running
	 * the search with empty text.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (StringUtil.isEmpty(s.toString())) {
				mIvSearch.performClick();
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returned ids are added to the current checks without clearing them, matched against the
		// rows now in the list; ids with no row here are ignored. In single-choice mode the last
		// matching id wins, as at start.
		if (requestCode==10&&resultCode==RESULT_OK) {

			final String temp=data.getStringExtra("ids");
			listview.post(new Runnable() {

				@Override
				public void run() {
					if (StringUtil.isNotEmpty(temp)) {
						String[] members = temp.split(",");
						for (int j = 0; j < members.length; j++) {
							for (int i = 0; i < adapter.getCount(); i++) {
								if (members[j].equals(adapter.getId(i) + "")) {
									listview.setItemChecked(i, true);
									break;
								}
							}
						}
					}
				}
			});
		}
	}
}
