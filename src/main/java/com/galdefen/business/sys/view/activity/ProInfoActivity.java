/*
 * Shows the HTML passed in the content extra in a WebView, under a fixed title, after
 * UtilMethod.replaceFile has processed it. The page loads with a null base URL, so it has no
 * server origin, and relative links inside it do not resolve against any host.
 */
package com.galdefen.business.sys.view.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.util.UtilMethod;

/**
 * 专业介绍：显示 content 中的专业内容
 */
public class ProInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_school_library);
		((TextView) findViewById(R.id.title)).setText("专业介绍");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((WebView) findViewById(R.id.wv_content)).loadDataWithBaseURL(null,
				UtilMethod.replaceFile(getIntent().getStringExtra("content")), "text/html", "utf-8", null);
	}
}
