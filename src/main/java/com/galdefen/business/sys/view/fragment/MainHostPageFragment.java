/*
 * Builds the home tab: a pull-to-refresh scroll view holding an auto-scrolling image carousel with
 * indicator dots, a grid of shortcuts and a list of headline items. onCreateView wires the views
 * and then sends three requests: carousel images (loadNewsData), history records stored through
 * NewsListDao (initHositry) and the headline list (initInformation). Each reply arrives on its own
 * Handler, which reads msg.what 1 as a reply whose obj is a JSONObject carrying a "data" array.
 * Pulling the scroll view repeats only the headline request, and inforHandler releases the refresh
 * header. The carousel reply replaces listImg and imgArray, which MyOnPageChangeListener then
 * reads to highlight the dot for the page shown.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.request.InfoDataRequest;
import com.galdefen.business.sys.request.SchoolInfoRequest;
import com.galdefen.business.sys.view.activity.HostJXKYActivity;
import com.galdefen.business.sys.view.activity.HostNoticeActivity;
import com.galdefen.business.sys.view.activity.InfoContentActivity;
import com.galdefen.business.sys.view.activity.NewsActivity;
import com.galdefen.business.sys.view.activity.SchoolCamAndWorkActivity;
import com.galdefen.business.sys.view.adapter.HomepageGridviewAdapter;
import com.galdefen.business.sys.view.adapter.HostImportentNewsAdapter;
import com.galdefen.business.sys.view.adapter.ImagePagerAdapter;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.AutoScrollViewPager;
import com.galdefen.core.widget.ScrollGridView;
import com.galdefen.core.widget.listview.NoScrollListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHostPageFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/** 图片显示的ViewPager */
	AutoScrollViewPager viewPager;
	/** 图片指示点 */
	ViewGroup llDot;
	/** 图片来源url数组 */
	List<String> listImg = new ArrayList<String>();
	/** 图片适配器 */
	ImagePagerAdapter adapter;
	/** ImageView数组 */
	ImageView[] imgArray = new ImageView[]{};
	
	ScrollGridView gridView;
	SchoolInfoFragment schoolInfoFragment;
	View view;
	
	/** 要闻列表　*/
	private NoScrollListView lvImportentNews;
	private HostImportentNewsAdapter newsAdapter;
	private Context mContext = getActivity();
	
	PullToRefreshScrollView mSvBody;
	/**
	 * Sent by initHositry as the "infoId" field of its request; nothing in this class changes it.
	 */
	private int infoId = 4;
	private ImageView iv_news_more;
	private IWXAPI api;
	
	/**
	 * On what 1, replaces the headline adapter's content with the beans built from "data" and
	 * redraws the list; any other code leaves the list as it was.
	 */
	public Handler inforHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONArray jArray;
			switch (msg.what) {
			case 1:
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				newsAdapter.setContentData(getListBean(jArray));
				newsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Outside the switch, so the pull-to-refresh indicator is released whatever code the
			// reply carries.
			mSvBody.onRefreshComplete();
		}
	};
	
	/**
	 * Requests the headline list with fixed filter fields; the reply goes to inforHandler. Called
	 * once from onCreateView and again on every pull to refresh.
	 */
	public void initInformation() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("infoType","7");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InfoDataRequest.getInfoListData(biz,inforHandler,getActivity(),new HttpSetting(false));
	}
	
	/**
	 * Maps each element of the array to a NewsListBean in array order, using the opt getters so a
	 * missing key becomes 0 for int fields and an empty string for string fields. A null array
	 * yields an empty list, which clears the headline list when passed to the adapter.
	 */
	List<NewsListBean> getListBean(JSONArray jArray){
		List<NewsListBean> listBean = new ArrayList<NewsListBean>();
		if(jArray != null){
			for(int i = 0; i < jArray.length(); i++){
				NewsListBean bean = new NewsListBean();
				JSONObject jObject = jArray.optJSONObject(i);
				bean.setInfoId(jObject.optInt("infoId"));
				bean.setInfoCls(jObject.optInt("infoCls"));
				bean.setInfoTitle(jObject.optString("infoTitle"));
				bean.setInfoSource(jObject.optString("infoSource"));
				bean.setInfoAbstract(jObject.optString("infoAbstract"));
				bean.setInfoType(jObject.optString("infoType"));
				bean.setInfoContent(jObject.optString("infoContent"));
				bean.setInfoCreatetime(jObject.optString("infoCreatetime"));
				bean.setInfoCreator(jObject.optInt("infoCreator"));
				bean.setInfoRole(jObject.optString("infoRole"));
				bean.setInfoStatus(jObject.optInt("infoStatus"));
				bean.setInfoFile(jObject.optString("infoFile"));
				bean.setClientType(jObject.optString("clientType"));
				listBean.add(bean);
			}
		}else{
			return listBean;
		}
		return listBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the fragment host attaches the returned view.
		view = inflater.inflate(R.layout.fragment_homepage, null);
		gridView = (ScrollGridView) view.findViewById(R.id.gridview);
		view.findViewById(R.id.ll_right_top).setOnClickListener(this);
		iv_news_more=(ImageView) view.findViewById(R.id.iv_news_more);
		iv_news_more.setOnClickListener(this);
		mSvBody = (PullToRefreshScrollView) view.findViewById(R.id.sv_body);
		// 刷新监听
		mSvBody
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Stamps the current date and time, abbreviated, onto the header's
						// last-updated label before the reload starts.
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Only the headlines are reloaded here; the carousel and the grid keep
						// what they have.
						initInformation();
					}
				});
		
		/** 轮播图　开始*/
		this.viewPager = (AutoScrollViewPager) view.findViewById(R.id.viewpager);
		this.llDot = (ViewGroup) view.findViewById(R.id.ll_dot);
		// The adapter starts over the still-empty listImg; the carousel handler later hands it the
		// fetched list through setDataSource.
		adapter = new ImagePagerAdapter(getActivity(), listImg);
		adapter.setInfiniteLoop(false);
		viewPager.setAdapter(adapter);
		// Keeps the indicator dots in step with the page the pager shows.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		//设置图片滚动的时间   
		viewPager.setInterval(5000L);   
		//开启自动滚动   
		viewPager.startAutoScroll();
		/*** 轮播图　结束*/
		
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(new HomepageGridviewAdapter(getActivity()));
		
		// The carousel reply goes to handler, which touches only the pager, adapter and llDot, all
		// assigned above.
		loadNewsData();
		//重要新闻
		lvImportentNews = (NoScrollListView)view.findViewById(R.id.lv_home_topic);
		newsAdapter = new HostImportentNewsAdapter(getActivity());
		lvImportentNews.setAdapter(newsAdapter);
		lvImportentNews.setDivider(new ColorDrawable(
				getResources().getColor(R.color.gray_item)));
		lvImportentNews.setDividerHeight(1);
		lvImportentNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						InfoContentActivity.class);
				intent.putExtra("infoTitle", "文华要闻");
				// Reads the bean the row view carries as a tag keyed by R.id.info_abstract and
				// passes it to the detail screen as the "content" extra.
				NewsListBean listBean = (NewsListBean) view
						.getTag(R.id.info_abstract);
				intent.putExtra("content", listBean);
				startActivity(intent);
				// Called right after startActivity so the slide-in and slide-out animations apply
				// to this launch.
				getActivity().overridePendingTransition(
						R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
		
		initHositry();
		// inforHandler uses newsAdapter and mSvBody, so this request is sent only after both are
		// assigned.
		initInformation();
		/** 宣传学院　*/
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
		
		return view;
	}
	
	/**
	 * Opens NewsActivity filtered by clsType: grid positions 0, 1 and 3 pass "1", "2" and "4", and
	 * the headline "more" icon passes "7".
	 */
	void selectNewsActivity(String clsType){
		Intent intent = new Intent(getActivity(), NewsActivity.class);
		intent.putExtra("clsType", clsType);
		startActivity(intent);
	}
	
	/**
	 * Handles only clicks from the shortcut grid. Position 6 and any position above 7 fall to
	 * default and do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == R.id.gridview){
			Intent intent;
			switch (position) {
			case 0:
				selectNewsActivity("1");
				break;
			case 1:
				selectNewsActivity("2");
				break;
			case 2://学院风光
				intent = new Intent(getActivity(), SchoolCamAndWorkActivity.class);
				intent.putExtra("type", 301);
				startActivity(intent);
				break;
			case 3://学院历程
				selectNewsActivity("4");
				break;
			case 4:
				Intent intentjxky = new Intent(getActivity(), HostJXKYActivity.class);
				startActivity(intentjxky);
				break;
			case 5://分享学院
				Uri uri =Uri.parse("http://203.0.113.10:8081/zsxy/zsxy/wap/login.jsp");
				// Hands the URI to whichever installed app handles ACTION_VIEW for it.
				Intent it  =new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
				break;
			case 7://打开微信
				// Uses the API object created at the end of onCreateView.
				api.openWXApp();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows a failure toast on what 0; on what 1 passes the "data" array to NewsListDao for
	 * storage, and nothing on screen changes.
	 */
	private Handler hositryHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONArray jArray;
			switch (msg.what) {
			case 0:
				ToastUtil.showMessage(getActivity(), "数据获取失败");
				break;
			case 1:
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				NewsListDao.insertNewsListData(jArray);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Same request path as loadNewsData but answered on hositryHandler, with infoCls and the
	 * infoId field added to the filter.
	 */
	void initHositry(){
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("infoCls","2");
			biz.put("infoId",infoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SchoolInfoRequest.getSchoolInfoCommon(biz, hositryHandler, getActivity());
	}
	
	/**
	 * Reads infoFile from the first entry of "data" and turns it into the image list, with one
	 * indicator dot per image. A missing or empty array, a missing first object, an empty image
	 * list or a reply that arrives after the fragment has left its activity leaves the pager and
	 * the dots as they were.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONArray jArray;
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				if(jArray != null && jArray.length() > 0){
					JSONObject object = jArray.optJSONObject(0);
					if(object != null){
						// infoFile is split by UtilMethod into the list of image sources, and the
						// listImg field is replaced with that list.
						listImg = UtilMethod.strToArrayList(object.optString("infoFile"));
						if(listImg.size() != 0){
							adapter.setDataSource(listImg);
							adapter.notifyDataSetChanged();
							viewPager.setCurrentItem(0);
							// Rebuilt to the image count so that dot index i matches pager
							// position i in setImageBackground.
							imgArray = new ImageView[listImg.size()];
							
							for (int i = 0; i < listImg.size(); i++) {
								ImageView imageView = new ImageView(getActivity());
								imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
								imgArray[i] = imageView;
								// The first dot starts selected, matching setCurrentItem(0) above.
								if (i == 0) {
									imgArray[i].setBackgroundResource(R.drawable.base_guide_dot_black);
								} else {
									imgArray[i].setBackgroundResource(R.drawable.base_guide_dot_white);
								}
								// Each dot is 8 by 8 pixels with 8 pixels of margin on each side,
								// so three images take 3 × (8 + 8 + 8) = 72 pixels of the row.
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(8, 8));
								layoutParams.leftMargin = 8;
								layoutParams.rightMargin = 8;
								llDot.addView(imageView, layoutParams);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 取轮播图片数据
	 */
	public void loadNewsData() {
		// The request carries a fixed infoId of 6, and its reply goes to handler.
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("infoId",6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SchoolInfoRequest.getSchoolInfoCommon(biz, handler, getActivity());
	}
	
	@Override
	public void onClick(View v) {
		// The notice area opens HostNoticeActivity; the headline "more" icon opens the news list
		// with clsType "7".
		switch (v.getId()) {
		case R.id.ll_right_top:
			Intent intent = new Intent(getActivity(), HostNoticeActivity.class);
			startActivity(intent);
			break;
		// 要闻右上角更多
		case R.id.iv_news_more:
			selectNewsActivity("7");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 轮播图片监听事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The selected position is the dot index, so the dot for the page now shown turns
			// black.
			setImageBackground(position);
		}
	}
	
	/**
	 * 设置选中的tip的背景
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// For example, with three dots and selectItems 1, dot 1 turns black and dots 0 and 2
		// white; a value outside 0 to length − 1 leaves every dot white.
		for (int i = 0; i < imgArray.length; i++) {
			if (i == selectItems) {
				imgArray[i].setBackgroundResource(R.drawable.base_guide_dot_black);
			} else {
				imgArray[i].setBackgroundResource(R.drawable.base_guide_dot_white);
			}
		}
	}
}
