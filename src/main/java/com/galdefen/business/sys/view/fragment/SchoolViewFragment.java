/*
 * Shows a swipeable gallery of school pictures whose file names come from the stored school info
 * record with id 3. The picture list is kept in a static field shared by all instances, and the
 * pager adapter holds its own copy. That copy is cleared and refilled whenever a new list is
 * loaded, either at once from local storage or by the handler after a server request when nothing
 * is stored. Each page is a zoomable PhotoView filled by the shared ImageLoader. The back button
 * asks MainActivity to switch to index 0.
 */
package com.galdefen.business.sys.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.SchoolBaseInfoDao;
import com.galdefen.business.sys.request.SchoolInfoRequest;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.gallery.HackyViewPager;
import com.galdefen.core.widget.gallery.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolViewFragment extends Fragment {

	Activity act;
	ViewPager mViewPager;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Because the field is static, a new instance starts its adapter with the list an earlier
	 * instance loaded, until fresh data arrive. Each load replaces the list rather than changing
	 * it in place.
	 */
	private static ArrayList<String> PICLIST = new ArrayList<String>();
	SamplePagerAdapter adapter;
	View view;
	ImageButton ibtn;
	TextView tvTitle;
	int currentPostion = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act = getActivity();

		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk. They are decoded as RGB_565, which takes two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.base_default_img)
				.cacheInMemory(true)
				// 内存缓存
				.cacheOnDisc(true)
				// 外存缓存
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		view = inflater.inflate(R.layout.fragment_school_view, null);
		view.findViewById(R.id.back).setOnClickListener(btnlisten);
		mViewPager = (HackyViewPager) view.findViewById(R.id.view_pager);
		tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setText(R.string.school_view);
		JSONObject jOjbect = SchoolBaseInfoDao.querySchoolInfo(3);
		// The adapter starts with a copy of the static list as it stands, which is empty only on
		// first use in the process.
		adapter = new SamplePagerAdapter(PICLIST);
		mViewPager.setAdapter(adapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						currentPostion = position;
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		mViewPager.setCurrentItem(0);
		if (jOjbect != null) {
			// UtilMethod.strToArrayList turns the infoFile string into file names. The static
			// field is replaced, and its contents are then copied into the adapter's own list,
			// since the adapter does not share the list it was built with.
			PICLIST = UtilMethod.strToArrayList(jOjbect.optString("infoFile"));
			adapter.picList.clear();
			adapter.picList.addAll(PICLIST);
			adapter.notifyDataSetChanged();
		} else {
			// Unlike the info page request, this one also sends infoCls 2 and sends infoId as the
			// string 3.
			JSONObject biz = new JSONObject();
			try {
				biz.put("infoStatus", "1");
				biz.put("optCode", "3");
				biz.put("infoCls", "2");
				biz.put("infoId", "3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SchoolInfoRequest.getSchoolInfoCommon(biz, handler, getActivity());
		}
		return view;
	}

	View.OnClickListener btnlisten = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.back) {
				((MainActivity) getActivity()).SwitchActivity(0);
			}
		}
	};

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
				// The response is stored under id 3, the same id read at creation, so the next
				// view finds it locally and skips the request.
				JSONObject jOjbect = SchoolBaseInfoDao.insertSchoolInfo(jArray,
						3);
				if (jOjbect != null) {
					PICLIST = UtilMethod.strToArrayList(jOjbect
							.optString("infoFile"));
					adapter.picList.clear();
					adapter.picList.addAll(PICLIST);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	class SamplePagerAdapter extends PagerAdapter {

		ArrayList<String> picList = new ArrayList<String>();

		/**
		 * Copies the given entries, so later changes to the passed list do not reach the adapter.
		 * Callers refill picList directly instead.
		 */
		public SamplePagerAdapter(ArrayList<String> list) {
			picList.addAll(list);
		}

		@Override
		public int getCount() {
			// picList is set at construction and never reassigned, so the count is simply its
			// size.
			return picList != null ? picList.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PhotoView, whose image is requested from a fixed server path
			// followed by the file name. The view is added to the container and then returned as
			// the page key.
			PhotoView photoView = new PhotoView(container.getContext());
			imageLoader.displayImage("http://www.school.example:8092/files/"
					+ picList.get(position), photoView, options);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page key is the view itself, so removing it is enough. This is also why
			// isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
