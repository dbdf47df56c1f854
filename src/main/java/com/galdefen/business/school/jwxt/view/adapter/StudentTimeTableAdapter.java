/*
 * Renders a weekly timetable as list rows: each row is a map from "week1" to "week7" to a
 * StudentTimeTableBean, shown in seven day cells beside a period label chosen by row position.
 * setData supplies the rows, setDateSet the per-day header beans and setUtilBean the term bean.
 * The header beans and the term bean are read only when a cell with a course name is tapped. That
 * tap calls showDialog, which queries period times through TableClassDao for the term and lesson,
 * picks the class text by person type and opens a detail dialog.
 */
package com.galdefen.business.school.jwxt.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.domian.CourseBean;
import com.galdefen.business.school.course.domian.CourseInitBean;
import com.galdefen.business.school.jwxt.dao.TableClassDao;
import com.galdefen.business.school.jwxt.domain.StudentTimeTableBean;
import com.galdefen.business.school.jwxt.domain.TableClasstable;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.widget.dialog.ShowClassTableDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//学生的课表
public class StudentTimeTableAdapter extends BaseAdapter{

	Context mContext;
	/**
	 * Each entry is one period row; getView calls getCourseName on all seven keys without a check,
	 * so every key from "week1" to "week7" must map to a non-null bean.
	 */
	ArrayList<Map<String, StudentTimeTableBean>> list =  new ArrayList<Map<String,StudentTimeTableBean>>();
	TableClassDao tableDao = new TableClassDao();
	/**
	 * Indexed like the table header: index 1 is Sunday and 2 to 7 are Monday to Saturday. Clicks
	 * read indices 1 to 7, so it must hold at least eight entries before a filled cell is tapped;
	 * index 0 is never read here.
	 */
	public ArrayList<CourseBean> headlist ;
	/**
	 * Supplies the term for the period-time query in showDialog and must be set before any filled
	 * cell is tapped.
	 */
	CourseInitBean utilBean;
	/**
	 * Read once at construction, so later changes to the stored type do not reach the class-text
	 * choice in showDialog; the comment check there reads the stored value again instead.
	 */
	int USER_TYPE;
	public StudentTimeTableAdapter(Context ctx) {
		this.mContext = ctx;
		USER_TYPE = SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0);
	}
	public void setData(ArrayList<Map<String, StudentTimeTableBean>> list) {
		this.list = list;
	}


	public void setDateSet(ArrayList<CourseBean> headlist) {
		this.headlist = headlist;
	}
	public void setUtilBean(CourseInitBean utilBean) {
		this.utilBean = utilBean;
	}
	@Override
	public int getCount() {
		// A null list from setData counts as empty, but getItem has no such guard.
		return null==list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Map<String, StudentTimeTableBean> map = (Map<String, StudentTimeTableBean>) getItem(position);
		ViewHolder viewHolder = null;
		// Only new rows are inflated; the holder is stored as the tag so recycled rows skip the
		// findViewById lookups.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_jw_stu_time_table, null);
			viewHolder.tv_extra01 = (TextView) convertView.findViewById(R.id.tv_extra01);
			viewHolder.tv_extra02 = (TextView) convertView.findViewById(R.id.tv_extra02);
			viewHolder.tv_07 = (TextView) convertView.findViewById(R.id.tv_07);
			viewHolder.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			viewHolder.tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
			viewHolder.tv_03 = (TextView) convertView.findViewById(R.id.tv_03);
			viewHolder.tv_04 = (TextView) convertView.findViewById(R.id.tv_04);
			viewHolder.tv_05 = (TextView) convertView.findViewById(R.id.tv_05);
			viewHolder.tv_06 = (TextView) convertView.findViewById(R.id.tv_06);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows 0 to 3 label two periods each (1-2, 3-4, 5-6, 7-8); row 4 and any later row show
		// the self-study label in both slots.
		switch (position) {
		case 0:
			viewHolder.tv_extra01.setText("第1节\n");
			viewHolder.tv_extra02.setText("第2节\n");
			break;
		case 1:
			viewHolder.tv_extra01.setText("第3节\n");
			viewHolder.tv_extra02.setText("第4节\n");
			break;
		case 2:
			viewHolder.tv_extra01.setText("第5节\n");
			viewHolder.tv_extra02.setText("第6节\n");
			break;
		case 3:
			viewHolder.tv_extra01.setText("第7节\n");
			viewHolder.tv_extra02.setText("第8节\n");
			break;
		default:
			viewHolder.tv_extra01.setText("自习\n");
			viewHolder.tv_extra02.setText("自习\n");
			break;
		}
		// Sunday is bound first and uses header index 1, matching the column order of the header.
		final StudentTimeTableBean week7 = map.get("week7");
		// An empty cell still gets a no-op listener, so a listener left on a recycled view by a
		// filled cell is replaced and tapping the blank cell opens nothing.
		if(TextUtils.isEmpty(week7.getCourseName())){
			viewHolder.tv_07.setText("");
			viewHolder.tv_07.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
				}
			});
		}else{
			viewHolder.tv_07.setText(week7.getCourseName());	
			viewHolder.tv_07.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(map.get("week7"),headlist.get(1),"（周日）");
				}
			});
		}
		
		// Monday to Saturday follow the same pattern, with weekN reading header index N+1; for
		// example week3 (Wednesday) passes headlist.get(4).
		final StudentTimeTableBean week1 = map.get("week1");
		if(TextUtils.isEmpty(week1.getCourseName())){
			viewHolder.tv_01.setText("");
			viewHolder.tv_01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else{
			viewHolder.tv_01.setText(week1.getCourseName());
			viewHolder.tv_01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(map.get("week1"),headlist.get(2),"（周一）");
				}
			});
		}
		final StudentTimeTableBean week2 = map.get("week2");
		if(TextUtils.isEmpty(week2.getCourseName())){
			viewHolder.tv_02.setText("");
			viewHolder.tv_02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			viewHolder.tv_02.setText(week2.getCourseName());
			viewHolder.tv_02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(map.get("week2"),headlist.get(3),"（周二）");
				}
			});
		}
		
		final StudentTimeTableBean week3 = map.get("week3");
		if(TextUtils.isEmpty(week3.getCourseName())){
			viewHolder.tv_03.setText("");
			viewHolder.tv_03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
				}
			});
		}else{
			viewHolder.tv_03.setText(week3.getCourseName());
			viewHolder.tv_03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(map.get("week3"),headlist.get(4),"（周三）");
				}
			});
		} 
		
		final StudentTimeTableBean week4 = map.get("week4");
		if(TextUtils.isEmpty(week4.getCourseName())){
			viewHolder.tv_04.setText("");
			viewHolder.tv_04.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}else{
			viewHolder.tv_04.setText(week4.getCourseName());
			viewHolder.tv_04.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(map.get("week4"),headlist.get(5),"（周四）");
				}
			});
		}
		

		
		final StudentTimeTableBean week5 = map.get("week5");
		if(TextUtils.isEmpty(week5.getCourseName())){
			viewHolder.tv_05.setText("");
			viewHolder.tv_05.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else{
			viewHolder.tv_05.setText(week5.getCourseName());
			viewHolder.tv_05.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(map.get("week5"),headlist.get(6),"（周五）");
				}
			});
		} 
		

		
		final StudentTimeTableBean week6 = map.get("week6");
		if(TextUtils.isEmpty(week6.getCourseName())){
			viewHolder.tv_06.setText("");
			viewHolder.tv_06.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}else{
			viewHolder.tv_06.setText(week6.getCourseName());
			viewHolder.tv_06.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(map.get("week6"),headlist.get(7),"（周六）");
				}
			});
		} 
		
		return convertView;
	}
	
	//显示弹框
		public void showDialog(StudentTimeTableBean tablebean,CourseBean courBean,String week) {
			// All four listener callbacks are empty, so actions taken in the dialog trigger
			// nothing in this adapter.
			ShowClassTableDialog dialog = new ShowClassTableDialog(mContext, new ShowClassTableDialog.PriorityListener() {
				@Override
				public void refreshPriorityUI() {
				}
				@Override
				public void commitNice() {
				}
				@Override
				public void commitMiddle() {
				}
				@Override
				public void commitBad() {
				}
			});
			// Stays empty when the query returns null or no rows; with two rows 08:00/08:45 and
			// 08:55/09:40 it becomes "08:00~08:45 08:55~09:40 ", trailing space included.
			String showTime = "";
			// The term is turned into a string by appending an empty string; utilBean must already
			// be set here.
			List<TableClasstable> tbs = tableDao.queryWithTerm(utilBean.getTerm()+"", tablebean.getLesson());
			if(null!=tbs && tbs.size()>0){
				// Each period's "begin~end " is appended.
				for(TableClasstable tb:tbs){
					showTime += tb.getBegTime()+"~"+tb.getEndTime() + " ";
				}
			}
			String classStr = "";
			// Person type 2 takes the class text from the bean's text1 field; every other type
			// uses the class name kept in shared preferences.
			switch (USER_TYPE) {
			case 2:
				classStr = tablebean.getText1();
				break;
			default:
				classStr = SPUtil.getString(Constants.SP_BASE_CLASS_NAME);
				break;
			}
			// The date line is year, "年", month, "月", date, "日", a space, then the weekday label
			// passed by the caller, such as "（周三）" for a Wednesday cell.
			dialog.setTitleAndBtns(
					tablebean.getCourseName(),classStr, tablebean.getCoursePlace(),
					showTime,
					courBean.getYear()+"年"+courBean.getMonth()+"月"+courBean.getDate()+"日"+" "+week,
					tablebean.getCourseTeacher());
			// Rating controls show only when the stored person type is 1 and the open-comment flag
			// is the string "1"; calling equals on the literal also gives false when the flag is
			// null.
			if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 1 && "1".equals(SPUtil.getString(Constants.SP_OPEN_COMMENT))) {
				dialog.setCommentVisible(true);
			} else {
				dialog.setCommentVisible(false);
			}
			// Tapping outside the dialog does not dismiss it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	
	/**
	 * Caches the nine text views of one row: seven day cells and two period labels.
	 */
	class ViewHolder{
		TextView tv_01,tv_02,tv_03,tv_04,tv_05,tv_06,tv_07,tv_extra01,tv_extra02;
	}
}
