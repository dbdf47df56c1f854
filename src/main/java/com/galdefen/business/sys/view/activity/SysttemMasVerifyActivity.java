/*
 * Shows verification requests for the logged-in user in a pull-to-refresh list and lets the user
 * approve one. The stored person type picks the path: type 0 calls initPerentVerifyMsg, and
 * msgParentHandler switches to the verified text when the returned record has userType "3". Type 1
 * with a nonzero person id calls initMsg, and msgHandler fills MyAdapter. Each row's button sends
 * an approval through PersonInfoRequest, and MyAdapter.handler reloads the list through initMsg
 * when it succeeds. Every handler treats msg.what 1 as success with a JSONObject in msg.obj, and
 * toggles tv_msg and ll_listview so that only one of them is visible.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.request.PersonInfoRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysttemMasVerifyActivity extends BaseActivity implements View.OnClickListener
{
    private Context mContext = this;
    ImageView ivBack;
    TextView tvTitle, tv_msg;
    private PullToRefreshListView refreshLv;
    private ListView listView;
    String parentId = "", parentMsg = "";

    LinearLayout ll_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_verify_msg);
        // Null when the extra is absent, which TextUtils.isEmpty below treats as empty, so the
        // normal list path is kept.
        parentMsg = getIntent().getStringExtra("parentMsg");
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tvTitle.setText("验证消息");

        ll_listview = (LinearLayout) findViewById(R.id.ll_listview);
        refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        // The adapter goes on this inner ListView, not on refreshLv itself.
        listView = refreshLv.getRefreshableView();
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down always reloads through initMsg, the type 1 request, whatever path
                // onCreate took.
                initMsg();
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
            }
        });
        // Created before any request is sent, so msgHandler always finds the adapter non-null when
        // a reply arrives.
        adapter = new MyAdapter(mContext);
        listView.setAdapter(adapter);

        if (SPUtil.getBoolean(Constants.SP_ISLOGIN, false))//判断登录状态
        {
            if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 0)//判断当前用户类别
            {
                initPerentVerifyMsg();
            } else if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 1)
            {
                // 0 is the default for a missing id, and no request is sent in that case.
                if (SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0) != 0)
                {
                    initMsg();
                }
            }
        }
        // This runs after the requests have only been started, so the verified text shows at once
        // and a later msgHandler reply can still swap the views back.
        if (!TextUtils.isEmpty(parentMsg))
        {
            tv_msg.setVisibility(View.VISIBLE);
            ll_listview.setVisibility(View.GONE);
            tv_msg.setText("您的家长身份已验证通过！现在可以使用学习工具查看您孩子的课程安排，考试安排，成绩查询 ");
        }
    }

    /**
     * Handles the initMsg reply on the main thread; msg.what 0 shows tv_msg with whatever text it
     * already holds.
     */
    public Handler msgHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            // Ends the pull-down indicator for every outcome, including loads started from
            // onCreate rather than by a pull.
            refreshLv.onPullDownRefreshComplete();
            switch (msg.what)
            {
                case 0:
                    tv_msg.setVisibility(View.VISIBLE);
                    ll_listview.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_msg.setVisibility(View.GONE);
                    ll_listview.setVisibility(View.VISIBLE);
                    JSONObject jObject = (JSONObject) msg.obj;

                    // A missing or non-array "data" goes to the else branch and hides the list.
                    JSONArray jArray = jObject.optJSONArray("data");
                    if (jArray != null)
                    {
                        // 过滤掉 userType 为 3 的记录
                        JSONArray nonParents = new JSONArray();
                        for (int i = 0; i < jArray.length(); i++)
                        {
                            try
                            {
                                // optString gives an empty string for a missing userType, so such
                                // records are kept, and a non-object entry throws and is skipped.
                                // For example, types "1", "3", "2" leave two rows.
                                if (!jArray.getJSONObject(i).optString("userType").equals("3"))
                                {
                                    nonParents.put(jArray.opt(i));
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Replaces the adapter's array instead of appending, so each reload shows
                        // only the latest reply.
                        adapter.setData(nonParents);

                        adapter.notifyDataSetChanged();
                    } else
                    {
                        tv_msg.setVisibility(View.VISIBLE);
                        ll_listview.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Requests the current user's verification messages with optCode "10" and the stored person
     * id, and the reply goes to msgHandler. If building biz throws, the request is still sent with
     * whatever fields were already put.
     */
    void initMsg()
    {
        JSONObject biz = new JSONObject();
        try
        {
            //optCode=10
            biz.put("optCode", "10");
            biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        PersonInfoRequest.setPersonInfo(biz, msgHandler, this, new HttpSetting(false));
    }

    /**
     * Adapter over a JSONArray of message records, giving one row per element with a text line and
     * an approve button.
     */
    class MyAdapter extends BaseAdapter
    {
        JSONArray jArray = new JSONArray();
        Context context;

        public MyAdapter(Context context)
        {
            this.context = context;
        }

        public void setData(JSONArray jarray)
        {
            this.jArray = jarray;
        }

        @Override
        public int getCount()
        {
            // Guards against null because setData stores whatever reference it is given, and an
            // empty array gives zero rows.
            return jArray == null ? 0 : jArray.length();
        }

        @Override
        public Object getItem(int position)
        {
            // optJSONObject gives null when the position holds something other than an object.
            return jArray.optJSONObject(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            final JSONObject jObject = (JSONObject) getItem(position);
            // Rows are inflated once and then recycled, and the ViewHolder in the tag saves the
            // findViewById lookups on reuse.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.lv_verify_msg, null);

                viewHolder.tv_verify_msg = (TextView) convertView.findViewById(R.id.tv_verify_msg);
                viewHolder.tv_response = (Button) convertView.findViewById(R.id.tv_response);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Missing userName or text3 keys print as empty strings after their labels.
            viewHolder.tv_verify_msg.setText("你收到一条验证消息，姓名：" + jObject.optString("userName") + "关系：" + jObject.optString("text3"));

            // A fresh listener is set on every bind, so a recycled button always acts on the
            // record now at its position, captured as the final jObject.
            viewHolder.tv_response.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    UtilMethod.showProgressDialog(mContext);
                    JSONObject biz = new JSONObject();
                    try
                    {
                        // Approves the sender by setting their userType to "3", with text4 set to
                        // the current person id and userClassId to the current class id. These are
                        // the same fields msgParentHandler later stores as the child ids. The
                        // reply goes to the adapter's handler.
                        biz.put("userId", jObject.optString("userId"));
                        biz.put("isNeedSend", "1");
                        biz.put("optCode", "1");
                        biz.put("userType", "3");
                        biz.put("text4", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
                        biz.put("userClassId", SPUtil.getInt(Constants.SP_BASE_CLASS_ID, 0));
                        PersonInfoRequest.setPersonInfo(biz, handler, mContext, new HttpSetting(false));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        class ViewHolder
        {
            TextView tv_verify_msg;
            Button tv_response;
        }

        /**
         * Closes the progress dialog opened by the row button for every result. On success it
         * reloads through initMsg, so the changed records come back through msgHandler, which
         * filters out rows with userType "3".
         */
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                UtilMethod.dismissProgressDialog(mContext);
                switch (msg.what)
                {

                    case 0:
                        ToastUtil.showMessage(mContext, "提交失败");
                        break;
                    case 1:
                        ToastUtil.showMessage(mContext, "已同意");
                        initMsg();
                        break;
                    default:
                        break;
                }
            }

        };
    }

    private MyAdapter adapter;

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the current person's own record with optCode "4", and the reply goes to
     * msgParentHandler.
     */
    public void initPerentVerifyMsg()
    {
        JSONObject biz = new JSONObject();
        try
        {
            biz.put("optCode", "4");
            biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        PersonInfoRequest.setPersonInfo(biz, msgParentHandler, mContext, new HttpSetting(false));
    }

    /**
     * Only msg.what 1 is handled, so any other result leaves the screen as onCreate set it.
     */
    public Handler msgParentHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    JSONObject jObject = (JSONObject) msg.obj;
                    JSONObject resultObj = jObject.optJSONObject("data");
                    if (resultObj != null)
                    {
                        JSONArray jArray = new JSONArray();
                        JSONObject jsonObject = resultObj;
                        String parentType = jsonObject.optString("userType");
                        // A userType of "3" is taken as verified. The parent status becomes 2 and
                        // the person type becomes 3, and text4 and userClassId are saved as the
                        // child's person and class ids, matching what the approve button sends.
                        if (parentType.equals("3"))
                        {
                            SPUtil.putInt(Constants.SP_BASE_PARENT_STATUS, 2);
                            SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE, 3);
                            SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_ID, jsonObject.optString("text4"));
                            SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID, jsonObject.optString("userClassId"));
                            tv_msg.setVisibility(View.VISIBLE);
                            ll_listview.setVisibility(View.GONE);
                            tv_msg.setText("您的家长身份已验证通过！现在可以使用学习工具查看您孩子的课程安排，考试安排，成绩查询");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
