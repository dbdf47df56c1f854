/*
 * Binds ActBean remark records to rows showing the author's avatar, name, origin unit, a shortened
 * time, the remark text and a nested grid of remark images. setContentData hands in the list, and
 * getView reuses rows through a ViewHolder kept in the row tag. For each row with images, getView
 * builds a fresh AblumGridViewAdapter; rows without images have the grid hidden. A field also
 * holds an item click listener that opens PhotoViewPagerActivity with an ActRemarkImageAdapter's
 * image list and the clicked position.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.ActBean;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.ScrollGridView;
import com.galdefen.core.widget.gallery.photoview.PhotoViewPagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActRemarkAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Only an empty uri gets a placeholder. No image is configured for loading or failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.mine_head)
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<ActBean> listBean = new ArrayList<ActBean>();

	private class ViewHolder {
		ScrollGridView picGV;
		ImageView userPic;
		TextView title;
		TextView unit;
		TextView time;
		TextView content;
	}

	public ActRemarkAdapter(Context context) {
		this.context = context;
	}

	public void setContentData(List<ActBean> listBean) {
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public ActBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.unionact_remark_list_item, null);
			viewHolder.picGV = (ScrollGridView) convertView.findViewById(R.id.act_remark_pic);
			viewHolder.userPic = (ImageView) convertView.findViewById(R.id.act_remarker_iv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.act_remarker_name);
			viewHolder.unit = (TextView) convertView.findViewById(R.id.act_remark_from);
			viewHolder.time = (TextView) convertView.findViewById(R.id.act_remark_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.act_remark_content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The avatar file name is appended to a fixed base path; a null name becomes the text
		// "null" through string concatenation.
		String userPic = "http://www.app-server.example:8092/userpics/" + getItem(position).getActRemarkCreaterPic();
		String remarkPics = getItem(position).getActRemarkPic();
		List<String> picList = UtilMethod.strToArrayList(remarkPics);
		// A null or empty list hides the grid with GONE, so it takes no space in the row.
		if (picList != null && picList.size() > 0) {
			// A new grid adapter is created on every bind, including for recycled rows.
			AblumGridViewAdapter gvAdapter = new AblumGridViewAdapter(context, picList);
			viewHolder.picGV.setAdapter(gvAdapter);
			viewHolder.picGV.setVisibility(View.VISIBLE);
		} else {
			viewHolder.picGV.setVisibility(View.GONE);
		}
		
		imageLoader.displayImage(userPic, viewHolder.userPic, options);
		viewHolder.title.setText(getItem(position).getActRemarkCreaterName());
		Log.e("", getItem(position).getActRemarkTime() + " length " + getItem(position).getActRemarkTime().length());
		// "yyyy-MM-dd HH:mm..." shortened to "MM-dd HH:mm"
		String time = getItem(position).getActRemarkTime().substring(5, 16);
		// The substring above needs a time string of at least 16 characters, or it throws a
		// StringIndexOutOfBoundsException; indexes 5 to 15 cover "MM-dd HH:mm" in a "yyyy-MM-dd
		// HH:mm:ss" value.
		viewHolder.time.setText(time);
		viewHolder.content.setText(getItem(position).getActRemarkContent());
		String unit = getItem(position).getActRemarkCreaterUnit();
		// A null or empty unit shows a fixed fallback text; otherwise a fixed prefix is placed
		// before the unit.
		if (unit != null && !unit.equals("")) {
			viewHolder.unit.setText("\u6765\u81ea" + unit);
		} else {
			viewHolder.unit.setText("\u6765\u81ea\u6e38\u5ba2");
		}
		
		// Uses the same tag key as the activity list adapters, so click handlers read the bean the
		// same way.
		convertView.setTag(R.id.act_title, getItem(position));

		return convertView;
	}

	// opens the clicked remark image in the photo pager
	private android.widget.AdapterView.OnItemClickListener imageItemclicklistener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
			// The clicked grid must use an ActRemarkImageAdapter, or this cast throws a
			// ClassCastException.
			ActRemarkImageAdapter adp = (ActRemarkImageAdapter) parent.getAdapter();
			Intent intent = new Intent(context, PhotoViewPagerActivity.class);
			// The receiving activity must read the same "piclist" and "order" extra keys.
			intent.putStringArrayListExtra("piclist", adp.getImageData());
			intent.putExtra("order", postion); 
			context.startActivity(intent);
		}
	};
}
