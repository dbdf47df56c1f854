/*
 * Pages full-screen through image paths passed in under "piclist", starting at index "sn", and
 * lets the user delete the shown image after confirmation. The adapter keeps its own copy of the
 * list, while a page listener keeps currentPostion in step with the visible page. The back key,
 * the back button and removing the last image each return the remaining list under "piclist" with
 * RESULT_OK.
 */
package com.galdefen.core.widget.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galdefen.R;
import com.galdefen.core.widget.dialog.ConfirmDialog;

import java.util.ArrayList;

public class PicSelPagerActivity extends Activity{
	ViewPager mViewPager;
	SamplePagerAdapter adapter;
	ImageButton ibtn;
	/**
	 * Index of the shown page, set by page selection and by deletion.
	 */
	int currentPostion=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isOk = false;
		// 表示按返回键 时的操作
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("piclist", adapter.picList);
			this.setResult(RESULT_OK, intent);
			finish();
			isOk = true;
		} else {
			isOk = super.onKeyDown(keyCode, event);
		}
		return isOk;
	}

	Activity act;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		act=this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_photo_view_sel_pager);
		
		findViewById(R.id.ibtn_top_back).setOnClickListener(btnlisten);
		findViewById(R.id.ibtn_top_del).setOnClickListener(btnlisten);

		Intent intent = getIntent();

		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		adapter=new SamplePagerAdapter(intent.getStringArrayListExtra("piclist"));
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPostion=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mViewPager.setCurrentItem(intent.getIntExtra("sn", 0));

	}
	
	View.OnClickListener btnlisten=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ibtn_top_back) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("piclist", adapter.picList);
				PicSelPagerActivity.this.setResult(RESULT_OK, intent);
				PicSelPagerActivity.this.finish();
			}else if (v.getId() == R.id.ibtn_top_del) {
				ConfirmDialog dialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI() {
						// Removes the image shown when delete was tapped.
						adapter.picList.remove(currentPostion);
						if(adapter.picList.size()==0){
							Intent intent = new Intent();
							intent.putStringArrayListExtra("piclist", adapter.picList);
							PicSelPagerActivity.this.setResult(RESULT_OK, intent);
							PicSelPagerActivity.this.finish();
						}else{
							// A fresh adapter makes the pager rebuild every page; the default item
							// position from PagerAdapter would leave existing pages showing
							// removed images.
							adapter=new SamplePagerAdapter(adapter.picList);
							mViewPager.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							// Moves back one page unless at the start, also storing it: deleting
							// index 2 of 4 shows index 1; deleting index 0 stays at 0, which now
							// holds the former second image.
							mViewPager.setCurrentItem(currentPostion=currentPostion-1<0?currentPostion:currentPostion-1);
						}
					}

					@Override
					public void cancelPriority() {
					}
				});
				dialog.setPromptContext("要删除这张照片吗？");
				dialog.show();
			}
		}
	};
	
	class SamplePagerAdapter extends PagerAdapter {
		
		/**
		 * Filled by copying, so removals never touch the list given to the constructor.
		 */
		ArrayList<String> picList=new ArrayList<String>();
		
		public SamplePagerAdapter(ArrayList<String> list) {
			this.picList.addAll(list);
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page decodes its file into a new PhotoView that fills the pager.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageBitmap(BitmapFactory.decodeFile(picList.get(position)));
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself serves as the key returned by instantiateItem.
			return view == object;
		}

	}

}
