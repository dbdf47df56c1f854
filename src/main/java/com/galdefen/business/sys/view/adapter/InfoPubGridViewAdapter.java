/*
 * Feeds a grid of locally picked picture paths, followed by one trailing "add" cell, and caps the
 * total number of cells at collMaxPic. The caller fills the public pathList directly. Each cell is
 * a square ImageView sized from the grid's current width so that three cells fit in a row.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galdefen.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class InfoPubGridViewAdapter extends BaseAdapter{

	/**
	 * The field is static, so changing it changes the cap for every instance.
	 */
	public static int collMaxPic = 9;//最多上传的图片数量

	public ArrayList<String> pathList = new ArrayList<String>();  //图片的路径列表
	private Context context;
	ImageLoader imageLoader=ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.mine_head)
	.showImageOnFail(R.drawable.mine_head)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	private GridView gridView;

	public InfoPubGridViewAdapter(Context context, GridView gridView) {
		super();
		this.context = context;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {

		// One cell per path plus the add cell, capped: 0 paths give 1 cell, 8 give 9, and 9 give
		// 9, so the add cell disappears once the cap is reached.
		return pathList.size() + 1 < collMaxPic ? pathList.size() + 1
				: collMaxPic;
	}

	@Override
	public Object getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemWidth = gridView.getWidth();
		// A new ImageView is built for every call and convertView is ignored; each side is a third
		// of the grid width minus 2 pixels.
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth/3
				- 2, itemWidth/3 - 2));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The position equal to pathList.size() is the trailing add cell, and lower positions map
		// to picked paths.
		if (pathList.size() >= position) {
			if (pathList.size() == position) {
				// the cell after the last picture shows the "add" image
				imageLoader.displayImage("drawable://"+R.drawable.base_addpic_unfocused, imageView,options);
			} else {
				imageLoader.displayImage("file://"+pathList.get(position), imageView,options);
			}
		}
		return imageView;
	}
}
