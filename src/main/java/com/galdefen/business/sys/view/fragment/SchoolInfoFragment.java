/*
 * Shows one school information page as HTML in a WebView, chosen by an id passed at creation. The
 * content is first looked up in local storage. Only when nothing is stored is a server request
 * sent; its handler stores the returned data and loads the stored content into the view. The back
 * button reloads the WebView and asks MainActivity to switch to index 0. Links that start a
 * download are handed to another app to open.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.SchoolBaseInfoDao;
import com.galdefen.business.sys.request.SchoolInfoRequest;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolInfoFragment extends Fragment implements View.OnClickListener {

	ImageView ivBack;
	TextView tvTitle;
	LinearLayout ll_top;
	/**
	 * This field is static, so all instances share it and it always points to the WebView of the
	 * most recently created view. Each instance loads and destroys the WebView of its own view.
	 */
	public static WebView webView;
	View view;

	/**
	 * The given type is the infoId used both for the local lookup and for the server request. It is
	 * kept in the arguments, so a fragment the system recreates with the empty constructor keeps it.
	 */
	public SchoolInfoFragment(int type) {
		this.type = type;
		setArguments(new Bundle());
		getArguments().putInt("type", type);
	}

	public SchoolInfoFragment() {
	}

	/**
	 * id of the school info page to show
	 */
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		type = getArguments().getInt("type");
		view = inflater.inflate(R.layout.fragment_school_abstract, null);
		webView = (WebView) view.findViewById(R.id.webview);
		tvTitle = (TextView) view.findViewById(R.id.title);
		ivBack = (ImageView) view.findViewById(R.id.back);
		ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
		ivBack.setOnClickListener(this);
		ll_top.setVisibility(View.GONE);
		// Built-in zoom controls are set but zoom support is turned off. JavaScript and DOM
		// storage are enabled for the loaded HTML.
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(false);
		ws.setSupportZoom(false);
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		ws.setDomStorageEnabled(true);
		// With caching off, resources the HTML refers to are fetched again on every load instead
		// of being taken from cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		JSONObject jOjbect = SchoolBaseInfoDao.querySchoolInfo(type);
		// A stored page is shown at once and no request is sent. The infoContent HTML passes
		// through UtilMethod.replaceFile and is loaded with no base URL.
		if (jOjbect != null) {
			webView.loadDataWithBaseURL(null,
					UtilMethod.replaceFile(jOjbect.optString("infoContent")),
					"text/html", "utf-8", null);
		} else {
			// infoId carries the page id as a number, while infoStatus and optCode go out as
			// strings.
			JSONObject biz = new JSONObject();
			try {
				biz.put("infoStatus", "1");
				biz.put("optCode", "3");
				biz.put("infoId", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SchoolInfoRequest.getSchoolInfoCommon(biz, handler, getActivity());
		}

		return view;
	}

	/**
	 * On success, the data array is stored under this fragment's id and the returned object is
	 * loaded. If storing yields null, nothing is shown and no message appears. The WebView is
	 * looked up from this instance's view, because the static field may by then belong to a newer
	 * instance.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(getActivity(), "数据获取失败");
				break;
			case 1:
				JSONObject result = (JSONObject) msg.obj;
				JSONArray jArray = result.optJSONArray("data");
				JSONObject object = SchoolBaseInfoDao.insertSchoolInfo(jArray,
						type);
				if (object != null) {
					((WebView) view.findViewById(R.id.webview)).loadDataWithBaseURL(
							null,
							UtilMethod.replaceFile(object
									.optString("infoContent")), "text/html",
							"utf-8", null);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			System.out.println("=============111111===========");
			// The reload acts on whatever WebView the static field holds at that moment.
			// MainActivity is asked to switch to index 0 only after that.
			webView.reload();
			((MainActivity) getActivity()).SwitchActivity(0);
			break;

		}

	}

	class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download URL is passed unchanged in a view intent, so whichever app handles that
			// URI opens it. The user agent, MIME type and length are ignored.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is looked up again from this instance's view, so destroying it leaves alone
		// any other instance's WebView held in the static field.
		WebView webView = (WebView) view.findViewById(R.id.webview);
		webView.removeAllViews();
		webView.destroy();
	}
}
