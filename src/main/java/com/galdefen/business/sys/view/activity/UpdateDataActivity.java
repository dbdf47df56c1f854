/*
 * Lets the user refresh locally stored school data one category at a time. Each tappable row
 * builds a JSON request body and passes it to a request helper, along with the Handler that should
 * receive the reply. Every Handler reads what 0 as a failed fetch and what 1 as a reply whose
 * "data" array goes to a DAO for storage; both show a toast, and other codes are ignored. Rows,
 * switch cases and Handler fields pair one to one. Adding a category therefore takes a row id in
 * the layout, a case in onClick and a matching Handler field.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.school.course.request.SchoolClassRequest;
import com.galdefen.business.school.teacher.dao.SchoolClassRoomDao;
import com.galdefen.business.school.teacher.dao.SchoolCourseListDao;
import com.galdefen.business.school.teacher.request.SchoolClassRoomRequest;
import com.galdefen.business.school.teacher.request.SchoolCourseListRequest;
import com.galdefen.business.sys.dao.SchoolBaseInfoDao;
import com.galdefen.business.sys.dao.SchoolContactDao;
import com.galdefen.business.sys.dao.SchoolProDao;
import com.galdefen.business.sys.request.SchoolContactRequest;
import com.galdefen.business.sys.request.SchoolInfoRequest;
import com.galdefen.business.sys.request.SchoolProRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDataActivity extends Activity implements View.OnClickListener {

    ImageView ivBack;//返回
    TextView tvTitle;//标题
    RelativeLayout rl1;
    RelativeLayout rl2;
    RelativeLayout rl3;
    RelativeLayout rl4;
    RelativeLayout rl5;
    RelativeLayout rl6;
    /**
     * Rows rl1 to rl8 each trigger one category; onClick matches them by view id, so the
     * out-of-order cases below (rl7 before rl5, rl8 before rl6) make no difference.
     */
    RelativeLayout rl7, rl8;
    /**
     * Set when the activity is constructed, and captured by every Handler and request call for
     * toasts and network calls.
     */
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_udpate_data);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.update_data);
        ivBack = (ImageView) findViewById(R.id.back);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);
        // The back icon and all eight rows share this activity as their listener, and onClick
        // tells them apart only by getId().
        ivBack.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl8.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh object is built inside each case, so no keys carry over from an earlier click.
        JSONObject biz = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl1:
                biz = new JSONObject();
                // Keys are literals and values are non-null, so put is not expected to throw; if
                // it did, the catch only logs and the request below is still sent with whatever
                // was added.
                try {
                    biz.put("infoStatus", "1");
                    biz.put("optCode", "3");
                    biz.put("infoCls", "2");
                    // The infoId differs per row (2, 3, 4), and the matching handler passes that
                    // same number to insertSchoolInfoUpdateData. The value here and in handler1
                    // must change together.
                    biz.put("infoId", 2);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // The outcome is not returned; it arrives later as a Message to handler1.
                SchoolInfoRequest.getSchoolInfoCommon(biz, handler1, ctx);
                break;
            case R.id.rl2:
                biz = new JSONObject();
                try {
                    biz.put("infoStatus", "1");
                    biz.put("optCode", "3");
                    biz.put("infoCls", "2");
                    biz.put("infoId", 3);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                SchoolInfoRequest.getSchoolInfoCommon(biz, handler2, ctx);
                break;
            case R.id.rl3:
                biz = new JSONObject();
                try {
                    biz.put("infoStatus", "1");
                    biz.put("optCode", "3");
                    biz.put("infoCls", "2");
                    biz.put("infoId", 4);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                SchoolInfoRequest.getSchoolInfoCommon(biz, handler3, ctx);
                break;
            case R.id.rl4:
                biz = new JSONObject();
                try {
                    biz.put("optCode", "3");
                    // begTime is sent as an empty string rather than left out.
                    biz.put("begTime", "");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                SchoolProRequest.getSchoolPro(biz, handler4, ctx);
                break;

            case R.id.rl7:
                biz = new JSONObject();
                try {
                    biz.put("optCode", "3");
                    biz.put("select", "all");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only rl7 and rl8 pass an HttpSetting(true), and only their handlers call
                // dismissProgressDialog; the other rows' handlers never touch a dialog.
                SchoolCourseListRequest.getSchoolCourseList(biz, courseHandler, ctx, new HttpSetting(true));
                break;
            case R.id.rl5:
                biz = new JSONObject();
                try {
                    biz.put("optCode", "3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SchoolClassRequest.getClassInfoData(biz, handler5, ctx);
                break;
            case R.id.rl8:
                biz = new JSONObject();
                try {
                    biz.put("optCode", "3");
                    // Here the request call is inside the try, so a failed put would skip the
                    // request entirely, unlike rl1 to rl5 where the request is sent regardless.
                    SchoolClassRoomRequest.getSchoolClassRoomList(biz, classRoomHandler, ctx, new HttpSetting(true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl6:
                biz = new JSONObject();
                try {
                    biz.put("optCode", "3");
                    // As with rl8, the request is only sent if the put above succeeds.
                    SchoolContactRequest.getSchoolContact(biz, handler6, ctx);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, the
     * main thread, so handleMessage may show toasts directly.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    // On what 1 msg.obj is cast to JSONObject; optJSONArray returns null when
                    // "data" is missing or not an array, and that null is passed to the DAO
                    // unchanged.
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    // Uses 2 to match the infoId sent for rl1.
                    SchoolBaseInfoDao.insertSchoolInfoUpdateData(jArray, 2);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }

    };
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    // Uses 3 to match the infoId sent for rl2.
                    SchoolBaseInfoDao.insertSchoolInfoUpdateData(jArray, 3);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }

    };
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    // Uses 4 to match the infoId sent for rl3.
                    SchoolBaseInfoDao.insertSchoolInfoUpdateData(jArray, 4);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }

    };
    private Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    // Unlike the info handlers, this DAO call takes no id, so all rows in the
                    // reply go in as one set.
                    SchoolProDao.insertSchoolPro(jArray);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }

    };
    private Handler handler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    SchoolClassDao.insertClassInfo(jArray);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }

    };
    private Handler handler6 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    SchoolContactDao.insertSchoolContact(jArray);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }

    };
    private Handler courseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Called before the switch, so the dialog is closed on failure, on success and on any
            // unexpected code alike.
            UtilMethod.dismissProgressDialog(ctx);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    SchoolCourseListDao.insertCourseList(jArray);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }
    };
    private Handler classRoomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same as in courseHandler: the dialog closes whatever the outcome.
            UtilMethod.dismissProgressDialog(ctx);
            switch (msg.what) {
                case 0:
                    ToastUtil.showMessage(ctx, "数据获取失败");
                    break;
                case 1:
                    JSONObject result = (JSONObject) msg.obj;
                    JSONArray jArray = result.optJSONArray("data");
                    SchoolClassRoomDao.insertClassRoom(jArray);
                    ToastUtil.showMessage(ctx, "更新数据成功");
                    break;
                default:
                    break;
            }
        }
    };

}
