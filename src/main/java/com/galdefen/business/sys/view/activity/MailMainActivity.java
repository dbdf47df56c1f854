/*
 * Acts as the home screen of the question mailbox. It builds one tab and one ViewPager page per
 * question category, and each page holds a pull-to-refresh list of answered questions. onCreate
 * seeds an "all" category and then requests the category list; mailHeadHandler appends the
 * returned categories and builds the tabs and the pager adapter from typeList. Each page loads its
 * rows through loadListData, reading the current page number for its category id from mappage, a
 * map shared by the adapter and the loader. Tab clicks and page swipes keep the highlighted tab
 * and the pager position in step. Tapping a row opens MailContentActivity with that row's bean.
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
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.MailboxBean;
import com.galdefen.business.sys.request.MailboxRequest;
import com.galdefen.business.sys.view.adapter.MailListAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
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
 *@function:投稿问答首页
 */
public class MailMainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set to this activity in init. It is used to create the tab views and to send requests.
	 */
	private Context cnt;
	
	private HorizontalScrollView mHorizontalSV;
	private LinearLayout mGuideView;
	private ViewPager viewPager;
	private LinearLayout titleTabLL;
	
	/**
	 * Index 0 is always the "all" entry added in init; server categories follow in the order they
	 * arrive. Tab i and page i both come from entry i.
	 */
	private List<MailboxBean> typeList;
	private MailboxBean bean;
	private TextView titleTabTV1;
	private TextView nullTV;//加载数据为空时显示
	private ImageView mBackIV;			//返回按钮
	private ImageView mSearch;			//搜索功能
	private ImageView mRelease;			//发布功能
	
	/**
	 * Static, so the value outlives any single instance of the activity. It is compared with the
	 * newly selected page to decide which way to scroll the tab bar.
	 */
	private static int lastSel = 0;		//上次选中的页，用于判断滑动方向
	private ViewGroup mNaviVG;

	/**
	 * Maps a category id string to the current 1-based page number for that category. Each new
	 * MailboxFragPagerAdapter replaces this map and sets every id to 1.
	 */
	Map<String, Integer> mappage = new HashMap<String, Integer>();
	
	/**
	 * When msg.what is 1, every element of the "data" array is parsed into typeList. The
	 * tab-building code below runs for any message, so the "all" tab is always built.
	 */
	public Handler mailHeadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
				case 1:
					JSONObject obj = (JSONObject) msg.obj;
					JSONArray jArray = obj.optJSONArray("data");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject job = jArray.optJSONObject(i);
						saveType(job);
					}
					break;
				default:
					break;
			}
			// On every pass the same catidlist object grows by one id and a new adapter is set.
			// The adapter left from the last pass therefore covers every id, and its constructor
			// resets mappage.
			List<String> catidlist = new ArrayList<String>();
			for (int i = 0; i < typeList.size(); i++) {
				
				final MailboxBean itemBean = typeList.get(i);
				final String catid = itemBean.getTypeId() + "";
				//新建控件，添加到其中
				final TextView titleTV = new TextView(cnt);
				// Only the first tab, the "all" category, starts out selected and coloured red.
				if (i == 0) {
					titleTV.setSelected(true);
					titleTV.setTextColor(getResources().getColor(R.color.red_light));
				} else {
					titleTV.setTextColor(getResources().getColor(R.color.black));
					
				}
				// Each new tab copies its layout params and pixel text size from the template tab
				// titleTabTV1, which is hidden once the loop ends.
				titleTV.setLayoutParams(titleTabTV1.getLayoutParams());
				titleTV.setGravity(Gravity.CENTER);
				
				String catname = itemBean.getTypeName();
				titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						titleTabTV1.getTextSize());
				titleTV.setText(catname);
				// The stored index selects the pager page, and the stored catid is copied onto the
				// pager when the tab is clicked.
				titleTV.setTag(R.id.index, i);
				titleTV.setTag(R.id.catid, catid);
				catidlist.add(catid);
				titleTV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						//切換重選控件顯示顏色
						LinearLayout linearLayout = (LinearLayout) v.getParent();
						// Every sibling tab is deselected before the clicked one is marked.
						// Calling setCurrentItem then moves the pager, which fires onPageSelected
						// and recolours the tabs again.
						for (int i = 0; i < linearLayout.getChildCount(); i++) {
							linearLayout.getChildAt(i).setSelected(false);
							((TextView) linearLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.news_tabcolorselector));
							
						}
						v.setSelected(true);
						((TextView) v).setTextColor(getResources().getColor(R.color.nav_selected));

						int index = (Integer) v.getTag(R.id.index);
						viewPager.setTag(R.id.catid, v.getTag(R.id.catid));
						viewPager.setCurrentItem(index, true);
					}
				});
				mGuideView.addView(titleTV);

				viewPager.setAdapter(new MailboxFragPagerAdapter(MailMainActivity.this, catidlist));

				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// Child positions in mGuideView are offset by one from page positions.
						// Child 0 is skipped, and page p highlights child p+1.
						for (int i = 1; i < mGuideView.getChildCount(); i++) {
							mGuideView.getChildAt(i).setSelected(false);
							((TextView)mGuideView.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
						}
						((TextView)mGuideView.getChildAt(position+1)).setTextColor(getResources().getColor(R.color.red_light));
						mGuideView.getChildAt(position + 1).setSelected(true);
						TextView button = ((TextView) mGuideView.getChildAt(position));

						Rect r = new Rect();
						button.getDrawingRect(r);
						r.width();

						// 按滑动方向固定滚动标题栏
						int len = 100;
						if (position > lastSel) {
							mHorizontalSV.scrollBy(len, 0);
						} else {
							mHorizontalSV.scrollBy(-len, 0);
						}
						
						lastSel = position;
						
					}
				});
			}

			// Runs after all tabs exist. The template tab is hidden and the finished navigation
			// bar is attached to the title area.
			titleTabTV1.setVisibility(View.GONE);
			titleTabLL.addView(mNaviVG);
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mailbox_main);
		
		init();
		// The category reply is delivered to mailHeadHandler. init must run first because the
		// handler uses cnt, typeList and the views set up there.
		MailboxRequest.getTypeData(cnt, mailHeadHandler, new HttpSetting(false));
	}
	
	
	/**
	 * Seeds the "all" category with id 0, code 0 and status 1, so it always becomes the first tab
	 * and page. It also looks up the views, inflates the navigation bar that holds the scrolling
	 * tab strip, and wires the header buttons.
	 */
	public void init(){
		cnt = this;
		typeList = new ArrayList<MailboxBean>();
		MailboxBean bean = new MailboxBean();
		bean.setTypeId(0);
		bean.setTypeCode(0);
		bean.setTypeStatus(1);
		bean.setTypeName("全部");
		typeList.add(bean);
		
		viewPager = (ViewPager) findViewById(R.id.mailbox_view_pager);
		viewPager.setVisibility(View.VISIBLE);
		titleTabLL = (LinearLayout)findViewById(R.id.mailbox_titlebar_ll);
		titleTabLL.setVisibility(View.VISIBLE);
		nullTV = (TextView)findViewById(R.id.empty_view);
		
		mBackIV = (ImageView)findViewById(R.id.mailbox_back);
		mSearch = (ImageView)findViewById(R.id.mailbox_search);
		mRelease = (ImageView)findViewById(R.id.mailbox_release);
		
		mNaviVG = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.mailbox_info_top_bar, null);
		mNaviVG.setDrawingCacheEnabled(true);
		mHorizontalSV = (HorizontalScrollView) mNaviVG
				.findViewById(R.id.mailbox_horiscrview);
		mHorizontalSV.setHorizontalScrollBarEnabled(false);
		mGuideView = (LinearLayout) mNaviVG.findViewById(R.id.mail_scroll_ll);
		titleTabTV1 = (TextView) mNaviVG.findViewById(R.id.mailbox_titletab1);
		
		/*判断登录与否，控制发布按钮*/
		if(!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
			mRelease.setVisibility(View.GONE);
			mRelease.setEnabled(false);
		}
		mBackIV.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mRelease.setOnClickListener(this);
	}
	
	/*****************************解析*****************************/
	public  void saveType(JSONObject job) {
		MailboxBean bean = new MailboxBean();
		bean.setTypeId(job.optInt("questionTypeId"));
		bean.setTypeCode(job.optInt("questionTypeCode"));
		bean.setTypeStatus(job.optInt("questionTypeCode"));
		bean.setTypeName(job.optString("questionTypeName"));
		typeList.add(bean);
	}
	/*****************************根据分类加载数据*****************************/
	private void loadListData(final String catid,
			final MailListAdapter contentAdapter,
			final PullToRefreshListView list) {
		// Asks for page mappage[catid] of the given category, 10 rows per page, with both status
		// filters set to "1" and empty keywords.
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("pageNum", ""+mappage.get(catid));
			biz.put("pageSize", "10");
			biz.put("questionTypeCode", catid);
			biz.put("questionStatus", "1");
			biz.put("questionAnswerStatus", "1");
			biz.put("KeyWords", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MailboxRequest.getContentData(biz, new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					JSONObject obj = (JSONObject) msg.obj;
					JSONArray jArray = obj.optJSONArray("data");
					List<MailboxBean> listBean = new ArrayList<MailboxBean>();
					// Only the first element of "data" is used. An empty object is the fallback,
					// so the lookups below return null instead of throwing.
					JSONObject dObject = jArray != null && jArray.optJSONObject(0) != null ? jArray.optJSONObject(0) : new JSONObject();
					JSONArray qArray = dObject.optJSONArray("question");
					JSONArray aArray = dObject.optJSONArray("questonReply");
					// Questions and replies are paired by index: question k is combined with reply
					// k. If either array is missing, the page contributes no rows.
					if(qArray != null && aArray != null){
						for (int k = 0; k < qArray.length(); k++) {
							JSONObject qObject = qArray.optJSONObject(k);
							JSONObject abject = aArray.optJSONObject(k);
							listBean.add(saveQuestionBean(qObject,abject));
						}
					}
					// Page 1, whether from the first load or a pull-down, replaces the list
					// contents; later pages are appended. For example, a pull-up from page 1
					// requests page 2 and appends its up to 10 rows.
					if(mappage.get(catid) == 1){
						contentAdapter.getContentData().clear();
						if(listBean != null)
							contentAdapter.getContentData().addAll(listBean);
					}else{
						if(listBean != null)
							contentAdapter.getContentData().addAll(listBean);
					}
					contentAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				// Both refresh indicators are completed for every message, including failures that
				// reach the default branch, so the spinner always stops.
				list.onPullDownRefreshComplete();
				list.onPullUpRefreshComplete();
			}
		}, cnt, new HttpSetting(false));
	}
	
	/**
	 * Merges one question object and its paired reply object into a single bean. Missing fields
	 * become 0 or an empty string.
	 */
	private MailboxBean saveQuestionBean(JSONObject qObject, JSONObject aObject){
		List<MailboxBean> listBean = new ArrayList<MailboxBean>();
		MailboxBean bean = new MailboxBean();
		bean.setItemtQId(qObject.optInt("questionId"));
		bean.setItemtQTypeCode(qObject.optInt("questionTypeCode"));
		bean.setItemQCreaterId(qObject.optString("questionCreatorId"));
		bean.setItemQCreateTime(qObject.optString("questionCreateDate"));
		bean.setItemQContent(qObject.optString("questionContent"));
		bean.setItemQTel(qObject.optString("questionMobile"));
		bean.setItemQUpTime(qObject.optString("questionLastUpdateTime"));
		bean.setItemQCheckStatus(qObject.optString("questionAnswerStatus"));
		bean.setItemQStatus(qObject.optString("questionStatus"));
		bean.setItemQNum(qObject.optInt("questionReadCount"));
		bean.setItemQTypeName(qObject.optString("questionTypeName"));
		bean.setItemQCreaterPic(qObject.optString("questionUserimg"));
		bean.setItemQCreaterName(qObject.optString("questionCreatorNickname"));
		
		bean.setItemAId(aObject.optInt("questionId"));
		bean.setItemAedId(aObject.optInt("questionReplyId"));
		bean.setItemAedPersonId(aObject.optInt("questionReplyUserId"));
		bean.setItemATime(aObject.optString("questionReplyDate"));
		bean.setItemAContent(aObject.optString("questionReplyContent"));
		bean.setItemAStatus(aObject.optString("questionReplyStatus"));
		listBean.add(bean);
		
		return bean;
	}
		
	
