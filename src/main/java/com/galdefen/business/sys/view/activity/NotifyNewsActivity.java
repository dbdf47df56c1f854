/*
 * Lists every locally stored news item and marks them all as read as soon as the screen opens.
 * Tapping a row opens InfoContentActivity with the tapped item and the news title.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.view.adapter.InfoContentAdapter;
import com.galdefen.core.BaseActivity;

/**
 * 资讯通知：显示本地资讯并全部标记为已读
 */
public class NotifyNewsActivity extends BaseActivity {
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_contact_praised);
		((TextView) findViewById(R.id.title)).setText(R.string.news_info);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final InfoContentAdapter adapter = new InfoContentAdapter(context, "");
		adapter.setContentData(NewsListDao.queryAllNewsList());
		// The query above runs before this update, so the items are read before any of them are
		// marked.
		NewsListDao.updateStatus();
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, InfoContentActivity.class);
				intent.putExtra("infoTitle", getString(R.string.news_info));
				// The raw position is used as the index. It matches the rows because this ListView
				// adds no header views.
				intent.putExtra("content", adapter.getItem(position));
				startActivity(intent);
			}
		});
	}
}
