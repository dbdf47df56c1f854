package com.galdefen.business.sys.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.dao.PubClsDao;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.domian.PubClsBean;
import com.galdefen.business.sys.request.InfoDataRequest;
import com.galdefen.business.sys.view.activity.InfoContentActivity;
import com.galdefen.business.sys.view.adapter.InfoContentAdapter;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNewsShowFragment extends Fragment implements View.OnClickListener { 
	
	ViewPager viewPager;
	TextView tvTitle;
	LinearLayout titlebar;
	TextView firstBtn;
	LinearLayout mGuideView;
	ViewGroup mNavigationView;
	HorizontalScrollView mHSV;		
	ListView lv;
	View view;
	
	JSONArray jHeaderArray;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_base_sys_infopub,null);
		viewPager=(ViewPager) view.findViewById(R.id.view_pager);
		tvTitle=(TextView) view.findViewById(R.id.title);
		
		viewPager.setVisibility(View.VISIBLE);
		titlebar = (LinearLayout)view.findViewById(R.id.ll_titlebar);
		titlebar.setVisibility(View.VISIBLE);
		mNavigationView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info_show_top, null);
		mNavigationView.getChildAt(0).setBackgroundResource(R.color.global_background);
		mNavigationView.setDrawingCacheEnabled(true);
		firstBtn = (TextView) mNavigationView.findViewById(R.id.firstBtn);
		mGuideView = (LinearLayout) mNavigationView.findViewById(R.id.scroll_layout);
		mHSV = (HorizontalScrollView) mNavigationView.findViewById(R.id.scrollrecomitemview);
		mHSV.setHorizontalScrollBarEnabled(false);
		tvTitle.setText(R.string.base_new);
		InfoDataRequest.getInfoHeaderData("1","2", headerHandler, getActivity(), new HttpSetting(false));
		return view;
	}
	 ////////////////////////点击选项卡部分////////////////////////////////////	
	public Handler headerHandler = new Handler(){
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);				
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				JSONObject jObject = (JSONObject) msg.obj;
				JSONArray jArray = jObject.optJSONArray("data");
				PubClsDao.insertPubClsData(jArray);
				break;
			case 0:
				ToastUtil.showMessage(getActivity(), "服务器返回数据异常");
				break;
			}
			List<PubClsBean> listBean = PubClsDao.queryClsList();
			List catidlist=new ArrayList();
			for(int i=0;i<listBean.size();i++){
				PubClsBean pubClsBean = listBean.get(i);
				String catid = pubClsBean.getClsId()+"";
				catidlist.add(catid);
				TextView tabButton = new TextView(getActivity());
				//初始选中状态
				if(i==0){
					tabButton.setSelected(true);
					tabButton.setTextColor(getResources().getColor(R.color.nav_selected));
				}else{
					tabButton.setTextColor(getResources().getColor(R.color.news_tabcolorselector));
				}
				tabButton.setLayoutParams(firstBtn.getLayoutParams());
				tabButton.setGravity(Gravity.CENTER);
				String catname=pubClsBean.getClsName();
				tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstBtn.getTextSize());
				tabButton.setText(catname);
				tabButton.setTag(R.id.index, i);
				tabButton.setTag(R.id.catid,catid);// 设置类型ID
				tabButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LinearLayout parent = (LinearLayout) v.getParent();
						for(int i= 0;i<parent.getChildCount();i++){
							parent.getChildAt(i).setSelected(false);;
							((TextView)parent.getChildAt(i)).setTextColor(getResources().getColor(R.color.news_tabcolorselector));
						}
						v.setSelected(true);
						((TextView)v).setTextColor(getResources().getColor(R.color.nav_selected));
						int index = (Integer)v.getTag(R.id.index);
						viewPager.setTag(R.id.catid, v.getTag(R.id.catid));
						viewPager.setCurrentItem(index,true);
					}
				});
				tabButton.setBackgroundResource(R.drawable.base_news_btnl);
				mGuideView.addView(tabButton);
				viewPager.setAdapter(new NewsFragmentPagerAdapter(getActivity(), catidlist));
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
					@Override
					public void onPageScrollStateChanged(int state) {}
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
					@Override
					public void onPageSelected(int index) {
						for(int i=1;i<mGuideView.getChildCount();i++){
							mGuideView.getChildAt(i).setSelected(false);
							((TextView)mGuideView.getChildAt(i)).setTextColor(getResources().getColor(R.color.news_tabcolorselector));
						}
						((TextView)mGuideView.getChildAt(index+1)).setTextColor(getResources().getColor(R.color.nav_selected));
						mGuideView.getChildAt(index+1).setSelected(true);
						TextView v = (TextView) mGuideView.getChildAt(index);
						Rect mTempRect = new Rect();
						v.getDrawingRect(mTempRect);
						mTempRect.width();			
						if(index>lastSel){
							mHSV.scrollBy(80, 0);
						}else{
							mHSV.scrollBy(-80, 0);
						}   
						lastSel = index;
					}				
				});
			}
			firstBtn.setVisibility(View.GONE);
			titlebar.addView(mNavigationView);
		};};
	int lastSel = 0;
	
  /**
   * pagerAdapter
   * 
   */
    public class NewsFragmentPagerAdapter extends PagerAdapter {
    	List catidlist;
    	Activity activity;
        private Map pages = new HashMap();  
  
        public NewsFragmentPagerAdapter(Activity act,List catidlist) {
        	activity=act;
        	this.catidlist=catidlist;
        }
  
        @Override  
        public int getCount() {  
            return catidlist.size();  
        }   
       // 当前显示的item 
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {
        	final String catid=(String) catidlist.get(position);
            View viewItem = null;
            if (pages.containsKey(position)) {  
                viewItem = (View) pages.get(position);  
                container.addView(viewItem);  
            } else {  
            	viewItem = (View) LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_viewpager_item, container, false);
            	final PullToRefreshListView list=(PullToRefreshListView) viewItem.findViewById(R.id.list_article);
            	final ListView lvTemp = list.getRefreshableView();                           
            	final InfoContentAdapter contentAdapter=new InfoContentAdapter(getActivity(),catid);
            	registerForContextMenu(list);
            	lvTemp.setDivider(getResources().getDrawable(R.drawable.refresh_divider_bg));
            	lvTemp.setAdapter(contentAdapter);
            	lvTemp.setTextFilterEnabled(true);
            	list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            		@Override
            		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            			loadListData(catid,contentAdapter);
            			list.onPullDownRefreshComplete();
            		}                                   
            		@Override
            		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            			list.onPullUpRefreshComplete();
            		}
            	});
            	lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            		@Override
            		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            			Intent intent = new Intent(activity,InfoContentActivity.class);
            			NewsListBean bean=(NewsListBean) view.getTag(R.id.info_abstract);
            			intent.putExtra("content",bean);
            			activity.startActivity(intent);
            		}
            	});
            	loadListData(catid,contentAdapter);
                pages.put(position, viewItem);  
                container.addView(viewItem);  
            } 
            return viewItem;  
        }  

        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            container.removeView((View) pages.get(position));  
        }  
  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return view == object;  
        }  
    } 
	
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	/**
	 * 
	 * loadListData(加载list数据 )
	 * 根据新闻类型更新数据
	 * 
	 * @param catid 新闻类型ID
	 * @param contentAdapter 列表适配器
	 */
	public void loadListData(final String catid, final InfoContentAdapter contentAdapter){
		JSONObject biz = new JSONObject();
		try { 
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("begTime", NewsListDao.queryInfoContactMaxTime(catid));
			biz.put("infoCls", catid);
		} catch (JSONException e) {e.printStackTrace();} 
		InfoDataRequest.getInfoListData(biz, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					JSONObject jObject;
					JSONArray jArray;
					switch (msg.what) {
					case 1://获取服务数据成功后存入本地数据库
						jObject = (JSONObject) msg.obj;
						jArray = jObject.optJSONArray("data");
						NewsListDao.insertNewsListData(jArray);
						break;
					case 0:
						ToastUtil.showMessage(getActivity(), "服务器返回数据异常");
						break;
					}
					List<NewsListBean> listBean = NewsListDao.queryNewsList(catid);

					contentAdapter.setContentData(listBean);
					contentAdapter.notifyDataSetChanged();
				};
			} , getActivity(), new HttpSetting(false));
	}
}
