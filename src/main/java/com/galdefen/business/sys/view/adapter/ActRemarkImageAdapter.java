/*
 * Feeds up to nine image paths into a GridView as square ImageViews, choosing one, two or three
 * columns from the number of paths. setImageData must be called with a non-null list, because it
 * sets the column count on the grid passed to the constructor. getImageData returns that same
 * list, which the remark click listener passes to the photo pager.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galdefen.core.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ActRemarkImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> data = new ArrayList<String>();
	private GridView gridView;
	private int width;

	public ActRemarkImageAdapter(Context context, GridView gv) {
		this.context = context;
		this.gridView = gv;
	}

	public ArrayList<String> getImageData() {
		return data;
	}

	public void setImageData(ArrayList<String> data) {
		this.data = data;
		// An empty list leaves the column count unchanged, while five paths give 3 columns.
		if (data.size() == 1) {
			gridView.setNumColumns(1);
		}
		else if (data.size() == 2) {
			gridView.setNumColumns(2);
		}
		else if (data.size() >= 3) {
			gridView.setNumColumns(3);
		}
	}

	// at most nine images are shown
	@Override
	public int getCount() {
		// Caps the count at nine, e.g. 12 paths show 9 and 4 show 4.
		return data.size() < 9 ? data.size() : 9;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageView(context);
			// Width is read from the parent only when a new view is created, and each cell is a
			// third of it minus 2 whatever the column count. For example, 300 px gives 98 x 98. An
			// unmeasured parent gives 0/3-2 = -2, the value of WRAP_CONTENT.
			width = parent.getMeasuredWidth();
			convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3 - 2, width / 3 - 2));
		}
		// The path is passed unchanged to the loader as the image uri.
		String path = data.get(position);
		ImageView img = (ImageView) convertView;
		ImageLoader.getInstance().displayImage(path, img, BaseApplication.getRoundedImageOptions(0));
		return convertView;
	}
}
