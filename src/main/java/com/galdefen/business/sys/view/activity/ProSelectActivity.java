package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.school.course.request.SchoolClassRequest;
import com.galdefen.business.sys.dao.SchoolProDao;
import com.galdefen.business.sys.domian.ProBean;
import com.galdefen.business.sys.request.SchoolProRequest;
import com.galdefen.business.sys.view.adapter.ProListAdapter;
import com.galdefen.core.BaseActivity;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择专业，返回 RESULT_OK 与 proBean
 */
public class ProSelectActivity extends BaseActivity {
	Context ctx = this;
	ListView proLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_school_pro);
		((TextView) findViewById(R.id.title)).setText("选择专业");
		proLv = (ListView) findViewById(R.id.pro_lv);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		proLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("proBean", (ProBean) parent.getItemAtPosition(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		if (!SchoolClassDao.isClassExist()) {
			SchoolClassRequest.getClassInfoData(new JSONObject(Collections.singletonMap("optCode", "3")), classHandler, ctx);
		}
		List<ProBean> listBean = SchoolProDao.queryProByType();
		if (listBean.size() > 0) {
			proLv.setAdapter(new ProListAdapter(ctx, listBean));
		} else {
			JSONObject biz = new JSONObject();
			try {
				biz.put("optCode", "3");
				biz.put("begTime", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SchoolProRequest.getSchoolPro(biz, handler, ctx);
		}
	}

	private Handler classHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				SchoolClassDao.insertClassInfo(((JSONObject) msg.obj).optJSONArray("data"));
			}
		};
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				SchoolProDao.insertSchoolPro(((JSONObject) msg.obj).optJSONArray("data"));
			}
			proLv.setAdapter(new ProListAdapter(ctx, SchoolProDao.queryProByType()));
		};
	};
}
