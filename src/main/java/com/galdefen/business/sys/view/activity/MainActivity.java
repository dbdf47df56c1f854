/*
 * Runs the app's main screen: a bottom bar of five tabs whose clicks go through onClick into
 * SwitchActivity, which swaps fragments inside the details FrameLayout by hiding the current one
 * and adding or showing the target. Each fragment is created once, on first use, and then reused.
 * onCreate also registers a JPush alias and starts background requests. Their Handlers write the
 * replies into DAOs or SharedPreferences through SPUtil. A broadcast receiver asks the notify
 * fragment to refresh. The index field records the last switch target and is shared with the
 * back-key, pause and web-view reload logic.
 */
package com.galdefen.business.sys.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galdefen.R;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.dao.NotifyCommentDao;
import com.galdefen.business.sys.request.InfoDataRequest;
import com.galdefen.business.sys.request.NotifyCommentRequest;
import com.galdefen.business.sys.request.PersonInfoRequest;
import com.galdefen.business.sys.view.fragment.MainHostPageFragment;
import com.galdefen.business.sys.view.fragment.MainLifeHomepageFragment;
import com.galdefen.business.sys.view.fragment.MainMineFragment;
import com.galdefen.business.sys.view.fragment.MainNewsShowFragment;
import com.galdefen.business.sys.view.fragment.MainNotifyFragment;
import com.galdefen.business.sys.view.fragment.MainOAFragment;
import com.galdefen.business.sys.view.fragment.MainStudyFragment;
import com.galdefen.business.sys.view.fragment.SchoolContactFragment;
import com.galdefen.business.sys.view.fragment.SchoolInfoFragment;
import com.galdefen.business.sys.view.fragment.SchoolMapFragment;
import com.galdefen.business.sys.view.fragment.SchoolProFragment;
import com.galdefen.business.sys.view.fragment.SchoolViewFragment;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * The tab views are kept as parallel sets of five, numbered in bar order; tab N here is id N-1
	 * in SwitchActivity.
	 */
	TextView tvTab1, tvTab2, tvTab3, tvTab4, tvTab5;
	ImageView ivTab1, ivTab2, ivTab3, ivTab4, ivTab5;
	RelativeLayout rlTab1, rlTab2, rlTab3, rlTab4, rlTab5;
	private FrameLayout details;
	/**
	 * onCreate sets this static reference, so it points at the most recently created instance.
	 */
	public static MainActivity mainActivity;
	private Resources resources;
	Context act = MainActivity.this;
	/**
	 * onResume refreshes this from the stored person type before deciding whether tab 4 is
	 * visible.
	 */
	private static int USER_TYPE=0;
	private static final String TAG = "极光推送";
	
	BroadcastReceiver informationSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver does nothing while notifyFragment is null.
            if(notifyFragment != null)
            {
            	notifyFragment.updateNotify();
            }
        }
    };
	
	public Handler notifyComHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONArray jArray = null;
			// Only what == 1 is handled, and then obj must be a JSONObject. optJSONArray gives
			// null when "data" is missing or is not an array, so the DAO can receive null.
			switch (msg.what) {
			case 1:
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				NotifyCommentDao.insertNotifyComData(jArray);
				break;
			default:
				break;
			}
		}

	};
	public Handler inforHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONArray jArray = null;
			switch (msg.what) {
			case 1:
				jArray = ((JSONObject) msg.obj).optJSONArray("data");
				NewsListDao.insertNewsListData(jArray);
				break;
			default:
				break;
			}
		}
	};
	public Handler msgParentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject = ((JSONObject) msg.obj).optJSONObject("data");
				if (null != jObject) {
					JSONArray jsonArray = new JSONArray();
					// optString returns an empty string for a missing key, so this comparison
					// cannot throw. Only a user of type "3" has text4 and userClassId stored as
					// the child id and child class id.
					if(jObject.optString("userType").equals("3")){
						SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_ID, jObject.optString("text4"));
						SPUtil.putString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID, jObject.optString("userClassId"));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_main);
		mainActivity = MainActivity.this;
		resources = getResources();
		findView();
		// fragmentManager must be set before the performClick below, because the click ends in
		// SwitchActivity, which begins a transaction on it.
		fragmentManager = getSupportFragmentManager();
		
		// The simulated click on tab 1 highlights that tab and shows the home fragment as the
		// first screen; findView must already have attached the listener.
		rlTab1.performClick();
		
		JPushInterface.init(getApplicationContext());
		// The alias is the stored person id as text; with nothing stored it is "0".
		String alias =  SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0)+"";
		JPushInterface.setAlias(this, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});
		// Notify comments are fetched only when logged in. Person info is fetched only for type 3,
		// because its handler only stores child data for that type.
		if(SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
			initNotifyComment();
		}
		
		initInformation();
		if (SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 3) {
			initMineMsg();
		}
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ccy.jpush.information.sync");
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired.
        registerReceiver(informationSyncReceiver, intentFilter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		USER_TYPE = SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0);
		// Tab 4 is shown only for types other than 0, 1 and 3; for example, type 2 shows it and
		// type 3 hides it. Because this runs in onResume, a login that changes the type takes
		// effect when the user returns here.
		if (USER_TYPE!=1 && USER_TYPE!=3 && USER_TYPE!=0) {
			rlTab4.setVisibility(View.VISIBLE);
		}else {
			rlTab4.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(informationSyncReceiver);
	}
	

	/**
	 * Each request builder fills a JSON body with an optCode and, where needed, the stored user
	 * id. A JSONException is only printed, and the request is still sent with whatever fields were
	 * put.
	 */
	void initNotifyComment() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "6");
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("comType", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NotifyCommentRequest.getNotifyComListData(biz, notifyComHandler, this,
				new HttpSetting(false));
	}
	
	public void initInformation() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InfoDataRequest.getInfoListData(biz, inforHandler, this,
				new HttpSetting(false));
	}
	void initMineMsg() {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "4");
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PersonInfoRequest.setPersonInfo(biz, msgParentHandler, this,
				new HttpSetting(false));
	}

	public void findView() {
		tvTab1 = (TextView) findViewById(R.id.txt_tab1);
		tvTab2 = (TextView) findViewById(R.id.txt_tab2);
		tvTab3 = (TextView) findViewById(R.id.txt_tab3);
		tvTab4 = (TextView) findViewById(R.id.txt_tab4);
		tvTab5 = (TextView) findViewById(R.id.txt_tab5);

		rlTab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
		rlTab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
		rlTab3 = (RelativeLayout) findViewById(R.id.rl_tab3);
		rlTab4 = (RelativeLayout) findViewById(R.id.rl_tab4);
		rlTab5 = (RelativeLayout) findViewById(R.id.rl_tab5);

		ivTab1 = (ImageView) findViewById(R.id.iv_tab1);
		ivTab2 = (ImageView) findViewById(R.id.iv_tab2);
		ivTab3 = (ImageView) findViewById(R.id.iv_tab3);
		ivTab4 = (ImageView) findViewById(R.id.iv_tab4);
		ivTab5 = (ImageView) findViewById(R.id.iv_tab5);

		details = (FrameLayout) findViewById(R.id.details);
		rlTab1.setOnClickListener(this);
		rlTab2.setOnClickListener(this);
		rlTab3.setOnClickListener(this);
		rlTab4.setOnClickListener(this);
		rlTab5.setOnClickListener(this);
	}
	
	/**
	 * Holds the time of the last back press that showed the exit toast. Starting at 0 guarantees
	 * that the first press is treated as a fresh one.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For index 5 or 6 the web view is reloaded first. If more than 2000 ms have passed since
		// exitTime, index 5 to 10 returns to the home fragment, and any other index shows the
		// toast and stores the time. A press within 2000 ms finishes the activity. Example: a
		// toast at 10000 ms and a press at 11500 ms gives 1500, which is not over 2000, so the
		// activity exits; a press at 12500 ms would show the toast again.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(index==5 || index==6){
				closeWebView();
			}
			
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				if (index == 5 || index == 6 || index == 7 || index == 8 || index == 9 || index == 10) {
					SwitchActivity(0);
				} else {
					ToastUtil.showMessage(act, "再按一次返回退出应用");
					exitTime = System.currentTimeMillis();
				}
			} else {
				finish();
				System.gc();
			}
			// Returning true consumes the back key, so the default handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Tab 1 sets its own highlight here because SwitchActivity(0) does not touch the tab icons
		// or colours; tabs 2 to 5 are highlighted inside SwitchActivity.
		if (viewId == R.id.rl_tab1) {
			ivTab1.setImageResource(R.drawable.base_main_tab1_press);
			ivTab2.setImageResource(R.drawable.base_main_tab2);
			ivTab3.setImageResource(R.drawable.base_main_tab3);
			ivTab4.setImageResource(R.drawable.base_main_tab4);
			ivTab5.setImageResource(R.drawable.base_main_tab5);
			
			tvTab1.setTextColor(resources.getColor(R.color.tab_select));
			tvTab2.setTextColor(Color.BLACK);
			tvTab3.setTextColor(Color.BLACK);
			tvTab4.setTextColor(Color.BLACK);
			tvTab5.setTextColor(Color.BLACK);
			
			SwitchActivity(0);
		} else if (viewId == R.id.rl_tab2) {
			// When not logged in, LoginActivity opens and the current fragment and highlight stay
			// as they are.
			if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
				Intent intent = new Intent(act, LoginActivity.class);
				startActivity(intent);
				return;
			} else {
				SwitchActivity(1);
			}
		} else if (viewId == R.id.rl_tab3) {
			SwitchActivity(2);
		} else if (viewId == R.id.rl_tab4) {
			
			SwitchActivity(3);
		} else if (viewId == R.id.rl_tab5) {
			
			SwitchActivity(4);
		}
	}

	/**
	 * mCurrFragment is the fragment currently shown in details; each switch hides it before
	 * showing or adding the target.
	 */
	Fragment mCurrFragment;
	MainHostPageFragment homePageFragment;
	MainStudyFragment studyFragment;
	MainNewsShowFragment newsShowFragment;
	MainLifeHomepageFragment lifeFragment;
	MainOAFragment mainOAFragment;
	MainMineFragment mineFragment;
	MainNotifyFragment notifyFragment;
	SchoolInfoFragment schoolInfoFragment;
	SchoolProFragment schoolProFragment;
	SchoolMapFragment schoolMapFragment;
	SchoolContactFragment schoolContactFragment;
	SchoolViewFragment schoolViewFragment;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Last id passed to SwitchActivity; onKeyDown, onPause and closeWebView read it.
	 */
	private int index;
	/**
	 * Ids 0 to 4 map to the home, study, life, OA and mine fragments; any other id only updates
	 * index. Each branch creates its fragment if it is null. A fragment not yet added is added
	 * into details after hiding the current one; an added one is shown after hiding the current
	 * one. Example: switching 0, then 2, then 0 adds home, then hides home and adds life, then
	 * hides life and shows the existing home.
	 */
	public void SwitchActivity(final int id, int... isHome) {
	index = id; 
		if (0 == id) {
			if (homePageFragment == null) {
				homePageFragment = new MainHostPageFragment();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			if (!homePageFragment.isAdded()) { // 先判断是否被add过
				if (mCurrFragment != null) {
					fragmentTransaction.hide(mCurrFragment);
				}
				fragmentTransaction.add(R.id.details, homePageFragment)
						.commit(); // 隐藏当前的fragment,add下一个到Activity中
			} else {
				fragmentTransaction.hide(mCurrFragment)
						.show(homePageFragment).commit(); // 隐藏当前的fragment，显示下一个
			}
			// The shown fragment is recorded after commit so the next switch knows which one to
			// hide.
			mCurrFragment = homePageFragment;
			
		} else if (1 == id) {
			
			ivTab2.setImageResource(R.drawable.base_main_tab2_press);
			ivTab1.setImageResource(R.drawable.base_main_tab1);
			ivTab3.setImageResource(R.drawable.base_main_tab3);
			ivTab4.setImageResource(R.drawable.base_main_tab4);
			ivTab5.setImageResource(R.drawable.base_main_tab5);
			
			tvTab2.setTextColor(resources.getColor(R.color.tab_select));
			tvTab1.setTextColor(Color.BLACK);
			tvTab3.setTextColor(Color.BLACK);
			tvTab4.setTextColor(Color.BLACK);
			tvTab5.setTextColor(Color.BLACK);
			
			if (studyFragment == null) {
				studyFragment = new MainStudyFragment();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			if (!studyFragment.isAdded()) { // 先判断是否被add过
				if (mCurrFragment != null)
					fragmentTransaction.hide(mCurrFragment);
				fragmentTransaction.add(R.id.details, studyFragment).commit(); // 隐藏当前的fragment,add下一个到Activity中
			} else {
				fragmentTransaction.hide(mCurrFragment).show(studyFragment)
						.commit(); // 隐藏当前的fragment，显示下一个
			}
			mCurrFragment = studyFragment;
			
		} else if (2 == id) {
			ivTab3.setImageResource(R.drawable.base_main_tab3_press);
			ivTab1.setImageResource(R.drawable.base_main_tab1);
			ivTab2.setImageResource(R.drawable.base_main_tab2);
			ivTab4.setImageResource(R.drawable.base_main_tab4);
			ivTab5.setImageResource(R.drawable.base_main_tab5);
			
			tvTab3.setTextColor(resources.getColor(R.color.tab_select));
			tvTab1.setTextColor(Color.BLACK);
			tvTab2.setTextColor(Color.BLACK);
			tvTab4.setTextColor(Color.BLACK);
			tvTab5.setTextColor(Color.BLACK);
			
			if (lifeFragment == null) {
				lifeFragment = new MainLifeHomepageFragment();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			if (!lifeFragment.isAdded()) { // 先判断是否被add过
				if (mCurrFragment != null) {
					fragmentTransaction.hide(mCurrFragment);
				}
				fragmentTransaction.add(R.id.details, lifeFragment).commit(); // 隐藏当前的fragment,add下一个到Activity中
			} else {
				fragmentTransaction.hide(mCurrFragment).show(lifeFragment).commit(); // 隐藏当前的fragment，显示下一个
			}
			mCurrFragment = lifeFragment;
		} else if (3 == id) {
			
			ivTab4.setImageResource(R.drawable.base_main_tab4_press);
			ivTab2.setImageResource(R.drawable.base_main_tab2);
			ivTab3.setImageResource(R.drawable.base_main_tab3);
			ivTab1.setImageResource(R.drawable.base_main_tab1);
			ivTab5.setImageResource(R.drawable.base_main_tab5);
			
			tvTab4.setTextColor(resources.getColor(R.color.tab_select));
			tvTab1.setTextColor(Color.BLACK);
			tvTab2.setTextColor(Color.BLACK);
			tvTab3.setTextColor(Color.BLACK);
			tvTab5.setTextColor(Color.BLACK);
			
			if (mainOAFragment == null) {
				mainOAFragment = new MainOAFragment();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			if (!mainOAFragment.isAdded()) { // 先判断是否被add过
				if (mCurrFragment != null) {
					fragmentTransaction.hide(mCurrFragment);
				}
				fragmentTransaction.add(R.id.details, mainOAFragment).commit(); // 隐藏当前的fragment,add下一个到Activity中
			} else {
				fragmentTransaction.hide(mCurrFragment).show(mainOAFragment).commit(); // 隐藏当前的fragment，显示下一个
			}
			mCurrFragment = mainOAFragment;
		} else if (4 == id) {
			
			ivTab5.setImageResource(R.drawable.base_main_tab5_press);
			ivTab2.setImageResource(R.drawable.base_main_tab2);
			ivTab3.setImageResource(R.drawable.base_main_tab3);
			ivTab4.setImageResource(R.drawable.base_main_tab4);
			ivTab1.setImageResource(R.drawable.base_main_tab1);
			
			tvTab5.setTextColor(resources.getColor(R.color.tab_select));
			tvTab2.setTextColor(Color.BLACK);
			tvTab3.setTextColor(Color.BLACK);
			tvTab4.setTextColor(Color.BLACK);
			tvTab1.setTextColor(Color.BLACK);
			
			if (mineFragment == null) {
				mineFragment = new MainMineFragment();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			if (!mineFragment.isAdded()) { // 先判断是否被add过
				if (mCurrFragment != null) {
					fragmentTransaction.hide(mCurrFragment);
				}
				fragmentTransaction.add(R.id.details, mineFragment).commit(); // 隐藏当前的fragment,add下一个到Activity中
			} else {
				fragmentTransaction.hide(mCurrFragment).show(mineFragment).commit(); // 隐藏当前的fragment，显示下一个
			}
			mCurrFragment = mineFragment;
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is deliberately not saved.
	}
	
	@Override
	protected void onPause() {
		// The reload runs before super.onPause, and only when a switch target of 5 or 6 is active
		// and SchoolInfoFragment's static webView exists.
		if((index==5 || index==6) && null != SchoolInfoFragment.webView){
			SchoolInfoFragment.webView.reload();
		}
		super.onPause();
	}
	
	/**
	 * Called from onKeyDown; it applies the same index and null check as onPause, so it has no
	 * effect on tabs 0 to 4.
	 */
	public void closeWebView(){
		if((index==5 || index==6) && null != SchoolInfoFragment.webView){
			SchoolInfoFragment.webView.reload();
		}
	}
}
