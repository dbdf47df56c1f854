/*
 * Shows each URL in picList as a zoomable PhotoView page in a HackyViewPager, with an index label
 * that the page listener keeps current. The pager builds pages only as it needs them and removes
 * them when it drops them, so the adapter holds no views of its own.
 */
package com.galdefen.core.widget.gallery.photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.widget.gallery.HackyViewPager;
import com.galdefen.core.widget.gallery.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages through the image URLs of the "piclist" extra, starting at "order" (an int).
 */
public class PhotoViewPagerActivity extends Activity {
	private ArrayList<String> picList;
	private TextView tvIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_photo_view_pager);
		picList = getIntent().getStringArrayListExtra("piclist");
		// A missing extra gives an empty pager instead of a crash.
		if (picList == null) {
			picList = new ArrayList<String>();
		}
		int start = getIntent().getIntExtra("order", 0);
		tvIndex = (TextView) findViewById(R.id.tv_photo_index);
		HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.vp_photo);
		viewPager.setAdapter(new PhotoPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// ViewPager clamps a start outside the pages to the nearest valid one.
		viewPager.setCurrentItem(start);
		// Set directly because the listener is not called when the start is already the current
		// page, as with 0.
		showIndex(viewPager.getCurrentItem());
	}

	private void showIndex(int position) {
		// Positions are 0-based, so the first page reads "1/5" with five pictures; an empty list
		// shows no text.
		tvIndex.setText(picList.isEmpty() ? "" : (position + 1) + "/" + picList.size());
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// A new PhotoView for each page, so one picture's zoom does not carry over to another.
			PhotoView photoView = new PhotoView(container.getContext());
			ImageLoader.getInstance().displayImage(picList.get(position), photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view itself is the key returned by instantiateItem, which is why
			// isViewFromObject compares by identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
