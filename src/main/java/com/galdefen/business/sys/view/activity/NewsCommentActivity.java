/*
 * Shows a titled list of comments whose rows all come from NewsCommentDetailsAdapter, which
 * receives only the activity. This screen passes the adapter no data, reads no intent extras, and
 * the back button just finishes.
 */
package com.galdefen.business.sys.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.view.adapter.NewsCommentDetailsAdapter;
import com.galdefen.core.BaseActivity;

/**
 * 资讯评论列表
 */
public class NewsCommentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_contact_praised);
		((TextView) findViewById(R.id.title)).setText("评论");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.listview)).setAdapter(new NewsCommentDetailsAdapter(this));
	}
}