/*****************************内部类************************************/
	public class MailboxFragPagerAdapter extends PagerAdapter {

		private Activity activiy;
		private List<String> catidlist;
		private Map pages = new HashMap();

		public MailboxFragPagerAdapter(Activity act, List<String> catidlist) {
			this.activiy = act;
			this.catidlist = catidlist;
			mappage = new HashMap<String, Integer>();
			
			for (String string : catidlist) {
				mappage.put(string, 1);
			}
		}

		@Override
		public int getCount() {
			return catidlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			final String catid = catidlist.get(position);
			View viewItem = null;
			
			// A cached page is only re-added to the container, with no new request.
			if (pages.containsKey(position)) {
				viewItem = (View) pages.get(position);
				container.addView(viewItem);
			} else {
				viewItem = LayoutInflater.from(container.getContext())
						.inflate(R.layout.mail_info_frag_vp_item, container, false);
				final PullToRefreshListView list = (PullToRefreshListView) viewItem
						.findViewById(R.id.list_article);

				ListView lvTemp = list.getRefreshableView();
				lvTemp.setSelector(getResources().getDrawable(R.drawable.base_listview_selector));

				final MailListAdapter contentAdapter = new MailListAdapter(activiy,catid);
				registerForContextMenu(list);
				//加上下拉刷新
				list.setPullLoadEnabled(true);
				list.setPullRefreshEnabled(true);
				lvTemp.setAdapter(contentAdapter);
				lvTemp.setTextFilterEnabled(true);
				//listview分割线
				lvTemp.setDividerHeight(20);
				list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down restarts the category at page 1, and a pull-up advances its
						// page by one before loading.
						mappage.put(catid, 1);
						loadListData(catid, contentAdapter, list);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						mappage.put(catid, (mappage.get(catid))+1);
						loadListData(catid, contentAdapter, list);

					}
				});
				
				//列表项点击
				lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(activiy,MailContentActivity.class);
						// Passes the bean that the list adapter stored on the row view under the
						// trouble_brief tag.
						intent.putExtra("content", (MailboxBean)view.getTag(R.id.trouble_brief));
						activiy.startActivity(intent);
					}
					
				});
				
				// A newly built page loads page 1 straight away, because the adapter constructor
				// has set the counter to 1.
				loadListData(catid, contentAdapter, list);
				pages.put(position, viewItem);
				container.addView(viewItem);
			}
			return viewItem;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached and stays in pages, so its data is still there when the
			// page comes back.
			container.removeView((View) pages.get(position));
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// Back closes the screen; search and release each open their own activity.
		switch (v.getId()) {
			case R.id.mailbox_back:
				finish();
				break;
				
			case R.id.mailbox_search:
				intent = new Intent(this,MailSearchActivity.class);
				startActivity(intent);
				break;
				
			case R.id.mailbox_release:
				intent = new Intent(this,MailReleaseActivity.class);
				startActivity(intent);
				break;
	
			default:
				break;
			}
	}	
}
