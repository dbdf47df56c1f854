/*
 * Shows the detail page for one activity, passed in as a serialized ActBean under the "content"
 * extra. It fills the title, date range, host, place, join count, an image strip and an HTML body
 * in a WebView. getData sets the join/quit area through a chain of checks, where later checks
 * override earlier ones. Comment and like counts arrive in numHandler. A like goes to
 * prisehandler, which fetches the counts again on success. Joining runs ActApplyActivity for a
 * result, while quitting confirms, then updates joinNum locally through quitHandler; the static
 * instance lets ActApplyActivity close this page.
 */
package com.galdefen.business.sys.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.R;
import com.galdefen.business.sys.domian.ActBean;
import com.galdefen.business.sys.request.ActRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.TimeUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.dialog.ConfirmDialog;
import com.galdefen.core.widget.dialog.ConfirmDialog.PriorityListener;
import com.galdefen.core.widget.gallery.PhotoView;
import com.galdefen.core.widget.gallery.photoview.PhotoViewPagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动内容界面
 */
@SuppressLint("HandlerLeak")
public class ActContentActivity extends BaseActivity implements OnClickListener {
	private TextView actTitle, actTime, actPlace, actJoinNum, actJoinTV,
			actQuitTV, actZanNum, actRemarkNum, actholder;
	private ImageView actIV, backIV;
	private LinearLayout actJoinLL, actQuitLL, zanLL, remarkLL, picLL;
	private Context cnt;
	/**
	 * REMARK and MINE are compared against the result code in onActivityResult, where both cases
	 * take no action.
	 */
	private static final int REMARK = 0;
	private static final int MINE = 1;
	private int type, joinNum;
	private ActBean bean;
	private String actId;
	private DateTime beginTime;
	private DateTime endTime;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Parses begin and end strings of the form yyyy-MM-dd HH:mm:ss; a string in any other shape
	 * makes DateTime.parse throw.
	 */
	private DateTimeFormatter format = DateTimeFormat
			.forPattern("yyyy-MM-dd HH:mm:ss");
	private String stringOnPic;
	private WebView wvContent;
	private int isJoin;
	/**
	 * Points at the most recently created detail page; ActApplyActivity reads it to finish this
	 * page before opening the "mine" list.
	 */
	public static ActContentActivity instance;
	private String weekString;
	private ArrayList<String> picList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_content);

		initView();
		getData();

	}

	@SuppressLint("NewApi")
	private void initView() {
		cnt = this;
		instance = this;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img_normal)
				.showImageOnFail(R.drawable.base_default_img_normal)
				.showImageOnLoading(R.drawable.base_default_img_normal)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The "content" extra must be present, since its fields are read right away; joinNum
		// starts from the bean's count and then changes only locally.
		bean = (ActBean) getIntent().getSerializableExtra("content");
		actId = bean.getActID() + "";
		joinNum = bean.getActjoinNum();

		// Defaults to 0; type 1 forces the quit button in getData whatever the bean's join flag
		// says.
		type = getIntent().getIntExtra("type", 0);
		picList = new ArrayList<String>();
		backIV = (ImageView) findViewById(R.id.act_back_iv);
		actIV = (ImageView) findViewById(R.id.act_content_image);
		actTitle = (TextView) findViewById(R.id.act_title);
		actTime = (TextView) findViewById(R.id.act_time);
		actholder = (TextView) findViewById(R.id.act_holder);
		actPlace = (TextView) findViewById(R.id.act_place);
		actJoinLL = (LinearLayout) findViewById(R.id.act_join_ll);
		actQuitLL = (LinearLayout) findViewById(R.id.act_quit_ll);
		actJoinTV = (TextView) findViewById(R.id.act_join_tv);
		actQuitTV = (TextView) findViewById(R.id.act_quit_tv);
		actJoinNum = (TextView) findViewById(R.id.act_join_num);
		remarkLL = (LinearLayout) findViewById(R.id.act_remark_ll);
		zanLL = (LinearLayout) findViewById(R.id.act_zan_ll);
		picLL = (LinearLayout) findViewById(R.id.act_pic_ll);
		actRemarkNum = (TextView) findViewById(R.id.act_remark_num);
		actZanNum = (TextView) findViewById(R.id.act_zan_num);
		wvContent = (WebView) findViewById(R.id.act_detail_web);

		backIV.setOnClickListener(this);
		remarkLL.setOnClickListener(this);
		zanLL.setOnClickListener(this);
		actJoinLL.setOnClickListener(this);
		actQuitLL.setOnClickListener(this);

	}

	private void getData() {

		// A flag of 0 shows the join button. Any positive value shows quit further down.
		isJoin = bean.getActisjoin();

		if (isJoin == 0) {
			showJoin();
		}
		// Runs before showQuit, so a user who already joined a full activity still sees an enabled
		// quit button instead of the full notice.
		if (joinNum >= bean.getActivityMobileImport()) {// joined num reached
														// the limit
			actJoinLL.setVisibility(View.GONE);
			actQuitLL.setVisibility(View.VISIBLE);
			actQuitTV.setText("报名人数已满");
			actQuitTV.setTextColor(getResources().getColor(
					R.color.gray_text));
			actJoinLL.setEnabled(false);
			actQuitLL.setEnabled(false);
		}
		// show quit only if isJoin > 0 or type == 1
		if (isJoin > 0 || type == 1) {
			showQuit();
		}

		int isNeedSign = bean.getActisNeedSign();
		// Overrides the join/quit choice above: the join row stays visible but disabled with a
		// notice, and the quit row is hidden.
		if (isNeedSign == 2) {// no need for sign?
			actJoinNum.setVisibility(View.INVISIBLE);
			actJoinLL.setVisibility(View.VISIBLE);
			actJoinTV.setText("活动不需要报名，欢迎参与");
			actJoinLL.setEnabled(false);
			actQuitTV.setEnabled(false);
			actQuitLL.setVisibility(View.GONE);
		}

		// Status checks run last, so an ended activity (4) or closed sign-up (2) hides join and
		// replaces every earlier state, including the no-sign-up notice.
		if (bean.getActCurrStatus() == 4) {// over ACTIVITY
			actJoinLL.setVisibility(View.GONE);
			actQuitLL.setVisibility(View.VISIBLE);
			actQuitTV.setText("活动已结束");
			actQuitTV.setTextColor(getResources().getColor(
					R.color.gray_text));
			actJoinLL.setEnabled(false);
			actQuitLL.setEnabled(false);
		} else if (bean.getActCurrStatus() == 2) {
			actJoinLL.setVisibility(View.GONE);
			actQuitLL.setVisibility(View.VISIBLE);
			actQuitTV.setText("报名已结束");
			actQuitTV.setTextColor(getResources().getColor(
					R.color.gray_text));
			actJoinLL.setEnabled(false);
			actQuitLL.setEnabled(false);
		}
		// Fetches comment and like counts asynchronously; numHandler fills them in after the text
		// below is already set.
		getNum();
		actTitle.setText(bean.getActName());
		showDate(bean);
		actholder.setText(bean.getActOrg());
		actPlace.setText(bean.getActAdd());
		actJoinNum.setText(String.format(getString(R.string.act_join_num),
				joinNum));

		String pics = bean.getActImage();
		// Each loop pass shows list.get(0) in the header, so the header always shows the first
		// image. picList collects every entry, but only when the raw image string is non-empty.
		List<String> list = UtilMethod.strToArrayList(pics);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String picPath = "http://media.example:8092/app/" + list.get(0);
				imageLoader.displayImage(picPath, actIV, options);
				if (!bean.getActImage().equals("")) {
					picList.add("http://media.example:8092/app/"
							+ list.get(i));
				}
			}
			// Builds the thumbnail strip from the picList just filled; with no images the strip is
			// not built and stays in its layout state.
			showActImages();
		}

		// webView
		WebSettings ws = wvContent.getSettings();
		// Turn off the Zoom function
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		// enable JavaScript
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		// enable Web Storage: localStorage, sessionStorage
		ws.setDomStorageEnabled(true);
		wvContent.setWebChromeClient(new WebChromeClient());
		wvContent.setWebViewClient(new WebViewClient());
		// A null base URL means relative links in the body have no base; replaceFile rewrites the
		// bean's content before loading.
		wvContent.loadDataWithBaseURL(null,
				UtilMethod.replaceFile(bean.getActContent()), "text/html",
				"utf-8", null);
	}

	/**
	 * The weekday appears only on a same-day range; a multi-day range shows both dates on the
	 * first line instead.
	 */
	void showDate(ActBean bean) {
		beginTime = DateTime.parse(bean.getActBeTime(), format);
		endTime = DateTime.parse(bean.getActEndTime(), format);

		weekString = TimeUtil.getWeek(beginTime);
		Days begingEnd = Days.daysBetween(beginTime.toLocalDate(), endTime.toLocalDate());
		String beginhm = TimeUtil.getHHMM(beginTime);
		String beginmd = TimeUtil.getYMD(beginTime);
		String endhm = TimeUtil.getHHMM(endTime);
		String endmd = TimeUtil.getYMD(endTime);
		// daysBetween counts calendar days, so a begin of 09:00 and an end of 08:00 the next day
		// gives 1 and the range shows both dates.
		if (begingEnd.getDays() == 0) {
			stringOnPic = new StringBuilder(String.valueOf(beginmd)).append(" ")
					.append(weekString).append("\n").append(beginhm)
					.append(" ~ ").append(endhm).toString();

		} else {
			stringOnPic = new StringBuilder(String.valueOf(beginmd)).append(" ~  ")
					.append(endmd).append("\n").append(beginhm).append(" ~ ")
					.append(endhm).toString();

		}
		actTime.setText(stringOnPic);
	}

	/**
	 * Each call sends a new count request; getData calls it once, and prisehandler calls it again
	 * after a successful like.
	 */
	private void getNum() {
		ActRequest.getActNumData(actId, numHandler, cnt, new HttpSetting(false));// 获取评论、赞数目，以及是否参与的有效值

	}

	private Handler numHandler = new Handler() {
		JSONArray jArray;

		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObj = (JSONObject) msg.obj;
				jArray = jObj.optJSONArray("data");

				// Each element overwrites both count labels and isJoin, so the last element wins;
				// an empty array leaves the labels as they were.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					actRemarkNum.setText(jObject.optString("commonCount") + "");
					actZanNum.setText(jObject.optString("priseCount") + "");
					// Only updates the field; the join and quit buttons are not redrawn from this
					// value here.
					isJoin = jObject.optInt("isJoin");
				}
				break;

			default:
				break;
			}
		}

	};
	private Handler prisehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On success the counts are fetched again rather than incremented locally, so the like
			// label shows the server's number.
			case 1:
				Toast.makeText(cnt, "点赞成功", Toast.LENGTH_LONG).show();
				getNum();
				break;
			case 106:
				Toast.makeText(cnt, "无需报名", Toast.LENGTH_LONG).show();
				break;
			case 107:
				Toast.makeText(cnt, "报名名额已满", Toast.LENGTH_LONG).show();
				break;
			case 102:
				Toast.makeText(cnt, "亲，已经点过赞了", Toast.LENGTH_LONG).show();
				break;
			// Logs, then falls through into default, which does nothing.
			case 0:
				Log.v("DTG", "no responsein the ActContentActivity handler");
			default:
				break;
			}
		}
	};

	/**
	 * Replaces any status text set earlier with the quit label, but keeps whatever text color was
	 * applied before.
	 */
	public void showQuit() {
		actJoinLL.setVisibility(View.GONE);
		actJoinLL.setEnabled(false);
		actQuitTV.setText("退出活动");
		actQuitLL.setVisibility(View.VISIBLE);
		actQuitLL.setEnabled(true);
	}

	/**
	 * The join row's own label is not changed here, so any text set on actJoinTV earlier remains.
	 */
	public void showJoin() {
		actQuitLL.setVisibility(View.GONE);
		actQuitLL.setEnabled(false);
		actJoinLL.setVisibility(View.VISIBLE);
		actJoinLL.setEnabled(true);
	}

	/**
	 * Each thumbnail is inflated separately and tagged with its index, so one shared click
	 * listener can tell which image was tapped.
	 */
	private void showActImages() {
		if (picList.size() > 0) {
			picLL.setVisibility(View.VISIBLE);

			for (int i = 0; i < picList.size(); i++) {
				String picUrl = picList.get(i);
				View view = LayoutInflater.from(cnt).inflate(
						R.layout.act_img_view, null, false);
				ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
				imageLoader.displayImage(picUrl, ivImage, options);

				// The index stored here is what the click listener passes as "order" to the
				// gallery.
				view.setTag(R.id._id, i);
				picLL.addView(view);

				view.setOnClickListener(click);
			}

		} else {
			picLL.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the gallery with the full URL list and starts it at the tapped thumbnail's index.
	 */
	private OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(cnt, PhotoViewPagerActivity.class);
			intent.putStringArrayListExtra("piclist", picList);
			intent.putExtra("order", (Integer) v.getTag(R.id._id));
			cnt.startActivity(intent);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_back_iv:
			finish();
			break;
		// 赞
		case R.id.act_zan_ll:
			// Sends a like for this activity; the reply codes are handled in prisehandler.
			ActRequest.putUARemarkData(actId, "2", "", "", prisehandler, cnt);
			break;
		// 评论
		case R.id.act_remark_ll:
			Intent intent = new Intent(this, ActRemarkListActivity.class);
			intent.putExtra("actid", actId);
			startActivity(intent);
			break;
		// 活动报名
		case R.id.act_join_ll:
			Intent joinIntent = new Intent(this, ActApplyActivity.class);
			joinIntent.putExtra("join", joinNum);
			joinIntent.putExtra("actid", actId);

			// Request code 1 is the one onActivityResult checks to apply the join result.
			startActivityForResult(joinIntent, 1);
			break;
		case R.id.act_quit_ll:
			showCommitDialog();
			break;

		default:
			break;
		}
	}

	private Handler quitHandler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The count changes locally without fetching it again. RESULT_OK is recorded for
				// whichever page started this one.
				joinNum--;
				actJoinNum.setText(String.format(
						getString(R.string.act_join_num), joinNum));
				showJoin();
				setResult(Activity.RESULT_OK);
				ToastUtil.showMessage(cnt, "活动报名已取消");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only the confirm button sends the quit request; cancel leaves the page unchanged.
	 */
	private void showCommitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(cnt,
				new PriorityListener() {

					@Override
					public void refreshPriorityUI() {
						ActRequest.joinAct("-2", actId, quitHandler, cnt,
								new HttpSetting(true));
					}

					@Override
					public void cancelPriority() {
					}
				});
		dialog.setPromptContext("确定退出该活动吗？");
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// ActApplyActivity returns RESULT_OK after a successful join that stays on this page,
			// so the count goes up by one and the quit button appears.
			if (resultCode != Activity.RESULT_CANCELED) {
				switch (resultCode) {
				case Activity.RESULT_OK:
					joinNum++;
					actJoinNum.setText(String.format(
							getString(R.string.act_join_num), joinNum));
					showQuit();
					break;
				case REMARK:
					break;
				case MINE:
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Pages through a private copy of the given list, one PhotoView per entry. It adds the media
	 * host prefix itself, so it expects bare image names, not the full URLs held in the activity's
	 * picList.
	 */
	public class SamplePagerAdapter extends PagerAdapter {
		ArrayList<String> picList = new ArrayList<String>();

		public SamplePagerAdapter(ArrayList<String> list) {
			picList.addAll(list);
		}

		@Override
		public int getCount() {
			return picList != null ? picList.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			imageLoader.displayImage(("http://media.example:8092/app/" + picList
					.get(position)), photoView, options);

			container.addView(photoView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by identity because instantiateItem returns the added view itself
			// as the key object.
			return view == object;
		}

	}

}
