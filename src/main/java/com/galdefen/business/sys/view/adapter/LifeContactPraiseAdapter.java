/*
 * Shows the current user's praises as rows. Each row reads a sentence naming the praised post's
 * author, highlighted in blue, and quoting the post text, with the praise time below.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交流反馈我的赞adapter
 */
public class LifeContactPraiseAdapter extends BaseAdapter {
	/**
	 * Rows come from setDataSource; a null array yields zero rows.
	 */
	JSONArray jArray = new JSONArray();
	class ViewHolder {
		TextView tvContent, tvDate;
		
	}
	public void setDataSource(JSONArray jArray) {
		this.jArray = jArray;
	}
	public LifeContactPraiseAdapter(Context context) {
		this.context = context;
	}
	Context context;
	public int getCount() {
		return jArray == null ? 0 : jArray.length();
	}
	public Object getItem(int position) {
		return jArray.optJSONObject(position);
	}
	public long getItemId(int position) {
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject jObject = (JSONObject) getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_praised, null);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// text4 holds the author name; when it is empty, a fixed prefix plus the id in text3 is
		// used instead.
		String username=jObject.optString("text4");
		if (StringUtil.isEmpty(username)) {
			username="游客"+jObject.optString("text3");
		}
		viewHolder.tvContent.setText("我赞了"+"\""+username+"\""+"的"+"\""+jObject.optString("infoContent")+"\"");
		viewHolder.tvDate.setText(jObject.optString("comTime"));
		// Rebuilt from the plain text just set, so the span offsets match that exact string.
		SpannableStringBuilder builder = new SpannableStringBuilder(viewHolder.tvContent.getText().toString());
		
		// 用户名从第4个字符开始，标为蓝色
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);         
        // The span starts after the three-character lead-in and the opening quote. For username
        // "Lee" it covers indices 4 to 7, exactly the name.
        builder.setSpan(blueSpan, 4, 4+username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        viewHolder.tvContent.setText(builder); 
		return convertView;
	}
}
