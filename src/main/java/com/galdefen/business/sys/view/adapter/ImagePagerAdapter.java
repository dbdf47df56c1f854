package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdefen.core.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页轮播图适配器
 */
public class ImagePagerAdapter extends PagerAdapter {
	Context context;
	List<String> listImg;
	boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<String> listImg) {
		this.context = context;
		this.listImg = listImg;
	}

	public void setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
	}

	public void setDataSource(List<String> listImg) {
		this.listImg = listImg;
	}

	@Override
	public int getCount() {
		if (listImg.size() == 0) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : listImg.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage("http://www.school.example:8092/files/" + listImg.get(position % listImg.size()),
				imageView, BaseApplication.getRoundedImageOptions(0));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
