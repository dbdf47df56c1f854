/*
 * Hosts the OA web page in a WebView: onCreateView inflates the layout, sets the title and calls
 * init, which enables JavaScript, loads getURL and hands downloads to other apps. Back steps
 * through web history first, and onActivityResult either answers a pending upload callback or
 * reloads the page.
 */
package com.galdefen.business.sys.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;

public class MainOAFragment extends Fragment implements
		View.OnClickListener{

	View view;
	
	
    WebView mWvContent;
	String uid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shopping_main, null);
		mWvContent = (WebView) view.findViewById(R.id.wv_content);
		setTitle(view);
		// Stored as text, so when no id is saved the default 0 becomes "0".
		uid = SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0)+"";
		
        init();
	   return view;

	   }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The inflated view is kept in a field, so it is detached from any parent still holding it
		// when the fragment's view is torn down.
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent!=null)
			parent.removeView(view);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy. This needs onCreateView to have run, since
		// mWvContent is only set there.
		mWvContent.removeAllViews();
		mWvContent.destroy();
	}
	public void setTitle(View view) {
		View backBtn = view.findViewById(R.id.btn_back);
		backBtn.setVisibility(View.INVISIBLE);
		ImageView btn = (ImageView)view.findViewById(R.id.btn_other);
		btn.setVisibility(View.INVISIBLE);
		TextView title = (TextView) view.findViewById(R.id.title_txt);
		title.setText("OA");

	}
	
	void init(){
		WebSettings ws = mWvContent.getSettings();
		ws.setJavaScriptEnabled(true);
		//与js交互
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this fragment to page scripts under the name javatojs, and only on API 17
			// and newer.
			mWvContent.addJavascriptInterface(this, "javatojs");
		}
		mWvContent.setWebChromeClient(new WebChromeClient());
		mWvContent.setWebViewClient(new WebViewClient());
		mWvContent.loadUrl(getURL());
		// 下载交给外部应用处理
        mWvContent.setDownloadListener(new MyWebViewDownLoadListener());
	}
	
    class MyWebViewDownLoadListener implements DownloadListener { 
                 
        @Override 
        public void onDownloadStart(String url, String userAgent, 
                String contentDisposition, String mimetype, 
                long contentLength) { 
                 
	        // Only the URL is used. The user agent, disposition, MIME type and length are ignored,
	        // and the system picks the app that opens it.
	        Uri uri = Uri.parse(url); 
	         Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
	         startActivity(intent); 
        	} 
    } 

	
	 	
	public final static int FILECHOOSER_RESULTCODE = 11;
	ValueCallback<Uri> mUploadMessage;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILECHOOSER_RESULTCODE) { 		        
            // With no pending callback the result is dropped. A cancel or missing data sends null,
            // so the page's upload request still completes.
            if (null == mUploadMessage)
                    return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                            : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;     
		}else if(requestCode==10){   // 成功返回后重新加载页面
			if(resultCode==Activity.RESULT_OK){
				mWvContent.loadUrl(getURL());
			}
		}
	}
	
	
	String getURL(){
		return "http://oa.school.example/";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if(mWvContent.canGoBack())
				mWvContent.goBack();
			else
				getActivity().onBackPressed();
			break;

		default:
			break;
		}
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean back = false;
		// Fragment has no key hook of its own, so this runs only when called directly. It returns
		// true when it used Back to step back in history, and false to let the caller handle it.
		if(keyCode==KeyEvent.KEYCODE_BACK&&mWvContent.canGoBack()){
			mWvContent.goBack();
			back = true;
		}
		return back;
	}

	
}
