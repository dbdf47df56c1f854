/*
 * Binds ExamTeacherInfo records to list rows for a teacher's exam duties, eight fields per row,
 * each placed into its own string-resource format. Views are inflated once per new row and cached
 * in a ViewHolder tag. All eight texts are rewritten whenever a row is shown, so recycled rows
 * never keep another record's data.
 */
package com.galdefen.business.school.jwxt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.jwxt.domain.ExamTeacherInfo;

import java.util.List;

public class JWXTTeacherExamListAdapter extends BaseAdapter {

    Context context;

    List<ExamTeacherInfo> listbean;

    public JWXTTeacherExamListAdapter(Context context, List<ExamTeacherInfo> listbean) {
        super();
        this.context = context;
        this.listbean = listbean;
    }

    @Override
    public int getCount() {
        // A null list gives a zero count, so no row is requested.
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public ExamTeacherInfo getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        ExamTeacherInfo info = getItem(position);
        // Inflation and id lookups happen only for fresh rows; reused rows fetch the holder from
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_jwxt_exam_teacher, null);
            viewHolder.tvkcmc = (TextView) convertView.findViewById(R.id.tv_kcmc);
            viewHolder.tvkssj = (TextView) convertView.findViewById(R.id.tv_kssj);
            viewHolder.tvrkjs = (TextView) convertView.findViewById(R.id.tv_rkjs);
            viewHolder.tvjkjs = (TextView) convertView.findViewById(R.id.tv_jkjs);
            viewHolder.tvksrs = (TextView) convertView.findViewById(R.id.tv_ksrs);
            viewHolder.tvjkjs1 = (TextView) convertView.findViewById(R.id.tv_jkjs1);
            viewHolder.tvjkjs2 = (TextView) convertView.findViewById(R.id.tv_jkjs2);
            viewHolder.tvxkjs = (TextView) convertView.findViewById(R.id.tv_xkjs);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvkcmc.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_kcmc), info.getExam_course_name()));
        viewHolder.tvkssj.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_kssj), info.getExam_time()));
        // These pairings, not the view ids, decide what each row shows: tvrkjs gets getText4,
        // tvjkjs gets getExam_address and tvksrs gets getText3. Check this block when changing the
        // layout or the data class.
        viewHolder.tvrkjs.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_rkjs), info.getText4()));
        viewHolder.tvjkjs.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_jkjs), info.getExam_address()));
        viewHolder.tvksrs.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_ksrs), info.getText3()));
        // tvjkjs1 and tvjkjs2 show getExam_teacher1 and getExam_teacher2, and tvxkjs shows
        // getExam_teacher.
        viewHolder.tvjkjs1.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_jk1), info.getExam_teacher1()));
        viewHolder.tvjkjs2.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_jk2), info.getExam_teacher2()));
        viewHolder.tvxkjs.setText(String.format(context.getString(R.string.whxy_jwxt_exam_teach_xkjs), info.getExam_teacher()));

        return convertView;
    }

    /**
     * Eight cached text views per row, filled at inflate time and reused while the row is
     * recycled.
     */
    class ViewHolder {
        TextView tvkcmc;
        TextView tvkssj;
        TextView tvrkjs;
        TextView tvjkjs;
        TextView tvksrs;
        TextView tvjkjs1;
        TextView tvjkjs2;
        TextView tvxkjs;
    }

}
