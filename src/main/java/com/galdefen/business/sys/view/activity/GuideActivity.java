/*
 * Shows a swipeable guide built from every image in the "guide" assets folder, with a row of dots
 * marking the current page. onCreate loads the images first, because the pager adapter and the dot
 * row are both built from that list. PageListener then recolours the dots and swaps the Skip
 * button for the Begin button on the last page. Either button closes the guide, and it first opens
 * MainActivity unless the "type" extra equals SettingAboutActivity.WELCOME_TYPE.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdefen.R;
import com.galdefen.business.sys.view.adapter.GuideAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {


	private ViewPager viewPager;
	private Button btnBegin, btnSkip;
	private Activity act = this;
	private ViewGroup viewGroup;
	private List<View> images = new ArrayList<View>();//图片集合
	private List<ImageView> listDot = new ArrayList<ImageView>();
	//点的集合 
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_guide);
		type = getIntent().getStringExtra("type");
		// 写入版本
		SPUtil.putBoolean(Constants.SP_BASE_SYS_GUIDE_VERSION, false);
		// Must run before the adapter and initDot are set up, since both read images; run later,
		// the pager and the dot row would both be empty.
		loadAssetsImage();
		viewPager = (ViewPager) findViewById(R.id.launcher_viewpager);
		viewGroup = (ViewGroup) findViewById(R.id.launcher_viewpager_dotgroup);
		viewPager.setAdapter(new GuideAdapter(images));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageListener());
		// Runs after the adapter is set, so each loaded page gets exactly one dot at the same
		// index.
		initDot();
		btnBegin = (Button) findViewById(R.id.btn_begin);
		btnSkip = (Button) findViewById(R.id.btn_skip);
		btnBegin.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
	}

	/**
	 * Adds one 15x15 dot per loaded image, with 10 px margins on each side, in page order. Only
	 * the first dot starts black, to match setCurrentItem(0). listDot is never cleared, so a
	 * second call would append a second set of dots.
	 */
	public void initDot() {
		for (int i = 0; i < images.size(); i++) {
			ImageView imageView = new ImageView(act);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			listDot.add(imageView);
			if (i == 0) {
				listDot.get(i).setBackgroundResource(R.drawable.base_guide_dot_black);
			} else {
				listDot.get(i).setBackgroundResource(R.drawable.base_guide_dot_white);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15,
					15));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			viewGroup.addView(imageView, layoutParams);
		}
	}

	class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int seleteindex) {
			// With 4 images the index is already 0–3, and the modulo leaves it inside the dot
			// list's range.
			setImageBackground(seleteindex % images.size());
			// Only the last page shows Begin. With 4 images, index 3 shows Begin and hides Skip,
			// and indices 0–2 do the reverse.
			if (seleteindex == images.size() - 1) {
				btnBegin.setVisibility(View.VISIBLE);
				btnSkip.setVisibility(View.GONE);
			} else {
				btnBegin.setVisibility(View.GONE);
				btnSkip.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * 选中页对应的点设为黑色，其余设为白色
		 * 
		 * @param selectItems
		 */
		private void setImageBackground(int selectItems) {
			for (int i = 0; i < listDot.size(); i++) {
				if (i == selectItems) {
					listDot.get(i).setBackgroundResource(R.drawable.base_guide_dot_black);
				} else {
					listDot.get(i).setBackgroundResource(R.drawable.base_guide_dot_white);
				}
			}

		}
	}

	/**
	 * Lists the "guide" asset folder and decodes each file, in listing order, into a full-size
	 * ImageView with FIT_XY scaling. A file that fails to open is logged and skipped, which leaves
	 * one page fewer. Each stream is closed in the finally block.
	 */
	public void loadAssetsImage() {
		AssetManager am = act.getResources().getAssets();
		String[] imgList = null;
		try {
			imgList = am.list("guide");
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String s : imgList) {
			InputStream is = null;
			try {
				is = am.open("guide/" + s);
				Bitmap image = BitmapFactory.decodeStream(is);
				ImageView iv = new ImageView(act);
				iv.setImageBitmap(image);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				images.add(iv);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// type is checked for null first. For WELCOME_TYPE the guide just closes. Otherwise
		// MainActivity is started and the guide finished, so Back does not return to it.
		if (type != null && type.equals(SettingAboutActivity.WELCOME_TYPE)) {
			finish();
		} else {
			startActivity(new Intent(act, MainActivity.class));
			finish();
		}
	}
}
