/*
 * Backs a picture-picker grid: one cell per path in pathList, followed by an "add" cell, with the
 * total capped at collMaxPic. Each call builds a new square ImageView sized to a third of the
 * grid's width and decodes its picture from the file path; views are not reused.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galdefen.R;

import java.util.ArrayList;

public class PicGridViewAdapter extends BaseAdapter {
	private Context context;
	private GridView gridView;
	public ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Static, so a change applies to every instance.
	 */
	public static int collMaxPic = 9;

	public PicGridViewAdapter(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}
	
	@Override
	public int getCount() {
		// Examples: 3 paths give 4 cells (3 pictures and the add cell); 8 paths give 9, with the
		// add cell last; 9 paths give 9 cells, all pictures, with no add cell.
		return (pathList.size() + 1 < collMaxPic) ? (pathList.size() + 1)
				: collMaxPic;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below pathList.size(); the add cell has no item.
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The width is read at bind time. For example, a 300 px grid gives cells of 98 px (300 / 3
		// - 2).
		int width = gridView.getWidth();
		View view = new ImageView(context);
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setLayoutParams(new AbsListView.LayoutParams(
				(width / 3 - 2), (width / 3 - 2)));
		if (pathList.size() >= position) {
			// The cell after the last picture shows the add button
			if (pathList.size() == position) {
				((ImageView) view)
						.setImageResource(R.drawable.base_addpic_unfocused);
			} else {
				// decodeFile returns null when the file cannot be decoded, which leaves the cell
				// empty.
				Bitmap bitmap = BitmapFactory.decodeFile(pathList.get(position));
				((ImageView) view).setImageBitmap(bitmap);
			}
		}
		return view;
	}
}
