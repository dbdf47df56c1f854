/*
 * Shows a fixed library web page inside a WebView, with a back button that closes the screen.
 * loadHtml sets up the WebView (UTF-8 default encoding, JavaScript on, wide viewport, no zoom
 * controls) and loads the page. The default WebViewClient keeps link navigation inside the view
 * rather than handing it to a browser.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.BaseApplication;

/**
 * 
 * <p>图书借阅</p>
 *
 */
public class SchoolLibraryActivity extends Activity  implements View.OnClickListener{
	
	String infoTitle;
	
	Context mContext = BaseApplication.getApplication();
	
	ImageView ivBtn;//返回
	
	TextView tvTitle;//标题
	
	WebView wvContent;//内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_base_sys_school_library);
		infoTitle = "图书借阅";
		ivBtn = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.title);
		wvContent = (WebView) findViewById(R.id.wv_content);
		tvTitle.setText(infoTitle);
		ivBtn.setOnClickListener(this);
		loadHtml("http://library.example:8090/opac/Default.aspx");
	}

	//加载显示数据
	private void  loadHtml(String url) {
		WebSettings ws = wvContent.getSettings();
        ws.setDefaultTextEncodingName("UTF-8");
        ws.setBuiltInZoomControls(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setJavaScriptEnabled(true);
        ws.setSaveFormData(true);
        wvContent.loadUrl(url);
        wvContent.setWebViewClient(new WebViewClient());        
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reloads the current page each time the screen leaves the foreground.
		wvContent.reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy; after destroy the WebView must not be used
		// again.
		wvContent.removeAllViews();
		wvContent.destroy();
	}	
	
}
