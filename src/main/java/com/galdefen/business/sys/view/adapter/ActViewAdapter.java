/*
 * Binds ActBean activity records to rows of the same list-item layout used by ActListAdapter, with
 * image, day icon, title, place, status, date text and join count. setContentData hands in the
 * list, and getView reuses rows through a ViewHolder in the row tag before calling
 * showInvisibleImage and then setting the image, title and place. Unlike ActListAdapter, dates
 * come from getMMDD, the day icon is set as a background, and there is no full-activity override.
 * The join count also comes only from the act_join_num resource. Parsed times and built strings
 * are fields overwritten on every bind.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.ActBean;
import com.galdefen.core.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ActViewAdapter extends BaseAdapter {
	private String stringOnPic;
	private int showIcon;
	private int showActStautus;
	private DateTime beginTime;
	private DateTime endTime;
	private DateTime currTime;
	private String weekString;

	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Only an empty uri gets a placeholder; there is no image for loading or failure.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_default_img).cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private List<ActBean> listBean = new ArrayList<ActBean>();
	/**
	 * Begin and end strings must match this pattern, or DateTime.parse throws and getView fails
	 * for that row.
	 */
	private DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

	private class ViewHolder {
		ImageView imgAct;
		ImageView imgDate;
		TextView tvTitle;
		TextView tvDate;
		TextView tvStatus;
		TextView tvPlace;
		TextView tvJoinNum;
	}

	public ActViewAdapter(Context context) {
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
		// Every row reports id 0, so positions or the row tag identify items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.unionact_list_item, null);
			viewHolder.imgAct = (ImageView) convertView.findViewById(R.id.act_image);
			viewHolder.imgDate = (ImageView) convertView.findViewById(R.id.act_time_icon);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.act_time);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.act_title);
			viewHolder.tvPlace = (TextView) convertView.findViewById(R.id.act_place);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.act_status);
			viewHolder.tvJoinNum = (TextView) convertView.findViewById(R.id.act_join_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Must run before the image and texts; a badly formatted time throws here.
		showInvisibleImage(viewHolder, position);

		// only the first of the comma-separated images is shown
		String infoFile = getItem(position).getActImage();
		if (infoFile != null && !"".equals(infoFile)) {
			// The -1 limit keeps empty strings, so ",b.jpg" gives "" and falls through to the
			// default image below.
			infoFile = infoFile.split(",", -1)[0];
		}
		if (infoFile != null && !"".equals(infoFile)) {
			String uri = "http://www.app-server.example:8092/files/" + infoFile;
			imageLoader.displayImage(uri, viewHolder.imgAct, options);
		} else {
			// Set explicitly so a recycled row does not keep another activity's image.
			viewHolder.imgAct.setImageResource(R.drawable.base_default_img);
		}
		viewHolder.tvTitle.setText(getItem(position).getActName());
		viewHolder.tvPlace.setText(getItem(position).getActAdd());
		// The bean is stored under its own key beside the ViewHolder tag for click handlers to
		// read.
		convertView.setTag(R.id.act_title, getItem(position));

		return convertView;
	}

	private int showInvisibleImage(ViewHolder vHolder, int position) {
		beginTime = DateTime.parse(getItem(position).getActBeTime(), format);
		endTime = DateTime.parse(getItem(position).getActEndTime(), format);
		currTime = DateTime.parse(TimeUtil.currentTime(System.currentTimeMillis()), format);

		// 1 = today, 2 = tomorrow
		int dayInfo = getItem(position).getActDayTip();
		
		if (dayInfo == 1) {
			// The icon is set as the background here, not as the image source.
			vHolder.imgDate.setVisibility(View.VISIBLE);
			vHolder.imgDate.setBackgroundResource(R.drawable.act_today);
		} else if (dayInfo == 2) {
			vHolder.imgDate.setVisibility(View.VISIBLE);
			vHolder.imgDate.setBackgroundResource(R.drawable.act_tomo);
		} else {
			// INVISIBLE keeps the icon's space, so the row layout does not shift.
			vHolder.imgDate.setVisibility(View.INVISIBLE);
		}

		int currStatus = getItem(position).getActCurrStatus();
		// The status is chosen from the code alone; the join count and limit are not consulted
		// here.
		if (currStatus == 1) {
			if ( getItem(position).getActisNeedSign() == 1) {
				vHolder.tvStatus.setText("\u706b\u70ed\u62a5\u540d\u4e2d");
			}
			else if (getItem(position).getActisNeedSign() == 2 ) {
				vHolder.tvStatus.setText("\u6211\u53c2\u4e0e\uff0c\u6211\u5f00\u5fc3");
			}
			else {
				vHolder.tvStatus.setText("");
			}
			
		} else if (currStatus == 2) {
			// Codes 2 to 4 ignore the sign-up flag, and unknown codes blank the label so a
			// recycled row shows no stale text.
			vHolder.tvStatus.setText("\u62a5\u540d\u5df2\u622a\u6b62");
		} else if (currStatus == 3) {
			vHolder.tvStatus.setText("\u6d3b\u52a8\u5f00\u59cb\u4e2d");
		} else if (currStatus == 4) {
			vHolder.tvStatus.setText("\u6d3b\u52a8\u5df2\u7ed3\u675f");
		}
		else {
			vHolder.tvStatus.setText("");
		}

		weekString = TimeUtil.getWeek(beginTime);
		// Counts calendar days, so 20:00 to 09:00 the next day counts as 1 day.
		Days begingEnd = Days.daysBetween(beginTime.toLocalDate(), endTime.toLocalDate());
		String beginhm = TimeUtil.getHHMM(beginTime);
		// getMMDD gives dates without the year, unlike ActListAdapter.
		String beginmd = TimeUtil.getMMDD(beginTime);
		String endhm = TimeUtil.getHHMM(endTime);
		String endmd = TimeUtil.getMMDD(endTime);

		// two-line date text: same day shows the weekday, otherwise the date range
		if (begingEnd.getDays() == 0) {
			stringOnPic = beginmd + " " + weekString + "\n" + beginhm + " ~ " + endhm;
		} else {
			stringOnPic = beginmd + " ~  " + endmd + "\n" + beginhm + " ~ " + endhm;
		}
		vHolder.tvDate.setText(stringOnPic);
		// getView does not overwrite this, so the resource-formatted count is what the row shows.
		vHolder.tvJoinNum.setText(String.format(context.getString(R.string.act_join_num), getItem(position)
				.getActjoinNum()));

		// Always returns 0, which getView ignores.
		return 0;
	}
}
