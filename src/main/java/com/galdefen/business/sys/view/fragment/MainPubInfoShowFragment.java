/*
 * Builds the information screen: category tabs come from a server request, each tab maps to a
 * ViewPager page holding a pull-to-refresh list, and a publish button opens menus for photo or
 * text posts. headerHandler turns the category reply into buttons and a NewsFragmentPagerAdapter
 * over the same id list, and tab clicks and page swipes keep the selected button and the current
 * page in step. Each page calls loadListData, which fetches rows, saves them through NewsListDao
 * and then refills its adapter from that store. Photos from the camera or the picker are
 * compressed and passed, comma-joined, to InfoPubActivity.
 */
package com.galdefen.business.sys.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.request.InfoDataRequest;
import com.galdefen.business.sys.view.activity.InfoContentActivity;
import com.galdefen.business.sys.view.activity.InfoPubActivity;
import com.galdefen.business.sys.view.adapter.InfoContentAdapter;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.FileUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.MenuBottomPopView;
import com.galdefen.core.widget.MenuTopPopView;
import com.galdefen.core.widget.gallery.Bimp;
import com.galdefen.core.widget.gallery.PickPhotoActivity;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase.OnRefreshListener;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：发布信息的主界面
 */
@SuppressLint("WrongViewCast") public class MainPubInfoShowFragment extends Fragment implements OnClickListener{
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int ACT_PUB_MSG = 0;
	private static final int ACT_GET_PHOTO = 1;
	private static final int ACT_TAKE_PHOTO = 2;
	
	private static final int SELECT_IMG = 10001;
	
	ViewGroup mNavigationView;// 装得是顶部导航按钮的容器
    LinearLayout mGuideView;// 装得是顶部导航按钮的容器
    
	View view;
	Button btnPub;
	
