/*
 * Feeds a teacher's ListView of roll-call records. Each CallListBean supplies the course and
 * location, the class name and the launch time. The status text depends on DateUtil.isCallStatus
 * applied to the launch time. Rows are inflated once and reused through a ViewHolder stored as the
 * view's tag. Tapping a row's detail area starts CallTheStudentDetailActivity with the bean under
 * the "data" extra.
 */
package com.galdefen.business.school.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.teacher.activity.CallTheStudentDetailActivity;
import com.galdefen.business.school.teacher.domian.CallListBean;
import com.galdefen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CallTheStudentAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The empty list is replaced by whatever the constructor receives, which may be null; the list
	 * is kept by reference, so the caller's later edits show after notifyDataSetChanged.
	 */
	private List<CallListBean> listBean =new ArrayList<CallListBean>();
	
	public static final long STATUS_TIME = 2;//开启点名状态
	

	public CallTheStudentAdapter(Context context, List<CallListBean> listBean) {
		super();
		this.mContext = context;
		this.listBean= listBean;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never asks getItem for a position in
		// that case.
		return listBean == null ? 0 : listBean.size();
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
		ViewHolder viewHolder;
		final CallListBean bean = (CallListBean) getItem(position);
		// A view is inflated only when the ListView has none to recycle; otherwise the holder
		// comes back from the tag set just below.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_school_teacher_call_student, null);
			viewHolder.tv_course_address = (TextView) convertView.findViewById(R.id.tv_course_address);
			viewHolder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			viewHolder.tv_launch_time = (TextView) convertView.findViewById(R.id.tv_launch_time);
			viewHolder.tv_launch_status = (TextView) convertView.findViewById(R.id.tv_launch_status);
			viewHolder.ll_to_detail = (LinearLayout) convertView.findViewById(R.id.ll_to_detail);
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.iv_arrow, bean);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_course_address.setText(bean.getTv_course_address());
		viewHolder.tv_class_name.setText(bean.getTv_class_name());
		viewHolder.tv_launch_time.setText(bean.getTv_launch_time());
		// If isCallStatus holds for the launch time the row reads "点名中"; otherwise it shows the
		// absence count, e.g. a getQxNum of 3 gives "3人缺勤".
		if (DateUtil.isCallStatus(bean.getTv_launch_time())) {
			viewHolder.tv_launch_status.setText("点名中");
		}else {
			viewHolder.tv_launch_status.setText(new StringBuilder()
			.append(bean.getQxNum())
			.append("人缺勤")
			.toString());
		}
		// The listener is set again on every bind, so a recycled row opens the bean for its
		// current position, not the one it was first inflated for.
		viewHolder.ll_to_detail.setOnClickListener(new View.OnClickListener() {
			//打开点名详情界面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,CallTheStudentDetailActivity.class);
				intent.putExtra("data", bean);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		TextView tv_course_address;//点名课程和地点
		TextView tv_class_name;//班级名称
		TextView tv_launch_time;//发起时间
		TextView tv_launch_status;//发起状态
		LinearLayout ll_to_detail;
	}

}
