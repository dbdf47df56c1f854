/*
 * Shows one section's news as a row of tabs over a ViewPager, with one page per sub-category.
 * onCreate reads the clsType extra and calls init to wire the views and inflate the tab bar. It
 * then sends a header request whose reply goes to headerHandler. That handler stores any returned
 * categories locally, then builds tabs and pages from the local category table, whether or not the
 * request succeeded. Tabs and pages stay in step both ways: tapping a tab moves the pager, and
 * swiping recolors the tabs and nudges the strip. Each page is either a WebView of stored school
 * info or a pull-to-refresh list fed by loadListData.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.dao.PubClsDao;
import com.galdefen.business.sys.dao.SchoolBaseInfoDao;
import com.galdefen.business.sys.domian.MailboxBean;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.domian.PubClsBean;
import com.galdefen.business.sys.request.InfoDataRequest;
import com.galdefen.business.sys.request.SchoolInfoRequest;
import com.galdefen.business.sys.view.adapter.InfoContentAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表界面
 *
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set to this activity in init; headerHandler and the page adapter build views and send
	 * requests with it, so init must run before the header request.
	 */
	private Context cnt;
	/** 
	 *信箱对象 
	 */
	private MailboxBean bean;
	/** 
	 *栏目类型 
	 */
	private String clsType = "";
	/**ViewPager*/
    private ViewPager viewPager;
    /**选择的index*/
    private int lastSel = 0;
    /**水平滚动控件*/
    private HorizontalScrollView mHorizontalSV;
    /**文章介绍导航条*/
     private ViewGroup mNaviVG;
    /**导航滚动条*/
     private LinearLayout mGuideView;
    /** 
  	 * 数据为空时显示
  	 */
   	private TextView nullTV;
    /**导航模板*/
    private TextView titleTabTV1;
    /**标题栏*/
    private LinearLayout titleTabLL;
    /** 
  	 * 发布按钮
  	 */
   	private ImageView mRelease;
   	
   	/** 
	 * 搜索按钮
	 */
	private ImageView mSearch;
   	
    /** 
  	 * backIV返回
  	 */
    private ImageView mBackIV;
    
    /**
     * Categories read from PubClsDao for clsType each time headerHandler runs; one tab and one
     * pager page are made per entry, in this order.
     */
    List<PubClsBean> typeList;
    
    private TextView titleTop;
    
    /**
     * Tab titles in the same order as the pager's catid list, so a list row click can look up its
     * page's title by page position.
     */
    List<String> catTitleList = new ArrayList<String>(); 
    
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_main);
		// clsType must be set before init, which picks the title text from it; a missing extra
		// leaves it null, and no title branch then matches.
		clsType = getIntent().getStringExtra("clsType");
		// init has to come first, because it sets cnt and finds titleTabTV1, mGuideView, viewPager
		// and mHorizontalSV, which headerHandler all uses.
		init();
		//根据当前的栏目获取页头
		InfoDataRequest.getInfoHeaderData("1", clsType, headerHandler, cnt, new HttpSetting(false));
	}
	 
	 /**
	     * 栏目页头数据处理
	     */
		public Handler headerHandler = new Handler() {
			// what 0 means the server reply was bad and 1 carries the reply JSON; in every case
			// the tabs are then rebuilt from the local category table, so a failed request still
			// shows categories stored earlier.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				JSONArray jArray;
				switch (msg.what) {
				case 0:
					ToastUtil.showMessage(cnt, "服务器返回数据异常");
					break;

				case 1:
					JSONObject bizJson = (JSONObject) msg.obj;
					jArray = bizJson.optJSONArray("data");
					
					// Stores the returned categories; the tabs below are read back from this
					// table, not taken from jArray directly.
					PubClsDao.insertPubClsData(jArray);
					break;
				
				default:
					break;
				}
				
				typeList = PubClsDao.queryClsList(clsType);
			 	/**栏目id列表*/
		        List<String> catidlist=new ArrayList<String>();
		        // Each category gets a tab copied from the template titleTabTV1 (its layout params
		        // and pixel text size), tagged with its page index and catid for the click
		        // handler; with three categories the tabs are tagged 0, 1, 2 and only the first
		        // starts selected in red.
		        for (int i = 0; i < typeList.size(); i++) {
					PubClsBean itemBean = new PubClsBean();
					itemBean = typeList.get(i);
					String catid = "";
					catid=itemBean.getClsId()+"";
					TextView titleTV = new TextView(cnt);
					if(i==0){
						titleTV.setSelected(true);
						titleTV.setTextColor(getResources().getColor(R.color.red_light));
					}else{
						titleTV.setTextColor(getResources().getColor(R.color.black));
					}
					titleTV.setLayoutParams(titleTabTV1.getLayoutParams());
			        titleTV.setGravity(Gravity.CENTER);
			        String catname="";
			        catname = itemBean.getClsName();
			        catTitleList.add(catname);
			        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTabTV1.getTextSize());
			        titleTV.setText(catname);
			        titleTV.setTag(R.id.index, i);
			        titleTV.setTag(R.id.catid, catid);
			        catidlist.add(catid);
			        titleTV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears selection and color on every tab in the strip, then marks the
							// tapped one and moves the pager to its stored index with a smooth
							// scroll, which in turn fires onPageSelected below.
							LinearLayout linearLayout = (LinearLayout) v
										.getParent();
								int tabCount = linearLayout.getChildCount();
								// 改变TAB样式
								for (int i = 0; i < tabCount; i++) {
									linearLayout.getChildAt(i)
											.setSelected(false);
									((TextView) linearLayout.getChildAt(i))
											.setTextColor(getResources().getColor(R.color.news_tabcolorselector));
								}
								v.setSelected(true);
								((TextView) v).setTextColor(getResources().getColor(R.color.nav_selected));
								int index = (Integer) v
										.getTag(R.id.index);
								
								viewPager.setTag(R.id.catid, v.getTag(R.id.catid));
								viewPager.setCurrentItem(index, true);
						}
			        });
			        mGuideView.addView(titleTV);
					// Set on every pass with the same growing catidlist, so the adapter left after
					// the last pass covers every category.
					viewPager.setAdapter(new NewsPagerAdapter((Activity) cnt,
							catidlist));
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {
							// Page positions map to strip children shifted by one: child 0 is
							// skipped and page n's tab is child n+1, so selecting page 2 turns
							// child 3 red and every other child from 1 up black.
							for (int i = 1; i < mGuideView.getChildCount(); i++) {
								mGuideView.getChildAt(i).setSelected(false);
								((TextView)mGuideView.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
							}
							((TextView)mGuideView.getChildAt(position+1)).setTextColor(getResources().getColor(R.color.red_light));
							mGuideView.getChildAt(position+1).setSelected(true);
							TextView button = (TextView) mGuideView.getChildAt(position);
							Rect mTempRect = new Rect();
							button.getDrawingRect(mTempRect);
							mTempRect.width();
							// The strip moves a fixed 100 px toward the new tab, right when the
							// new position is above lastSel and left otherwise; going from page 1
							// straight to page 3 still scrolls only +100 once.
							int distance = 100;
							//如果向右
							if(position>lastSel) {
								mHorizontalSV.scrollBy(distance, 0);
							}else{//向左
								mHorizontalSV.scrollBy(-distance, 0);
							}
							
							// Kept so the next selection knows which way to scroll.
							lastSel = position;
						}
					});
				}
				// The template tab is hidden once its params and size have been copied, and the
				// finished bar is attached to the title area; this runs after every message, the
				// failure case included.
				titleTabTV1.setVisibility(View.GONE);
				titleTabLL.addView(mNaviVG);
			}
  	};

	/**
     * 初始化数据
     */
    public void init() {
    	cnt = this;
    	typeList = new ArrayList<PubClsBean>();
    	viewPager = (ViewPager) findViewById(R.id.mailbox_view_pager);
    	viewPager.setVisibility(View.VISIBLE);
    	titleTabLL = (LinearLayout) findViewById(R.id.mailbox_titlebar_ll);
    	titleTabLL.setVisibility(View.VISIBLE);
        nullTV = (TextView) findViewById(R.id.empty_view);
        mBackIV = (ImageView) findViewById(R.id.mailbox_back);
        mSearch = (ImageView) findViewById(R.id.mailbox_search);
        mSearch.setVisibility(View.INVISIBLE);
        mRelease = (ImageView) findViewById(R.id.mailbox_release);
        mRelease.setVisibility(View.INVISIBLE);
        titleTop = (TextView) findViewById(R.id.mail_title_top);
        // Values with no branch, such as "3" or a null extra, leave the title as the layout set
        // it.
        if("1".equals(clsType)){
        	titleTop.setText("学校概况");
        }else if("2".equals(clsType)){
        	titleTop.setText("示例专题");
        }else if("4".equals(clsType)){
        	titleTop.setText("招生就业");
        }else if("5".equals(clsType)){
        	titleTop.setText("教学研究");
        }else if("7".equals(clsType)){
        	titleTop.setText("示例要闻");
        }
        
        //子栏目
        mNaviVG = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.mailbox_info_top_bar, null);
        mNaviVG.setDrawingCacheEnabled(true);
    	mHorizontalSV = (HorizontalScrollView) mNaviVG.findViewById(R.id.mailbox_horiscrview);
    	mHorizontalSV.setHorizontalScrollBarEnabled(false);
    	mGuideView = (LinearLayout) mNaviVG.findViewById(R.id.mail_scroll_ll);
    	titleTabTV1 = (TextView) mNaviVG.findViewById(R.id.mailbox_titletab1);

    	// The stored login flag defaults to false, so a missing flag counts as not logged in and
    	// the release button is removed and disabled.
    	if(!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
    		mRelease.setVisibility(View.GONE);
    		mRelease.setEnabled(false);
    	}
        // All three buttons route to onClick, which only has a case for the back button.
        mBackIV.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    	mRelease.setOnClickListener(this);
    }
    
    /**
     * Requests one batch of items for a category: ispull true sends begTime as the newest stored
     * time for catid, false sends endTime as the oldest, so pull-down asks for newer items and
     * pull-up or the first load asks for older ones. A JSONException is only printed, and the
     * request is still sent with whatever fields were set.
     */
    private void loadListData(final String catid, final InfoContentAdapter contentAdapter,boolean ispull){
    
    	JSONObject biz = new JSONObject();
    	try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			if(ispull){
				biz.put("begTime", NewsListDao.queryInfoContactMaxTime(catid+""));
			}else{
				biz.put("endTime", NewsListDao.queryInfoContactMinTime(catid+""));			
			}
			biz.put("infoCls", catid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
       
    	InfoDataRequest.getInfoListData(biz,
    			new Handler() {
    		
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			JSONArray jArray;
    			switch (msg.what) {
    			// Only what 1 stores rows; afterwards the adapter is refilled from the local table
    			// for this catid in every case, so a failed request still shows cached items.
    			case 1:
    				JSONObject bizJson = (JSONObject) msg.obj;
    				jArray = bizJson.optJSONArray("data");
    				NewsListDao.insertNewsListData(jArray);
    				break;
    			default:
    				break;
    			}
    			List<NewsListBean> listBean = NewsListDao.queryNewsList(catid+"");
    			contentAdapter.setContentData(listBean);
    			contentAdapter.notifyDataSetChanged();
    		}

    	}, cnt, new HttpSetting(false));
    }

    
	/**
	 * Builds one page per catid and keeps each built view in pages, keyed by position; destroyItem
	 * only detaches a view, so returning to a page re-adds the same view without loading its data
	 * again.
	 */
	public class NewsPagerAdapter extends PagerAdapter {

		private List<String> catidlist;

		private Activity activiy;

		/**
		 * Position to page view; entries are never removed, so every page built stays held for the
		 * adapter's life.
		 */
		private Map  pages = new HashMap();

		/**
		 * 构造函数用于获取筛选的栏目分类
		 */
		public NewsPagerAdapter(Activity act, List<String> catidlist) {
			this.activiy = act;
			this.catidlist = catidlist;
		}

		@Override
		public int getCount() {
			return catidlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself, so identity is the match test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			View viewItem = null;
			final String catid =  catidlist.get(position);
			// A cached view was detached in destroyItem, so it can be added back to the container
			// as it is.
			if (pages.containsKey(position)) {
				viewItem = (View) pages.get(position);
				container.addView(viewItem);
			} else {
				LayoutInflater inflater = LayoutInflater.from(container
						.getContext());
				
				//根据catid不同来判断加载何种布局
				if("203".equals(catid)||"204".equals(catid)){
					View view = null;
					 int type ;
					 if("203".equals(catid)){
						 type = 7;
					 }else{
						 type = 8;
					 }
					view = inflater.inflate(R.layout.fragment_school_abstract, null);
					final WebView webView = (WebView) view.findViewById(R.id.webview);
					LinearLayout ll_top = (LinearLayout)view.findViewById(R.id.ll_top);
					ll_top.setVisibility(View.GONE);
					WebSettings ws = webView.getSettings();

					ws.setBuiltInZoomControls(true);
					ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
					ws.setUseWideViewPort(false);
					ws.setSupportZoom(false);
					ws.setJavaScriptEnabled(true);

					// 地理位置数据库路径
					ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

					// 启用DOM本地存储
					ws.setDomStorageEnabled(true);
					
					webView.setWebChromeClient(new WebChromeClient());
					webView.setWebViewClient(new WebViewClient());
						// 首先取本地数据库学校概况内容，若没有，网络获取
						JSONObject jOjbect =  SchoolBaseInfoDao.querySchoolInfo(type);
						if(jOjbect != null){
							String content = UtilMethod.replaceFile(jOjbect.optString("infoContent"));
							webView.loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
						}else{		
							JSONObject bizData = new JSONObject();
							try {
								bizData.put("infoStatus", "1");
								bizData.put("optCode", "3");
								bizData.put("infoId", type);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
							SchoolInfoRequest.getSchoolInfoCommon(bizData, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									JSONArray jArray;
									 int type ;
									switch (msg.what) {
									case 0:
										ToastUtil.showMessage(activiy, "数据获取失败");
										break;

									// The id is worked out again from catid inside the handler;
									// when insertSchoolInfo returns null, nothing is loaded and
									// the WebView stays blank.
									case 1:
										if("203".equals(catid)){
											type = 7;
										}else{
											type = 8;
										}
										JSONObject bizJson = (JSONObject) msg.obj;
										jArray = bizJson.optJSONArray("data");
										JSONObject object =  SchoolBaseInfoDao.insertSchoolInfo(jArray,type);
										if(object != null){
											String content = UtilMethod.replaceFile(object.optString("infoContent"));
											webView.loadDataWithBaseURL(null,content, "text/html", "utf-8", null);
										}
										break;
									default:
										break;
									}
								}
							}, activiy);
						}
						// Cached and attached before any reply arrives, so the handler later loads
						// into this same view.
						pages.put(position, view);
						container.addView(view);
						viewItem = view;
				}else{
					viewItem = inflater.inflate(R.layout.mail_info_frag_vp_item, container,
							false);
					final PullToRefreshListView list = (PullToRefreshListView) viewItem
							.findViewById(R.id.list_article);
					final ListView lvTemp = list.getRefreshableView();
					// Both pull directions are on: down fetches items newer than the stored ones,
					// up fetches older ones.
					list.setPullLoadEnabled(true);
					list.setPullRefreshEnabled(true);
					lvTemp.setSelector(getResources().getDrawable(
							R.drawable.base_listview_selector));
							final InfoContentAdapter contentAdapter = new InfoContentAdapter(
							activiy, catid);
					registerForContextMenu(list);
					lvTemp.setAdapter(contentAdapter);
					lvTemp.setTextFilterEnabled(true);
					lvTemp.setDividerHeight(1);
					list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							loadListData(catid, contentAdapter, true);
							// The refresh indicator is closed as soon as the request is sent; the
							// adapter updates later, whenever the handler fires.
							list.onPullDownRefreshComplete();
						}
			
						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							loadListData(catid, contentAdapter, false);
							list.onPullUpRefreshComplete();
						}
					});

					
					lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int index, long id) {
							Intent intent = new Intent(cnt,InfoContentActivity.class);
							// The title comes from the page position captured when this page was
							// built, not from the tapped row; the row's bean is read from its
							// view's R.id.info_abstract tag.
							intent.putExtra("infoTitle", catTitleList.get(position));
							intent.putExtra("content", (NewsListBean) view.getTag(R.id.info_abstract));
							activiy.startActivity(intent);
							overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						}
					});
						// The first load takes the older-items path, asking for items before the
						// oldest stored time for this catid.
						loadListData(catid, contentAdapter, false);
						pages.put(position, viewItem);
						container.addView(viewItem);
				}
			
		}
			return viewItem;
		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the cached view for this position but keeps it in pages for reuse.
			container.removeView((View) pages.get(position));
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks on the search and release buttons also arrive here and fall through with no
		// action.
		switch (view.getId()) {
		 case R.id.mailbox_back:
            finish();
            break;
		}
	}
}