	LinearLayout titlebar;
	private MenuTopPopView topPopMenu;
	private MenuBottomPopView imagePopMenu;
	/**
	 * Holds the camera output path between starting the capture and handling its result, because
	 * the capture reply carries no path back.
	 */
	String tempFilepath = "";
	/**
	 * Index of the last selected page, used to choose which way the tab strip scrolls.
	 */
	int lastSel = 0;
    ViewPager viewPager; // 用来放置界面切换
    HorizontalScrollView mHSV;
    Button firstBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_base_sys_info_pub, null);
		
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager.setVisibility(View.VISIBLE);
		
		titlebar = (LinearLayout) view.findViewById(R.id.ll_titlebar);
		titlebar.setVisibility(View.VISIBLE);
		//获得发布信息的顶部目录 包括默认的
		mNavigationView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info_show_top, null);
		mNavigationView.getChildAt(0).setBackgroundResource(R.color.global_background);
		mNavigationView.setDrawingCacheEnabled(true);
		// firstBtn acts as a template: its layout params and text size are copied to every
		// category button, and it is hidden once they are built.
		firstBtn=(Button)mNavigationView.findViewById(R.id.firstBtn);
		mGuideView = (LinearLayout) mNavigationView.findViewById(R.id.scroll_layout);
		mHSV = (HorizontalScrollView) mNavigationView.findViewById(R.id.scrollrecomitemview);
		mHSV.setHorizontalScrollBarEnabled(false);//水平滚动条不显示。
		
		//请求发布信息的类别数据
		InfoDataRequest.getInfoHeaderData("1", "1", headerHandler, getActivity(), new HttpSetting(false));

		//初始化控件  
		btnPub = (Button) view.findViewById(R.id.btn_pub);
		btnPub.setOnClickListener(this);
		//初始化发布菜单弹出控件
		topPopMenu = new MenuTopPopView(getActivity(), R.id.info_pub
				,new String[]{"照片分享","发表文字"}
				, new int[2]) {
			@Override
			public void onPopClick(int postion) {
				switch (postion) {
				case 0:
					// imagePopMenu is assigned later in this method but before any menu can be
					// clicked, so it is set when this runs.
					imagePopMenu.show();
					break;
				case 1:
					// A text post opens the editor with stype "text", and its result comes back
					// under ACT_PUB_MSG.
					Intent intent = new Intent(getActivity(), InfoPubActivity.class);
					intent.putExtra("stype", "text");
					startActivityForResult(intent, ACT_PUB_MSG);
					break;
				}
				super.onPopClick(postion);
			}
		};
		
		//菜单弹出对话框生成
		imagePopMenu = new MenuBottomPopView(getActivity(), 
				R.id.info_pub, new String[]{"拍照","从手机相册选择"}) {
			@Override
			public void onPopClick(int postion) {
				super.onPopClick(postion);
				if (postion == 0) {
					// The capture writes to a fresh temp file named by FileUtil and passed as
					// EXTRA_OUTPUT.
					Intent itt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					tempFilepath = FileUtil.getTempFileName();
					itt.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilepath)));
					startActivityForResult(itt, ACT_TAKE_PHOTO);
				}else {
					// The in-app picker returns its chosen paths through Bimp.drr rather than
					// through the result intent.
					Intent intent = new Intent(getActivity(), PickPhotoActivity.class);
					intent.putExtra("type", "0");
					startActivityForResult(intent, ACT_GET_PHOTO);
				}
			}
		};
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pub:
			topPopMenu.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished capture is run through comPressNewPath with "0" and sent to the editor as a
		// single image.
		if(requestCode == ACT_TAKE_PHOTO && resultCode == Activity.RESULT_OK){
			Intent intent = new Intent(getActivity(), InfoPubActivity.class);
			intent.putExtra("stype", "image");
			tempFilepath = UtilMethod.comPressNewPath(tempFilepath , "0");
			intent.putExtra("imgPaths", tempFilepath);
			startActivityForResult(intent, ACT_PUB_MSG);
	    }else if (requestCode == ACT_GET_PHOTO && resultCode == 1) {
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				// Each path is compressed with its index as the second argument and followed by a
				// comma. For two picks this yields "p0,p1,", and the trailing comma is cut below.
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = UtilMethod.comPressNewPath(Bimp.drr.get(i), String.valueOf(i));
					picturePaths += path+",";
				}
				// The shared list is cleared so the next pick starts empty.
				Bimp.drr.clear();
				if (!"".equals(picturePaths)) {
					picturePaths = picturePaths.substring(0, picturePaths.length() - 1);
				}
				Intent intent = new Intent(getActivity(), InfoPubActivity.class);
				intent.putExtra("stype", "image");
				intent.putExtra("imgPaths", picturePaths);
				startActivityForResult(intent, ACT_PUB_MSG);
			}else {
				ToastUtil.showMessage(getActivity(), "您还未选择图片");
			}
		}
	}
	
	/**
	 * 发布的信息的类别数据
	 */
	public Handler headerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Replies can arrive after the fragment is detached. Without an activity there are no
			// resources or toasts, so the reply is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			// what 0 is a failed request. what 1 carries a JSON object whose data array lists
			// categories by clsId and clsName.
			case 0:
				ToastUtil.showMessage(getActivity(), "服务器返回数据异常");
				break;
			case 1:
				JSONObject rjson = (JSONObject) msg.obj;
				JSONArray jArray = rjson.optJSONArray("data");
				ArrayList<String> catidlist = new ArrayList<String>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsObj = jArray.optJSONObject(i);
					final String catid = jsObj.optString("clsId");
					Button button = new Button(getActivity());
					// Only the first category starts out selected.
					if(i == 0){
						button.setSelected(true);
						button.setTextColor(getResources().getColor(R.color.gray_select));
					}else {
						button.setTextColor(getResources().getColor(R.color.news_tabcolorselector));
					}
					button.setLayoutParams(firstBtn.getLayoutParams());
					final String catname = jsObj.optString("clsName");
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstBtn.getTextSize());
					button.setText(catname);

					// Each button carries its page index and category id as tags, and its click
					// listener reads both.
					button.setTag(R.id.index, i);
					button.setTag(R.id.catid, catid);
					catidlist.add(catid);
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the selection on every sibling, marks this button, records
							// its category id on the ViewPager tag and scrolls smoothly to its
							// page.
							LinearLayout parent = (LinearLayout)v.getParent();
							for (int i = 0; i < parent.getChildCount(); i++) {
								parent.getChildAt(i).setSelected(false);
								((Button)parent.getChildAt(i)).setTextColor(
										getResources().getColor(R.color.news_tabcolorselector));
							}
							v.setSelected(true);
							((Button)v).setTextColor(getResources().getColor(R.color.nav_selected));
							int pos = (Integer) v.getTag(R.id.index);
							viewPager.setTag(R.id.catid, v.getTag(R.id.catid));
							viewPager.setCurrentItem(pos, true);
						}
					});
					button.setBackgroundResource(R.drawable.base_news_btnl);
					
					//接下来是添加
					mGuideView.addView(button);
					// The adapter and page listener are replaced on each pass. The adapter shares
					// catidlist, so the one left after the loop covers every category.
					viewPager.setAdapter(new NewsFragmentPagerAdapter(getActivity(), catidlist) );
					viewPager.setOnPageChangeListener(new OnPageChangeListener() {
						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
						@Override
						public void onPageSelected(int position) {
							//所有的按钮初始化状态，并选中被选中的
							for (int i = 1; i < mGuideView.getChildCount(); i++) {
								mGuideView.getChildAt(i).setSelected(false);
								((Button)mGuideView.getChildAt(i)).setTextColor(
										getResources().getColor(R.color.news_tabcolorselector));
							}
							((Button) mGuideView.getChildAt(position+1)).setTextColor(
									getResources().getColor(R.color.nav_selected));
							mGuideView.getChildAt(position+1).setSelected(true);
							Button button = (Button) mGuideView.getChildAt(position);
							Rect mTempRect  = new Rect();
							button.getDrawingRect(mTempRect);
							// 这段代码仅仅是为了移动导航栏
							final int moveSize = 80;
							// The strip moves a fixed 80 pixels per change, however many pages
							// were jumped. Going from page 1 to 3 scrolls 80 right, and then going
							// to 0 scrolls 80 left.
							if (position > lastSel) {// 左滑
								mHSV.scrollBy(moveSize, 0);
							} else {
								mHSV.scrollBy(-moveSize, 0);
							}
							lastSel = position;
						}
						
						@Override
						public void onPageScrollStateChanged(int state) {}
					});	
				}
				// The template is hidden and the strip is attached to the title bar only after a
				// successful reply, so a failed request leaves no tabs.
				firstBtn.setVisibility(View.GONE);
				// 将导航标签栏放在标题栏中
				titlebar.addView(mNavigationView);
			}
		};
	};
	
	//加载栏目
	public void loadListData(final String catid, final InfoContentAdapter contentAdapter) {
		
		// Builds the list request for one category, with status "1" and an empty begTime.
		JSONObject rb = new JSONObject();
		try {
			rb.put("infoStatus","1" );
			rb.put("optCode", "3"); 
			rb.put("begTime","");
			rb.put("infoCls", catid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//列表数据处理
		Handler hdl = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					ToastUtil.showMessage(getActivity(), "服务器返回数据异常");
					break;
				case 1:
					JSONObject newslist = (JSONObject) msg.obj;
					JSONArray jArray = newslist.optJSONArray("data");
					NewsListDao.insertNewsListData(jArray);
					break;
				}
				
				
				// 然后把数据库里面的数据更新
				List<NewsListBean> listBean = NewsListDao.queryNewsList(catid);
				contentAdapter.setContentData(listBean);
				contentAdapter.notifyDataSetChanged();
			};
		};
		
		//异步查询
		InfoDataRequest.getInfoListData(rb, hdl, getActivity(), new HttpSetting(false));
		
		
	}
	/**
	 * Each page is built once and cached in pages by position. destroyItem only detaches the view,
	 * so returning to a page reuses it without loading its list again.
	 */
	public class NewsFragmentPagerAdapter extends PagerAdapter {
		// 使用HashMap保存每个实例化的实例,键为页数，值为view
		private Map pages = new HashMap();
		
		Activity pAct;
		List catidlist;
		public NewsFragmentPagerAdapter(Activity act,List catidlist) {
			pAct = act;
			this.catidlist = catidlist;
		}

		
		@Override
		public int getCount() {
			return catidlist.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final String catid = (String) catidlist.get(position);
			View viewItem ;
			//首先判断该页是否已加载过，pages为页面缓存
			if(pages.containsKey(position)){
				viewItem = (View) pages.get(position);
				container.addView(viewItem);
			}else {
				viewItem = LayoutInflater.from(container.getContext())
						.inflate(R.layout.fragment_viewpager_item,container, false);
				final PullToRefreshListView list = (PullToRefreshListView) viewItem.findViewById(R.id.list_article);
				final ListView lvTemp = list.getRefreshableView();
				
				
				final InfoContentAdapter contentAdapter = new InfoContentAdapter(getActivity(), catid);
				registerForContextMenu(list);
				lvTemp.setAdapter(contentAdapter);
				lvTemp.setTextFilterEnabled(true);
				list.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				    	// The refresh indicator is closed right after the request starts, before
				    	// the asynchronous reply arrives. A pull up only closes its indicator.
				    	loadListData(catid, contentAdapter);
				    	list.onPullDownRefreshComplete();
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				    	list.onPullUpRefreshComplete();
					}
				});	
				//列表点击事件处理
				lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int itemPosition, long id) {

						Intent intent = new Intent(pAct, InfoContentActivity.class);
						// The row view must carry its NewsListBean under tag R.id.info_abstract,
						// and that bean is passed as the content extra.
						intent.putExtra("content",(NewsListBean) itemView.getTag(R.id.info_abstract));
						pAct.startActivity(intent);
				 	}
				});
				// This first load runs once per page, when the page is first built.
				loadListData(catid, contentAdapter);
				//保存页面
				pages.put(position, viewItem);
				container.addView(viewItem);
			}
			
		 
			

			return viewItem;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the cached view from the container but keeps it in pages for later reuse.
			container.removeView((View) pages.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

	}
	
	
}
