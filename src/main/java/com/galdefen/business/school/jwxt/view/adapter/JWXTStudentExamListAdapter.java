/*
 * Binds ExamStudentInfo records to list rows for a student's exams, six fields per row, each
 * formatted into a string resource. Each new row is inflated once and its views are kept in a
 * ViewHolder tag. All texts are rewritten each time a row is shown.
 */
package com.galdefen.business.school.jwxt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.jwxt.domain.ExamStudentInfo;

import java.util.List;

public class JWXTStudentExamListAdapter extends BaseAdapter {

    Context context;

    List<ExamStudentInfo> listbean;

    public JWXTStudentExamListAdapter(Context context, List<ExamStudentInfo> listbean) {
        super();
        this.context = context;
        this.listbean = listbean;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving a zero count.
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public ExamStudentInfo getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Constant 0 for every row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        ExamStudentInfo info = getItem(position);
        // Only new rows pay for inflation and findViewById; recycled rows take their holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_jwxt_exam_student, null);
            viewHolder.tvkcmc = (TextView) convertView.findViewById(R.id.tv_kcmc);
            viewHolder.tvksxs = (TextView) convertView.findViewById(R.id.tv_ksxs);
            viewHolder.tvkssj = (TextView) convertView.findViewById(R.id.tv_kssj);
            viewHolder.tvksdd = (TextView) convertView.findViewById(R.id.tv_ksdd);
            viewHolder.tvxq = (TextView) convertView.findViewById(R.id.tv_xq);
            viewHolder.tvzwh = (TextView) convertView.findViewById(R.id.tv_zwh);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All six texts are set on every call, so a reused row never shows stale values from
        // another exam.
        viewHolder.tvkcmc.setText(String.format(context.getString(R.string.whxy_jwxt_exam_kcmc),
                info.getExam_course_name()));
        viewHolder.tvksxs.setText(String.format(context.getString(R.string.whxy_jwxt_exam_ksxs), info.getExam_open()));
        viewHolder.tvkssj.setText(String.format(context.getString(R.string.whxy_jwxt_exam_kssj), info.getExam_time()));
        viewHolder.tvksdd.setText(String.format(context.getString(R.string.whxy_jwxt_exam_ksdd), info.getExam_address()));
        viewHolder.tvzwh.setText(String.format(context.getString(R.string.whxy_jwxt_exam_zwh), info.getExam_seat()));
        viewHolder.tvxq.setText(String.format(context.getString(R.string.whxy_jwxt_exam_xq), info.getExam_area()));

        return convertView;
    }

    /**
     * Holds the six text views of one row; the fields must match the ids looked up at inflate
     * time.
     */
    class ViewHolder {
        TextView tvkcmc;
        TextView tvksxs;
        TextView tvkssj;
        TextView tvksdd;
        TextView tvxq;
        TextView tvzwh;
    }

}
