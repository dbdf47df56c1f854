/*
 * Shows a student's weekly course table from the local database and keeps it in step with the
 * server. On create it reads term and week from SchoolCourseDao. It then shows the stored table
 * for the current week or, when no course rows exist, fetches them through initData. The fetch
 * reply reaches handler, which stores the rows, reloads the list for the selected week and then
 * asks for the comment setting. That setting's reply, in openCommentHandler, saves it and closes
 * the progress dialog initData opened. The week picker reruns only the local query, while the
 * refresh button reruns the full fetch and also loads term data into termHandler.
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
import com.galdefen.business.school.exam.dao.StudentExamDao;
import com.galdefen.business.school.exam.request.ExamInfoRequest;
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

public class StudentClassTableActivity extends Activity implements View.OnClickListener {
    ListView listView ;
    ShowWeekMenuTopPopView topPopView ;
    TeacherClassTableAdapter tableAdapter ;
    /**
     * Passed to the week picker; onPopClick writes the chosen week into selectWeek, which handler
     * reads on the next reload.
     */
    CourseInitBean initBean ;
    Context ctx = this ;
    RelativeLayout rlTop ;
    ImageView ivBack ;
    ImageView ivUpdate ;
    TextView tvFirstWeek ;
    TextView tvTitle ;
    ImageView ivWeekTag ;

    /**
     * Receives the course-table reply: code 0 only shows a failure toast, code 1 stores the data,
     * and other codes skip straight to the reload without storing anything.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "同步课表数据失败");
                    break ;
                case 1:
                    ToastUtil.showMessage(ctx, "同步课表数据成功");
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray jArray = json.optJSONArray("data") ;
                    // Stores the fetched rows before the reload below, so that query sees them.
                    SchoolCourseDao.insertClassTable(jArray);
                    break;
            }
            // 加载界面数据
            ArrayList<ArrayList<CourseBean>> listBean = SchoolCourseDao.queryCourseList(initBean.getSelectWeek(),initBean.getTerm());
            tableAdapter.setDataSource(listBean);
            tableAdapter.notifyDataSetChanged();
            JSONObject biz = new JSONObject() ;
            try {
                biz.put("optCode", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Chains the comment-setting request after every course reply; its handler is what
            // dismisses the progress dialog, so the dialog stays up until this second reply
            // arrives.
            SchoolCourseRequest.isOpenComment(biz, openCommentHandler,ctx,new HttpSetting(false));
        }
    };


    /**
     * Stores term data from the refresh request; replies other than code 1 are ignored and the
     * table is not touched.
     */
    private Handler termHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray jArray = json.optJSONArray("data");
                    StudentExamDao.insertTermInfo(jArray);
                    break;
            }
        }
    };

    /**
     * Scans the returned settings for the entry with setId 1 and saves its setValue under
     * SP_OPEN_COMMENT; the inner break stops at the first match.
     */
    public Handler openCommentHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray jArray = json.optJSONArray("data") ;
                    if(jArray != null && jArray.length()>0){
                        for(int i=0;i<jArray.length();i++){
                            JSONObject jObject = jArray.optJSONObject(i) ;
                            if(jObject.optInt("setId") == 1){
                                SPUtil.putString(Constants.SP_OPEN_COMMENT, jObject.optString("setValue"));
                                break ;
                            }
                        }
                    }
                    break;
            }
            // Dismisses the dialog for every reply code, including failures.
            UtilMethod.dismissProgressDialog(ctx);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_teacher_class_table);
        listView = (ListView) findViewById(R.id.listview) ;
        rlTop = (RelativeLayout) findViewById(R.id.date_top) ;
        ivBack = (ImageView) findViewById(R.id.back) ;
        tvFirstWeek = (TextView) findViewById(R.id.tv_select_week) ;
        ivUpdate = (ImageView) findViewById(R.id.iv_update_data) ;
        tvTitle = (TextView) findViewById(R.id.title) ;
        ivWeekTag = (ImageView) findViewById(R.id.iv_week_tag) ;

        // Term and week must be loaded before the week label and the first query below use them.
        initBean =  SchoolCourseDao.initTermAndWeek();
        tvFirstWeek.setText(UtilMethod.weekToWeekStr(initBean.getCurrentWeek()));
        tvTitle.setText(R.string.student_class_table);
        rlTop.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivUpdate.setOnClickListener(this);

        tableAdapter = new TeacherClassTableAdapter(ctx) ;
        listView.setAdapter(tableAdapter);
        // Fetches only when no course rows are stored; otherwise it shows the stored table for
        // currentWeek without contacting the server and without a progress dialog.
        if(!SchoolCourseDao.isCourseInfoExist()){
            initData();
        }else{
            // 加载界面数据
            ArrayList<ArrayList<CourseBean>> listBean = SchoolCourseDao.queryCourseList(initBean.getCurrentWeek(),initBean.getTerm());
            tableAdapter.setDataSource(listBean);
            tableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break ;
            case R.id.date_top:
                ivWeekTag.setImageResource(R.drawable.base_arrow_up);
                // A new picker is built on each tap of the top bar; the arrow icon turns up here
                // and back down in listenerPopDismiss.
                topPopView = new ShowWeekMenuTopPopView(StudentClassTableActivity.this, R.id.date_top, initBean){
                    @Override
                    public void onPopClick(int postion) {
                        topPopView.close();
                        // Positions are 0-based and weeks 1-based: position 0 selects week 1.
                        initBean.setSelectWeek(postion+1);
                        tvFirstWeek.setText(UtilMethod.weekToWeekStr(initBean.getSelectWeek()));

                        // 加载界面数据
                        ArrayList<ArrayList<CourseBean>> listBean = SchoolCourseDao.queryCourseList(postion+1,initBean.getTerm());
                        // A new adapter replaces the old one instead of being notified; because
                        // the field is reassigned, handler's later reloads update this new
                        // adapter.
                        tableAdapter = new TeacherClassTableAdapter(ctx) ;
                        tableAdapter.setDataSource(listBean);
                        listView.setAdapter(tableAdapter);
                    }

                    @Override
                    public void listenerPopDismiss() {
                        super.listenerPopDismiss();
                        ivWeekTag.setImageResource(R.drawable.base_arrow_down);
                    }
                };
                topPopView.show();
                break;
            case R.id.iv_update_data:
                // Runs before initData, so the begTime that initData reads from
                // queryAllClassTableMaxTime is computed after this delete.
                SchoolBaseDao.deleteCourseTableData() ;
                initData();
                JSONObject biz = new JSONObject() ;
                try {
                    biz.put("optCode", "3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Term info is fetched alongside the course data; its reply goes to termHandler
                // and affects neither the table nor the dialog.
                ExamInfoRequest.getTermInfoData(biz, termHandler, this,new HttpSetting(false));
                break ;
        }
    }


    private void initData() {
        UtilMethod.showProgressDialog(ctx);
        JSONObject biz = new JSONObject() ;
        try {
            // Person type 3 sends the stored child class id string; every other type sends the
            // stored class id int, with defaults "0" and 0.
            if(SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 3){
                biz.put("classId", SPUtil.getString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID,"0"));
            }else{
                biz.put("classId", SPUtil.getInt(Constants.SP_BASE_CLASS_ID, 0));
            }
            // begTime is taken from SchoolCourseDao.queryAllClassTableMaxTime over the stored
            // course rows.
            biz.put("begTime", SchoolCourseDao.queryAllClassTableMaxTime());
            biz.put("optCode", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in handler; the progress dialog opened above closes only in
        // openCommentHandler, after the follow-up request.
        SchoolCourseRequest.getCourseData(biz, handler, ctx,new HttpSetting(false));
    }
}
