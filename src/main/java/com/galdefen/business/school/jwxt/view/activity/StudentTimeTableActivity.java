/*
 * Shows the user's class timetable one week at a time, reading rows from the local
 * StudentTimeTableDao store and a header row from SchoolCourseDao. initParams fills utilBean and
 * both adapters. onCreate uses tv_title right after super.onCreate, so it relies on findViews
 * having run by then. refreshView rebuilds header and body for utilBean's selected week; it runs
 * at start, after each server table sync, and after each week pick. The title icon forces a new
 * sync, and a class sync runs on every create.
 */
package com.galdefen.business.school.jwxt.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolCourseDao;
import com.galdefen.business.school.course.domian.CourseBean;
import com.galdefen.business.school.course.domian.CourseInitBean;
import com.galdefen.business.school.jwxt.dao.StudentTimeTableDao;
import com.galdefen.business.school.jwxt.domain.StudentTimeTableBean;
import com.galdefen.business.school.jwxt.request.JWXTRequest;
import com.galdefen.business.school.jwxt.view.adapter.StudentTimeTableAdapter;
import com.galdefen.business.school.jwxt.view.adapter.TableHeadAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.BaseApplication;
import com.galdefen.core.Constants;
import com.galdefen.core.listener.ResponseHandler;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ShowWeekMenuTopPopView;

import java.util.ArrayList;
import java.util.Map;

public class StudentTimeTableActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = BaseApplication.getApplication();
    private String termId = "";// 学期
    private LinearLayout ll_back;
    private LinearLayout ll_center;
    private TextView tv_title;
    private ListView toplist;// 表头headertoplist
    private ListView listView;// 主表
    private StudentTimeTableAdapter adapter;//主表适配器
    TableHeadAdapter tableAdapter;//头部表头适配器
    private ArrayList<Map<String, StudentTimeTableBean>> listBean = null;
    /**
     * Header row for the selected week, kept in a field because the body adapter also receives it
     * through setDateSet.
     */
    ArrayList<CourseBean> headBean;

    /**
     * 切换周
     */
    ShowWeekMenuTopPopView topPopView;
    /**
     * Shared term and week state: the popup writes the chosen week into it, and refreshView reads
     * selectWeek and term from it.
     */
    CourseInitBean utilBean;
    int USER_TYPE;

    @Override
    protected void initParams() {
        utilBean = SchoolCourseDao.initTermAndWeek();
        USER_TYPE=SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0);
        tableAdapter = new TableHeadAdapter(this);
        adapter = new StudentTimeTableAdapter(this);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_jw_stu_time_table);
    }

    @Override
    protected void findViews() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        tv_title = (TextView) findViewById(R.id.tv_title);
        toplist = (ListView) findViewById(R.id.toplist);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(UtilMethod.weekToWeekStr(utilBean.getCurrentWeek()));
        ll_back.setOnClickListener(this);
        ll_center.setOnClickListener(this);
        findViewById(R.id.iv_right_title).setOnClickListener(this);
        toplist.setAdapter(tableAdapter);
        listView.setAdapter(adapter);
        refreshView();
        // The local store is read first and the server is asked only when it is empty, so the
        // refreshView above may draw an empty table until the sync callback refreshes again.
        if (!StudentTimeTableDao.isExist()) {
            insertData(); // 查询数据库中是否有数据 没有插入
        }
        dosyncClass(); // 同步班级
    }

    private void insertData() { // 保存到数据库
        // USER_TYPE is sent as a string; the callback ignores the response object and just redraws
        // from the local store.
        JWXTRequest.doTableSync(USER_TYPE+"", new ResponseHandler() {
            @Override
            public void handleResponse(Object rb) {
                refreshView();
            }
        }, this, new HttpSetting(true));
    }

    void dosyncClass() {
        // The response is ignored; nothing on this screen changes when the class sync finishes.
        JWXTRequest.doClassSync(new ResponseHandler() {
            @Override
            public void handleResponse(Object rb) {
            }
        }, this, new HttpSetting(false));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:
            finish();
            break;
        case R.id.ll_center: {//选择周
            // 在顶部弹出
            topPopView = new ShowWeekMenuTopPopView(
                    StudentTimeTableActivity.this, R.id.ll_center, utilBean) {
                @Override
                public void onPopClick(int postion) {
                    topPopView.close();
                    // The popup position is zero-based while weeks start at 1, so tapping the
                    // third entry (postion 2) selects week 3.
                    utilBean.setSelectWeek(postion + 1);
                    tv_title.setText(UtilMethod.weekToWeekStr(utilBean.getSelectWeek()));
                    refreshView();
                }

                @Override
                public void listenerPopDismiss() {
                    super.listenerPopDismiss();
                }
            };
            topPopView.show();
        }
            break;
        // Runs the same sync as first launch, so a manual refresh asks the server again even when
        // local data exists.
        case R.id.iv_right_title:
            insertData();
            break;
        }
    }

    void refreshView() {
        // startWeek comes from the selected week and term and feeds the header. The header must be
        // built before the body adapter gets it through setDateSet.
        String startWeek = SchoolCourseDao.queryStartWeek(utilBean.getSelectWeek(), utilBean.getTerm());
        headBean = SchoolCourseDao.initHeadRow(startWeek);// 初始化头部
        ArrayList<ArrayList<CourseBean>> temp = new ArrayList<ArrayList<CourseBean>>();
        // The header adapter takes a list of rows, so the single header row is wrapped in a
        // one-element list.
        temp.add(headBean);
        tableAdapter.setDataSource(temp);
        tableAdapter.notifyDataSetChanged();
        listBean = StudentTimeTableDao.queryTiemTableList(utilBean.getSelectWeek() + "");
        adapter.setData(listBean);
        adapter.setDateSet(headBean);
        adapter.setUtilBean(utilBean);
        adapter.notifyDataSetChanged();

    }
}
