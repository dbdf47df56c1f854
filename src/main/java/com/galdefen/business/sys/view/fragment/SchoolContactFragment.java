package com.galdefen.business.sys.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.SchoolContactDao;
import com.galdefen.business.sys.domian.ContactBean;
import com.galdefen.business.sys.request.SchoolContactRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园通讯录：本地无数据时先同步
 */
public class SchoolContactFragment extends Fragment {
	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_life_contact_praised, null);
		((TextView) view.findViewById(R.id.title)).setText("校园通讯录");
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		listView = (ListView) view.findViewById(R.id.listview);
		if (SchoolContactDao.queryContactList().size() > 0) {
			showList();
		} else {
			JSONObject biz = new JSONObject();
			try {
				biz.put("optCode", "3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SchoolContactRequest.getSchoolContact(biz, handler, getActivity());
		}
		return view;
	}

	void showList() {
		List<ContactBean> listBean = SchoolContactDao.queryContactList();
		String[] rows = new String[listBean.size()];
		for (int i = 0; i < rows.length; i++) {
			ContactBean bean = listBean.get(i);
			rows[i] = bean.getContactName() + "\n电话：" + bean.getContactPhone() + "    手机：" + bean.getContactMobile();
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				SchoolContactDao.insertSchoolContact(((JSONObject) msg.obj).optJSONArray("data"));
			}
			showList();
		};
	};
}
