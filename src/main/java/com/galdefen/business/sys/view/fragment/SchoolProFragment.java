/*
 * Lists ProBean items from local storage and opens ProInfoActivity with an item's content when its
 * row is tapped. Each view creation sends a request for the list. Whatever the response, the
 * handler then reloads the list from local storage and sets a new adapter, so stored items still
 * show when the request fails. The back button asks MainActivity to switch to index 0.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.SchoolProDao;
import com.galdefen.business.sys.domian.ProBean;
import com.galdefen.business.sys.request.SchoolProRequest;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.ProInfoActivity;
import com.galdefen.business.sys.view.adapter.ProListAdapter;
import com.galdefen.core.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolProFragment extends Fragment implements View.OnClickListener {

	View view;
	ListView proLv;
	TextView tvTitle;
	ImageView ivBack;
	ProListAdapter proAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_school_pro, null);
		proLv = (ListView) view.findViewById(R.id.pro_lv);
		tvTitle = (TextView) view.findViewById(R.id.title);
		ivBack = (ImageView) view.findViewById(R.id.back);
		tvTitle.setText(R.string.pro_set);
		ivBack.setOnClickListener(this);
		// The row's tag under the key R.layout.lv_item_pro is cast to ProBean without a check, so
		// the adapter's rows must carry one there. Only its content string is passed on.
		proLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ProInfoActivity.class);
				intent.putExtra(
						"content",
						((ProBean) view.getTag(R.layout.lv_item_pro))
								.getProContent());
				startActivity(intent);
			}
		});
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("begTime", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The list stays empty until the handler runs, because no adapter is set before then.
		SchoolProRequest.getSchoolPro(biz, handler, getActivity());
		return view;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(getActivity(), "数据获取失败");
				break;
			case 1:
				JSONObject result = (JSONObject) msg.obj;
				JSONArray jArray = result.optJSONArray("data");
				SchoolProDao.insertSchoolPro(jArray);
				break;
			}
			// This runs after every message, failure included. With what 1 the new data are stored
			// first; otherwise the list comes from whatever was stored earlier. A fresh adapter
			// replaces the previous one each time.
			List<ProBean> listAll = SchoolProDao.queryProByType();
			proAdapter = new ProListAdapter(getActivity(), listAll);
			proLv.setAdapter(proAdapter);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			((MainActivity) getActivity()).SwitchActivity(0);
			break;
		}

	}
}
