/*
 * Backs a ListView that draws a weekly timetable, one row per list of eight CourseBean cells: cell
 * 0 is a row label and cells 1 to 7 are Monday to Sunday. Row 0 is a header showing the month and
 * each weekday's date, and later rows show a short course name for each day. The column for the
 * current day, read from the first cell of row 0, is tinted in every row. Tapping a filled course
 * cell opens ShowClassTableDialog. From there, a rating choice is posted through
 * SchoolCourseRequest, and the reply arrives on commentHandler as a toast.
 */
package com.galdefen.business.school.course.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.domian.CourseBean;
import com.galdefen.business.school.course.request.SchoolCourseRequest;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.widget.dialog.ShowClassTableDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherClassTableAdapter extends BaseAdapter {

	/**
	 * Outer list is the rows and each inner list is one row's cells. It starts empty, so getCount
	 * is 0 until setDataSource supplies data.
	 */
	ArrayList<ArrayList<CourseBean>> listBean = new ArrayList<ArrayList<CourseBean>>();

	Context context;
	/**
	 * Held so the day-highlight colours can be looked up on every bind.
	 */
	Resources resources;

	public TeacherClassTableAdapter(Context context) {
		this.context = context;
		resources = context.getResources();
	}

	/**
	 * Swaps in the caller's list by reference without calling notifyDataSetChanged, so the caller
	 * must do that for the ListView to redraw.
	 */
	public void setDataSource(ArrayList<ArrayList<CourseBean>> listBean) {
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
		// Every row reports id 0, so row ids cannot tell rows apart.
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each row must hold at least eight beans, because indices 0 to 7 are read below without a
		// size check. This local hides the field of the same name, and the click listeners capture
		// this row's list.
		final List<CourseBean> listBean = (ArrayList<CourseBean>) getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The holder lookup runs only when a fresh row is inflated, and recycled rows reuse
			// the cached views through the tag. Holder field rlN is bound to layout id rl(N+1), so
			// rl0 wraps the label cell and rl1 to rl7 wrap Monday to Sunday.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_class_table, null);
			viewHolder.tvCt0 = (TextView) convertView
					.findViewById(R.id.tv_class_table0);
			viewHolder.tvCt1 = (TextView) convertView
					.findViewById(R.id.tv_class_table1);
			viewHolder.tvCt2 = (TextView) convertView
					.findViewById(R.id.tv_class_table2);
			viewHolder.tvCt3 = (TextView) convertView
					.findViewById(R.id.tv_class_table3);
			viewHolder.tvCt4 = (TextView) convertView
					.findViewById(R.id.tv_class_table4);
			viewHolder.tvCt5 = (TextView) convertView
					.findViewById(R.id.tv_class_table5);
			viewHolder.tvCt6 = (TextView) convertView
					.findViewById(R.id.tv_class_table6);
			viewHolder.tvCt7 = (TextView) convertView
					.findViewById(R.id.tv_class_table7);
			viewHolder.rl0 = (RelativeLayout) convertView
					.findViewById(R.id.rl1);
			viewHolder.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.rl2);
			viewHolder.rl2 = (RelativeLayout) convertView
					.findViewById(R.id.rl3);
			viewHolder.rl3 = (RelativeLayout) convertView
					.findViewById(R.id.rl4);
			viewHolder.rl4 = (RelativeLayout) convertView
					.findViewById(R.id.rl5);
			viewHolder.rl5 = (RelativeLayout) convertView
					.findViewById(R.id.rl6);
			viewHolder.rl6 = (RelativeLayout) convertView
					.findViewById(R.id.rl7);
			viewHolder.rl7 = (RelativeLayout) convertView
					.findViewById(R.id.rl8);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The highlighted weekday always comes from the first bean of row 0, so the whole column
		// shares one tint. For example, with currentDay 3, rl3 gets current_day_head in the header
		// row and current_day in every other row, while the other six day cells get white. Each
		// branch sets a colour every time, which clears tints left on a recycled row.
		if (((ArrayList<CourseBean>)getItem(0)).get(0).getCurrentDay() == 1) {
			if (position == 0) {
				viewHolder.rl1.setBackgroundColor(resources
						.getColor(R.color.current_day_head));
			} else {
				viewHolder.rl1.setBackgroundColor(resources
						.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl1.setBackgroundColor(resources
					.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>)getItem(0)).get(0).getCurrentDay() == 2) {
			if (position == 0) {
				viewHolder.rl2.setBackgroundColor(resources
						.getColor(R.color.current_day_head));
			} else {
				viewHolder.rl2.setBackgroundColor(resources
						.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl2.setBackgroundColor(resources
					.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>)getItem(0)).get(0).getCurrentDay() == 3) {
			if (position == 0) {
				viewHolder.rl3.setBackgroundColor(resources
						.getColor(R.color.current_day_head));
			} else {
				viewHolder.rl3.setBackgroundColor(resources
						.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl3.setBackgroundColor(resources
					.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>)getItem(0)).get(0).getCurrentDay() == 4) {
			if (position == 0) {
				viewHolder.rl4.setBackgroundColor(resources
						.getColor(R.color.current_day_head));
			} else {
				viewHolder.rl4.setBackgroundColor(resources
						.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl4.setBackgroundColor(resources
					.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>)getItem(0)).get(0).getCurrentDay() == 5) {
			if (position == 0) {
				viewHolder.rl5.setBackgroundColor(resources
						.getColor(R.color.current_day_head));
			} else {
				viewHolder.rl5.setBackgroundColor(resources
						.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl5.setBackgroundColor(resources
					.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>)getItem(0)).get(0).getCurrentDay() == 6) {
			if (position == 0) {
				viewHolder.rl6.setBackgroundColor(resources
						.getColor(R.color.current_day_head));
			} else {
				viewHolder.rl6.setBackgroundColor(resources
						.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl6.setBackgroundColor(resources
					.getColor(R.color.white));
		}
		if (((ArrayList<CourseBean>)getItem(0)).get(0).getCurrentDay() == 7) {
			if (position == 0) {
				viewHolder.rl7.setBackgroundColor(resources
						.getColor(R.color.current_day_head));
			} else {
				viewHolder.rl7.setBackgroundColor(resources
						.getColor(R.color.current_day));
			}
		} else {
			viewHolder.rl7.setBackgroundColor(resources
					.getColor(R.color.white));
		}
		// A recycled row view may still carry the course listeners of an earlier bind. Header cells
		// and empty slots get none below.
		viewHolder.rl1.setOnClickListener(null);
		viewHolder.rl2.setOnClickListener(null);
		viewHolder.rl3.setOnClickListener(null);
		viewHolder.rl4.setOnClickListener(null);
		viewHolder.rl5.setOnClickListener(null);
		viewHolder.rl6.setOnClickListener(null);
		viewHolder.rl7.setOnClickListener(null);
		// In the header row, cell 0 shows the month and each day cell shows that bean's date above
		// a Chinese weekday name, for example "12\n周三".
		if (position == 0) {
			viewHolder.tvCt0.setText(listBean.get(0).getMonth() + "月");
			viewHolder.rl0.setBackgroundColor(resources
					.getColor(R.color.current_day_first));
			viewHolder.tvCt1.setText(listBean.get(1).getDate() + "\n周一");
			viewHolder.tvCt2.setText(listBean.get(2).getDate() + "\n周二");
			viewHolder.tvCt3.setText(listBean.get(3).getDate() + "\n周三");
			viewHolder.tvCt4.setText(listBean.get(4).getDate() + "\n周四");
			viewHolder.tvCt5.setText(listBean.get(5).getDate() + "\n周五");
			viewHolder.tvCt6.setText(listBean.get(6).getDate() + "\n周六");
			viewHolder.tvCt7.setText(listBean.get(7).getDate() + "\n周日");
		} else {
			// Body rows label cell 0 with the bean's tag head and reset its background to white,
			// because a recycled view may have been the header with its current_day_first colour.
			viewHolder.tvCt0.setText(listBean.get(0).getTagHead());
			viewHolder.rl0.setBackgroundColor(resources
					.getColor(R.color.white));
			try {
				// A cell has a course only when weekContent is non-null. That value is a JSON
				// object string, and only its courseShort field is shown here; optString gives an
				// empty string if the key is absent.
				if (listBean.get(1).getWeekContent() != null) {
					viewHolder.tvCt1.setText(new JSONObject(listBean
							.get(1).getWeekContent())
							.optString("courseShort"));
					viewHolder.rl1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The label passed here is appended to the date line in the
									// dialog.
									showDialog(listBean.get(1),
											"（周一）");
								}
							});
				} else {
					// A cell without a course is blanked and keeps the null listener set above, so
					// tapping it does nothing.
					viewHolder.tvCt1.setText("");
				}
				if (listBean.get(2).getWeekContent() != null) {
					viewHolder.tvCt2.setText(new JSONObject(listBean
							.get(2).getWeekContent())
							.optString("courseShort"));
					viewHolder.rl2
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showDialog(listBean.get(2),
											"（周二）");
								}
							});
				} else {
					viewHolder.tvCt2.setText("");
				}
				if (listBean.get(3).getWeekContent() != null) {
					viewHolder.tvCt3.setText(new JSONObject(listBean
							.get(3).getWeekContent())
							.optString("courseShort"));
					viewHolder.rl3
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showDialog(listBean.get(3),
											"（周三）");
								}
							});
				} else {
					viewHolder.tvCt3.setText("");
				}
				if (listBean.get(4).getWeekContent() != null) {
					viewHolder.tvCt4.setText(new JSONObject(listBean
							.get(4).getWeekContent())
							.optString("courseShort"));
					viewHolder.rl4
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showDialog(listBean.get(4),
											"（周四）");
								}
							});
				} else {
					viewHolder.tvCt4.setText("");
				}
				if (listBean.get(5).getWeekContent() != null) {
					viewHolder.tvCt5.setText(new JSONObject(listBean
							.get(5).getWeekContent())
							.optString("courseShort"));
					viewHolder.rl5
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showDialog(listBean.get(5),
											"（周五）");
								}
							});
				} else {
					viewHolder.tvCt5.setText("");
				}
				if (listBean.get(6).getWeekContent() != null) {
					viewHolder.tvCt6.setText(new JSONObject(listBean
							.get(6).getWeekContent())
							.optString("courseShort"));
					viewHolder.rl6
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showDialog(listBean.get(6),
											"（周六）");
								}
							});
				} else {
					viewHolder.tvCt6.setText("");
				}
				if (listBean.get(7).getWeekContent() != null) {
					viewHolder.tvCt7.setText(new JSONObject(listBean
							.get(7).getWeekContent())
							.optString("courseShort"));
					viewHolder.rl7
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showDialog(listBean.get(7),
											"（周日）");
								}
							});
				} else {
					viewHolder.tvCt7.setText("");
				}
			} catch (JSONException e) {
			}
		}
		return convertView;
	}

	/**
	 * Caches the eight label TextViews and eight cell containers of one row, so findViewById runs
	 * only when the row is first inflated.
	 */
	class ViewHolder {
		TextView tvCt0;
		TextView tvCt1;
		TextView tvCt2;
		TextView tvCt3;
		TextView tvCt4;
		TextView tvCt5;
		TextView tvCt6;
		TextView tvCt7;
		RelativeLayout rl0;
		RelativeLayout rl1;
		RelativeLayout rl2;
		RelativeLayout rl3;
		RelativeLayout rl4;
		RelativeLayout rl5;
		RelativeLayout rl6;
		RelativeLayout rl7;
	}

	/**
	 * Reads the course details from the bean's weekContent JSON. If parsing fails, the empty
	 * object stays in place, so every optString below yields an empty string. courseId and
	 * teacherId are copied into finals so the rating callbacks can pass them on.
	 */
	public void showDialog(final CourseBean courBean, String week) {
		JSONObject jObject = new JSONObject();
		try {
			jObject = new JSONObject(courBean.getWeekContent());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String courseId = jObject.optString("courseId");
		final String teacherId = jObject.optString("teacherId");
		ShowClassTableDialog dialog = new ShowClassTableDialog(context,
				new ShowClassTableDialog.PriorityListener() {
					// Only the three commit callbacks act. Each sends the same course with a fixed
					// score: 10, 8 or 5.
					@Override
					public void refreshPriorityUI() {
					}

					@Override
					public void commitNice() {
						commentTeacherCourse(courBean, courseId, teacherId, 10);
					}

					@Override
					public void commitMiddle() {
						commentTeacherCourse(courBean, courseId, teacherId, 8);
					}

					@Override
					public void commitBad() {
						commentTeacherCourse(courBean, courseId, teacherId, 5);
					}
				});
		// The date line is built from the bean's year, month and day plus the weekday label. For
		// example, 2024, 9 and 3 with "（周二）" give "2024年9月3日 （周二）".
		dialog.setTitleAndBtns(jObject.optString("courseName"),
				courBean.getClassName(), jObject.optString("address"),
				jObject.optString("time"), courBean.getYear() + "年"
						+ courBean.getMonth() + "月" + courBean.getDate() + "日"
						+ " " + week, jObject.optString("teacher"));
		// Rating controls are shown only when the saved person type is 1 and the saved
		// open-comment flag is exactly the string "1". If the person type is missing, it defaults
		// to 0 and the controls stay hidden.
		if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 1
				&& "1".equals(SPUtil.getString(Constants.SP_OPEN_COMMENT))) {
			dialog.setCommentVisible(true);
		} else {
			dialog.setCommentVisible(false);
		}
		// Taps outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Builds the request body from the signed-in user id (0 if none is saved), the course and
	 * teacher ids, the bean's term, the score and an optCode of "1". A JSONException is only
	 * printed, and the request is still sent with whatever fields were added before it.
	 */
	public void commentTeacherCourse(CourseBean courBean, String courseId,
			String teacherId, int score) {
		JSONObject biz = new JSONObject();
		try {
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("courseId", courseId);
			biz.put("teacherId", teacherId);
			biz.put("termId", courBean.getTerm());
			biz.put("score", score);
			biz.put("optCode", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SchoolCourseRequest.commentTeacherCourse(biz, commentHandler, context,
				new HttpSetting(true));
	}

	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the Looper of the
	 * thread that creates the adapter. Within handleMessage, a what value of 0 is shown as a
	 * network failure, 101 as success and 102 as already rated. Any other value shows nothing.
	 */
	public Handler commentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(context, "评分失败，请检查网络状况");
				break;
			case 101:
				ToastUtil.showMessage(context, "评分成功");
				break;
			case 102:
				ToastUtil.showMessage(context, "已评分");
				break;
			}
		}
	};

}
