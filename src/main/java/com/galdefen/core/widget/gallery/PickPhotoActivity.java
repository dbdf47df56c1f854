/*
 * Groups the image store's pictures by folder name into buckets, lists the folders, and shows one
 * bucket as a checkable grid. Selection is kept in two places that onItemClick changes together:
 * each ImageItem's isSelected flag and the chosen path list, whose size the OK label shows against
 * max. The folder list and the grid share one item click handler, told apart by parent. With a
 * single folder the grid opens at once and back leaves the screen directly.
 */
package com.galdefen.core.widget.gallery;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks pictures from the device's image store, folder by folder. The "count" extra is the number
 * of pictures already chosen, and at most MAX are chosen in all. 完成 puts the picked paths in
 * Bimp.drr and finishes with result code 1; back cancels.
 */
public class PickPhotoActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static final int MAX = 9;
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * The items of the bucket on screen; PhotoAdapter reads this list directly, so it is changed
	 * in place and followed by notifyDataSetChanged.
	 */
	private List<ImageItem> current = new ArrayList<ImageItem>();
	/**
	 * Paths in the order they were picked; Bimp.drr receives them in this order.
	 */
	private ArrayList<String> chosen = new ArrayList<String>();
	private int max;
	private ListView lvBucket;
	private GridView gvPhoto;
	private TextView tvTitle;
	private Button btnOk;
	private PhotoAdapter photoAdapter = new PhotoAdapter();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_pick_photo);
		// Room left after the pictures already chosen: a count of 3 gives max 6, and no extra
		// gives MAX.
		max = MAX - getIntent().getIntExtra("count", 0);
		lvBucket = (ListView) findViewById(R.id.lv_pick_bucket);
		gvPhoto = (GridView) findViewById(R.id.gv_pick_photo);
		tvTitle = (TextView) findViewById(R.id.tv_pick_title);
		btnOk = (Button) findViewById(R.id.btn_pick_ok);
		findViewById(R.id.tv_pick_back).setOnClickListener(this);
		btnOk.setOnClickListener(this);

		// Buckets must be loaded before the folder list is built from them.
		loadBuckets();
		List<String> names = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			// Each label is the folder name followed by its picture count, for example "Camera
			// (12)".
			names.add(bucket.bucketName + " (" + bucket.count + ")");
		}
		lvBucket.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvBucket.setOnItemClickListener(this);
		gvPhoto.setAdapter(photoAdapter);
		gvPhoto.setOnItemClickListener(this);
		// With exactly one folder the list is skipped; onBackPressed then leaves the screen
		// instead of going back to it.
		if (buckets.size() == 1) {
			showBucket(buckets.get(0));
		}
		// Shows the (0/max) label before anything is picked.
		updateOk();
	}

	private void loadBuckets() {
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Newest pictures first; a null cursor leaves buckets empty, so the screen shows an empty
		// folder list.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		// Insertion order keeps each folder where its newest picture first appears, so the folder
		// holding the most recent picture is listed first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			item.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			ImageBucket bucket = map.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				map.put(name, bucket);
			}
			bucket.imageList.add(item);
			// count always equals imageList.size().
			bucket.count++;
		}
		cursor.close();
		buckets.addAll(map.values());
	}

	private void showBucket(ImageBucket bucket) {
		// Replaces the contents, not the list object, since PhotoAdapter reads this same list.
		current.clear();
		current.addAll(bucket.imageList);
		photoAdapter.notifyDataSetChanged();
		tvTitle.setText(bucket.bucketName);
		lvBucket.setVisibility(View.GONE);
		gvPhoto.setVisibility(View.VISIBLE);
	}

	private void updateOk() {
		btnOk.setText(getString(R.string.widget_ok) + "(" + chosen.size() + "/" + max + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == lvBucket) {
			showBucket(buckets.get(position));
			return;
		}
		ImageItem item = current.get(position);
		// Unchecking is always allowed; only a new pick is refused once chosen reaches max.
		if (!item.isSelected && chosen.size() >= max) {
			ToastUtil.showMessage(this, "最多只能选择" + MAX + "张图片");
			return;
		}
		// The flag lives on the bucket's items and chosen is never cleared on switching folders,
		// so picks survive moving between folders.
		item.isSelected = !item.isSelected;
		if (item.isSelected) {
			chosen.add(item.imagePath);
		} else {
			chosen.remove(item.imagePath);
		}
		photoAdapter.notifyDataSetChanged();
		updateOk();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pick_ok) {
			// Cleared first so paths left over from an earlier pick do not mix with this one.
			Bimp.drr.clear();
			Bimp.drr.addAll(chosen);
			// Callers test for result code 1; leaving by back never calls setResult, so the result
			// stays RESULT_CANCELED.
			setResult(1);
			finish();
		} else {
			// The back label acts like the back key.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// From a grid, back returns to the folder list when there are several folders; otherwise
		// it leaves the screen.
		if (gvPhoto.getVisibility() == View.VISIBLE && buckets.size() > 1) {
			gvPhoto.setVisibility(View.GONE);
			lvBucket.setVisibility(View.VISIBLE);
			tvTitle.setText(R.string.widget_pick_title);
		} else {
			super.onBackPressed();
		}
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return current.size();
		}

		@Override
		public Object getItem(int position) {
			return current.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the image and checkbox are set every time and a reused row
			// never shows another item's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.gv_item_pick_photo, parent, false);
			}
			ImageItem item = current.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.imagePath,
					(ImageView) convertView.findViewById(R.id.iv_pick_img));
			((CheckBox) convertView.findViewById(R.id.cb_pick)).setChecked(item.isSelected);
			return convertView;
		}
	}
}
