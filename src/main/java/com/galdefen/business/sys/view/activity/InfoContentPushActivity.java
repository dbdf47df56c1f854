/*
 * Opens an info item from a JPush notification whose EXTRA_EXTRA JSON carries an infoId. An item
 * already in the local store is shown at once. Otherwise it is requested through InfoDataRequest,
 * inserted into the store, read back by infoId and shown. initData fills the header texts and
 * loads the HTML body. If the extra is empty, only the fixed page title is shown.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.request.InfoDataRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoContentPushActivity extends Activity implements View.OnClickListener {

	TextView newsTitle, tvDate, tvSource;
	WebView wvContent;
	NewsListBean newsBean;
	Context ctx = this;
	int intentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_info_content);
		final Bundle bundle = getIntent().getExtras();
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		ImageView ivBtn = (ImageView) findViewById(R.id.back);
		newsTitle = (TextView) findViewById(R.id.news_title);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvDate = (TextView) findViewById(R.id.date);
		tvSource = (TextView) findViewById(R.id.source);
		wvContent = (WebView) findViewById(R.id.wv_content);

		ivBtn.setOnClickListener(this);

		WebSettings ws = wvContent.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setDomStorageEnabled(true);
		wvContent.setWebChromeClient(new WebChromeClient());
		wvContent.setWebViewClient(new WebViewClient());
		tvTitle.setText(R.string.news_info);
		// With an empty extra there is no infoId, so no lookup or request happens.
		if (!UtilMethod.isEmpty(extras)) {
			JSONObject json;
			try {
				json = new JSONObject(extras);
				final String infoId = json.optString("infoId");
				// The local store is checked first, and the network is used only when the item is
				// missing there.
				if (NewsListDao.isNewsExist(infoId)) {
					newsBean = NewsListDao.queryNewsListByInfoId(infoId);
					initData();
				} else {
					JSONObject biz = new JSONObject();
					biz.put("infoStatus", "1");
					biz.put("optCode", "3");
					biz.put("begTime", "");
					biz.put("infoCls", 6);
					biz.put("infoId", infoId);
					InfoDataRequest.getInfoListData(biz, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							// what 0 shows a toast asking the user to check the network. what 1
							// carries the reply object, whose "data" array is inserted into the
							// store.
							case 0:
								ToastUtil.showMessage(ctx, "请检查网络状况");
								break;
							case 1:
								JSONObject jObject = (JSONObject) msg.obj;
								final JSONArray jArray = jObject.optJSONArray("data");
								// insertData
								NewsListDao.insertNewsListData(jArray);
								newsBean = NewsListDao.queryNewsListByInfoId(infoId);
								initData();
								break;

							}
						}
					}, ctx, new HttpSetting(false));
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}

	/**
	 * Expects newsBean to be set. The date is shown exactly as the stored creation-time string,
	 * without reformatting. The body goes through UtilMethod.replaceFile before it is loaded as
	 * HTML.
	 */
	public void initData() {

		newsTitle.setText(newsBean.getInfoTitle());
		tvSource.setText(newsBean.getInfoSource());
		tvDate.setText(newsBean.getInfoCreatetime());
		wvContent.loadDataWithBaseURL(null, UtilMethod.replaceFile(newsBean.getInfoContent()), "text/html", "utf-8", null);
	}

}
