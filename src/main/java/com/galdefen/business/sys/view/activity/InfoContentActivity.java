/*
 * Shows one info item, its title, date and HTML body in a WebView, and closes on a Back tap or a
 * fast rightward swipe. The item comes from the intent. If it is missing or its body is empty,
 * initHositry sends a request, and hositryHandler stores the reply through NewsListDao, reads the
 * item back by infoId and calls initData. onResume also calls initData whenever the item is
 * present. The back button, the scroll view and the WebView all share one onTouch, which tracks
 * the swipe gesture.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.request.SchoolInfoRequest;
import com.galdefen.core.BaseApplication;
import com.galdefen.core.util.DateUtil;
import com.galdefen.core.util.StringUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoContentActivity extends Activity implements View.OnClickListener,View.OnTouchListener {

	ImageView ivBtn;
	TextView newsTitle,tvTitle,tvDate,tvSource;
	LinearLayout llComment,llPraise;
	WebView wvContent;
	NewsListBean newsListBean;
	String infoTitle,infoId;
	Context mContext = BaseApplication.getApplication();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_info_content);
		newsListBean = (NewsListBean) getIntent().getSerializableExtra("content");
		// A numeric id from the bean is turned into a String by appending an empty string, so both
		// sources give the same type.
		infoId = newsListBean == null ? getIntent().getStringExtra("infoId") : newsListBean.getInfoId()+"";
		// The item comes from the "content" extra, or else only its "infoId" extra; its read status
		// is updated by that infoId before anything is shown.
		NewsListDao.updateStatus(infoId);
		infoTitle =getIntent().getStringExtra("infoTitle");
		
		ivBtn = (ImageView) findViewById(R.id.back);
		newsTitle = (TextView) findViewById(R.id.news_title);
		tvTitle = (TextView) findViewById(R.id.title);
		tvDate = (TextView) findViewById(R.id.date);
		tvSource = (TextView) findViewById(R.id.source);
		wvContent = (WebView) findViewById(R.id.wv_content);
		llComment = (LinearLayout) findViewById(R.id.ll_com);
		llPraise = (LinearLayout) findViewById(R.id.ll_praise);
		hasTitle();
		
		tvSource.setVisibility(View.GONE);
		// The back button takes both touch and click listeners. onTouch returns false, so the
		// click still fires after the touch is tracked.
		ivBtn.setOnTouchListener(this);
		ivBtn.setOnClickListener(this);
		sc_content = (ScrollView) findViewById(R.id.sc_content);
		sc_content.setOnTouchListener(this);
		// The scroll view and the WebView share onTouch, so the swipe works over the content.
		// Returning false leaves their own scrolling intact.
		wvContent.setOnTouchListener(this);
		// With no item or empty content, the item is fetched by its infoId and rendered when the
		// reply arrives.
		if (newsListBean==null||StringUtil.isEmpty(newsListBean.getInfoContent())) {
			initHositry();
		}
	}

	/**
	 * Returns false only for the two fixed titles. Any other title, null included, returns true,
	 * because equals is called on the constant.
	 */
	boolean hasTitle(){
		if ("辉煌校史".equals(infoTitle)||"学校概况".equals(infoTitle)) {
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Needs newsListBean to be non-null. It fills the header texts, sets up the WebView and loads
	 * the body, passed through UtilMethod.replaceFile, as HTML with a null base URL.
	 */
	private void initData() {
		
		tvTitle.setText(infoTitle);
		newsTitle.setText(newsListBean.getInfoTitle());
		tvSource.setText(newsListBean.getInfoSource());
		tvDate.setText(DateUtil.formatDateStr2Desc(newsListBean.getInfoCreatetime(), DateUtil.dateFormatYMD_china));
	
		WebSettings ws = wvContent.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setDomStorageEnabled(true);
		wvContent.setWebChromeClient(new WebChromeClient());
		
		// Links are loaded in this same WebView instead of being handed to another app.
		wvContent.setWebViewClient(new  WebViewClient (){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wvContent.setDownloadListener(new DownloadListener() {  
      @Override  
      public void onDownloadStart(
      		String url,
      		String userAgent, 
      		String contentDisposition, 
      		String mimetype,
      		long contentLength) {
      	System.out.println(url);
      	if(null!=url && url.startsWith("http://")){
      		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
        	startActivity(intent);
      	}
      }  
		});

		wvContent.loadDataWithBaseURL(null, UtilMethod.replaceFile(newsListBean.getInfoContent()), "text/html", "utf-8", null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Views and WebView settings are rebuilt on every resume once the item is there, including
		// the first one after onCreate; a missing item is shown when its reply arrives.
		if (newsListBean != null) {
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_com:
			Intent intent = new Intent(mContext, NewsCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_praise:
			ToastUtil.showMessage(mContext, "点赞功能！");
			break;
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.back_in_from_left, R.anim.back_out_to_right);
			break;

		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		wvContent.reload();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and the WebView must not be used after this.
		wvContent.removeAllViews( ) ;
		wvContent.destroy( ) ;
	}
	
	
	
	
	
	
	/**
	 * 滑动速度的阈值，超过这个值就会销毁Activity
	 */
	public static final int SNAP_VELOCITY = 200;

	/**
	 * 用于计算滑动速度的
	 */
	private VelocityTracker mVelocityTracker;

	private float xDown;
	private float xUp;
	private float yDown;
	private float yUp;
	private float distanceX;
	private float distanceY;
	private ScrollView sc_content;

	/**
	 * Stores the raw point on down. On up, a positive distanceX means a rightward swipe. Example:
	 * down at (100,300) and up at (400,350) give distanceX 300 and distanceY 50, which is under
	 * 100. A speed of 800 px/s then exceeds SNAP_VELOCITY and the screen closes. The method always
	 * returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event is added first, so the tracker exists when ACTION_UP reads it. It is
		// recycled on up and obtained again on the next event.
		createVelocityTracker(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("distance", xDown+"---"+xUp+"---"+distanceX);
			break;
		case MotionEvent.ACTION_UP:
			xUp = event.getRawX();
			yUp = event.getRawY();

			distanceX = xUp - xDown;
			distanceY = Math.abs(yUp - yDown);
			if (distanceX > 0&&distanceY<100) {
				if (getScrollVelocity() > SNAP_VELOCITY) {
					// 关闭Activity
					this.finish();
					overridePendingTransition(R.anim.back_in_from_left, R.anim.back_out_to_right);
				}
			}
			// 回收VelocityTracker对象
			recycleVelocityTracker();
			break;
		}
		return false;
	}

	/**
	 * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	
	
	/**
	 * 返回当前的滑动速度
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位
	 */
	private int getScrollVelocity() {
		// Units of 1000 give pixels per second. The absolute value drops the direction, so the
		// direction comes only from distanceX.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}
	private Handler hositryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 is handled. Any other code leaves the item unset and the views empty.
			switch (msg.what) {
			case 1:
				JSONObject jObject = (JSONObject) msg.obj;
				JSONArray jArray = jObject.optJSONArray("data");
				// insertData
				NewsListDao.insertNewsListData(jArray);
				// The item is read back from the store by infoId after the insert, so a fetched
				// item is shown the same way as a stored one.
				newsListBean = NewsListDao.queryNewsListByInfoId(infoId+"");
				initData();
				break;

			}
		}
	};
	/**
	 * Builds the request with infoStatus "1", optCode "3" and the infoId. A JSONException is only
	 * logged. The reply is delivered to hositryHandler.
	 */
	void initHositry() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("infoId", infoId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		SchoolInfoRequest.getSchoolInfoCommon(biz,hositryHandler,this);
	}
}
