package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ScrollGridView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人相册适配器
 */
public class MinePhotoAdapter extends BaseAdapter {
	Context context;
	JSONArray jArray = new JSONArray();

	public MinePhotoAdapter(Context context) {
		this.context = context;
	}

	public void setDataSource(JSONArray jArray) {
		this.jArray = jArray;
	}

	@Override
	public int getCount() {
		return null == jArray ? 0 : jArray.length();
	}

	@Override
	public Object getItem(int position) {
		return jArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_mine_photo, null);
		}
		JSONObject jObject = (JSONObject) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(jObject.optString("infoTime"));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(jObject.optString("infoContent"));
		((ScrollGridView) convertView.findViewById(R.id.gv_img)).setAdapter(new AblumGridViewAdapter(context,
				UtilMethod.strToArrayList(jObject.optString("infoImages"))));
		return convertView;
	}
}
