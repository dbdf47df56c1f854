/*
 * Shows one mailbox question together with its reply, using the MailboxBean passed in the intent
 * under "content". onCreate reads that bean before init and refreshReadNum run, because both rely
 * on it. init fills the header text views from the bean, loads the asker's avatar through
 * Universal Image Loader, and renders the reply as HTML in a WebView. refreshReadNum then sends a
 * request that records one more read for the question. onDestroy tears the WebView down.
 */
package com.galdefen.business.sys.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.MailboxBean;
import com.galdefen.business.sys.request.MailboxRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.network.RequestUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@function:内容页面
 */
public class MailContentActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout backRL;
	private ImageView userIV;
	private TextView nameTV;
	private TextView readNumTV;
	private TextView typeTV;
	private TextView timeTV;
	private TextView contentTV;
	private WebView replyWV;
	private TextView titleTV;
	private TextView tvTitleBar;
	
	private MailboxBean bean;
	private String name;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Avatars fall back to the mine_head drawable for an empty URI and are cached in memory and on
	 * disc. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	DisplayImageOptions  options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.mine_head)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build(); 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_item_content);
		
		
		// MailMainActivity puts the bean under this key when a list row is tapped.
		bean = (MailboxBean) getIntent().getSerializableExtra("content");
		init();
		refreshReadNum();

	}
	/**
	 *初始化
	 */
	private void init(){
		backRL = (RelativeLayout)findViewById(R.id.title_back);
		userIV = (ImageView)findViewById(R.id.user_icon);
		nameTV = (TextView)findViewById(R.id.creater_name);
		readNumTV = (TextView)findViewById(R.id.read_num);
		typeTV = (TextView)findViewById(R.id.release_type);
		timeTV = (TextView)findViewById(R.id.release_time);
		contentTV = (TextView)findViewById(R.id.mail_question_content);
		replyWV = (WebView)findViewById(R.id.mail_response_content);
		backRL.setOnClickListener(this);
		
		Log.d("这是Bean", bean.getItemQContent());
		if(bean != null){
			/**
			 * 提问者昵称为空时显示默认名称
			 */
			if(bean.getItemQCreaterName().equals("")){
				name = "学生";
			}else{
				name = bean.getItemQCreaterName();
			}
			
			nameTV.setText(name +"的提问");
			// Shows the stored count plus one, so the current visit is counted before the server
			// records it. For example, a stored count of 7 is shown as 8.
			readNumTV.setText("浏览量:"+(bean.getItemQNum()+1));
			typeTV.setText(bean.getItemQTypeName()+"");
			timeTV.setText(bean.getItemQCreateTime()+"");
			contentTV.setText(bean.getItemQContent()+"");
			
		}
		
		// The URL is a fixed server path followed by the creator's picture name. The image is
		// loaded asynchronously into userIV using the options above.
		imageLoader.displayImage("http://app.example:8092/whxypic/"+bean.getItemQCreaterPic(), userIV, options);
        
        //获取webview的配置
        final WebSettings ws = replyWV.getSettings();  
        //设置文字的大小
        ws.setTextZoom(100);
        //设置不允许使用手势缩放
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        //设置布局算法
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置允许与Js交互
        ws.setJavaScriptEnabled(true);  
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");  
        //设置允许DOM存储
        ws.setDomStorageEnabled(true);      
        replyWV.setWebChromeClient(new WebChromeClient());          
        // A plain WebViewClient makes links open inside this WebView instead of handing them to an
        // external browser.
        replyWV.setWebViewClient(new WebViewClient());
        // 设置内容
        String content = bean.getItemAContent();

        // The reply text is concatenated straight into the markup, so any HTML tags in it are
        // rendered. With a null base URL, relative links in the reply have nothing to resolve
        // against.
        replyWV.loadDataWithBaseURL(null, "<html><body><div style='font-size:10pt; line-height:16pt;color: #555555; '>主席回复："
                + "<div style='font-size:10pt; line-height:16pt;color: #555555; '>"
                + content
                + "<br /><br /></div></body><html>",
                "text/html", "UTF-8", null);
	}
	@Override
	public void onClick(View v) {
		// Only the title bar's back area is registered with this listener.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
	/***
	 * 刷新阅读量
	 */
	private void refreshReadNum(){

    	// Sends optCode 1, the question id and the saveReadCount flag, wrapped by RequestUtil
    	// under DO_MAILBOX_MSG_INFO. The listener ignores the result, so the count shown on screen
    	// never changes after this call.
    	JSONObject biz = new JSONObject();
    	try {
    		biz.put("optCode", "1");
    		biz.put("questionId", bean.getItemtQId()+"");
			biz.put("saveReadCount", "saveReadCount");
			JSONObject reqJson = RequestUtil
					.RequestProtocol(MailboxRequest.DO_MAILBOX_MSG_INFO, biz);
			HttpRequest.execute(reqJson, "http://app.example:8092/whxy/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						public void onComplete(JSONObject result) {

						}
					}, MailContentActivity.this, new HttpSetting(false));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    
    }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed first and then the WebView is destroyed, which releases it once
		// the activity is gone.
		replyWV.removeAllViews();
		replyWV.destroy();
	}
}
