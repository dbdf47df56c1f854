/*
 * Shows the posts of one category and opens the publishing screen. Loading works as a chain:
 * initData asks the server with begTime taken from LifeContactDao, and the handler stores any
 * returned data. The handler then always reloads the list from the DAO and starts the
 * getLifeContactComCount request, whose handler updates the adapter and closes the progress
 * dialog. The add button opens a top menu. "Text" opens InfoPubActivity in text mode, and "photo"
 * opens a bottom menu for the camera or the album. Camera and album results open InfoPubActivity
 * in image mode. Its RESULT_OK return triggers initData again.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.dao.LifeContactDao;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.adapter.LifeContactAdapter;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.FileUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.MenuBottomPopView;
import com.galdefen.core.widget.MenuTopPopView;
import com.galdefen.core.widget.gallery.Bimp;
import com.galdefen.core.widget.gallery.PickPhotoActivity;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活交流
 * 
 */
public class LifeContactActivity extends Activity implements View.OnClickListener {

	private static final int ACT_GET_PHOTO = 1;// 从相册选取
	private static final int ACT_TAKE_PHOTO = 2;// 拍照
	/**
	 * Used as the request code for every InfoPubActivity launch, whether text or image.
	 */
	private static final int ACT_PUB_MSG = 0;// 发布信息

	Context ctx = this;
	ListView listview;
	ImageView ivBack;
	TextView tvTitle;
	ImageView ivAdd;
	String lifeContactName;
	int lifeContactType;
	LifeContactAdapter lifeContactAdapter;
	private MenuTopPopView topPopMenu;
	PullToRefreshListView refreshLv;
	private MenuBottomPopView imagePopMenu;

	/**
	 * Empty until the camera option sets it just before it starts the capture.
	 */
	String tempFilepath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flea_market);
		// Type defaults to 1 when the extra is absent.
		lifeContactType = getIntent().getIntExtra("lifeContactType", 1);
		lifeContactName = getIntent().getStringExtra("lifeContactName");
		refreshLv = (PullToRefreshListView) findViewById(R.id.refresh_lv);
		ivBack = (ImageView) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.title);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		// Types 1 and 2 use fixed string resources. Any other type shows the name passed by the
		// caller.
		if (lifeContactType == 1) {
			tvTitle.setText(R.string.life_macket);
		} else if (lifeContactType == 2) {
			tvTitle.setText(R.string.life_missthing);
		} else {
			tvTitle.setText(lifeContactName);
		}
		listview = refreshLv.getRefreshableView();
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads through the same initData chain; pull-up does nothing.
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		listview.setDivider(null);
		ivBack.setOnClickListener(this);
		ivAdd.setOnClickListener(this);

		// Item order decides the action: index 0 opens the photo menu and index 1 opens text
		// publishing.
		topPopMenu = new MenuTopPopView(this, R.id.iv_add, new String[] { "照片分享", "发表文字" }, new int[2]) {

			@Override
			public void onPopClick(int postion) {
				switch (postion) {
				case 0:
					imagePopMenu.show();
					break;
				case 1:
					Intent intent = new Intent(ctx, InfoPubActivity.class);
					intent.putExtra("lifeContactType", lifeContactType);
					intent.putExtra("stype", "text");
					startActivityForResult(intent, ACT_PUB_MSG);
					break;
				}
				super.onPopClick(postion);
			}
		};

		imagePopMenu = new MenuBottomPopView(this, R.id.iv_add, new String[] { "拍照", "从手机相册选择" }) {

			@Override
			public void onPopClick(int postion) {
				super.onPopClick(postion);
				if (0 == postion) {
					// Position 0 starts the system camera with an output file URI. Any other
					// position opens the in-app album picker.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					tempFilepath = FileUtil.getTempFileName();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilepath)));
					startActivityForResult(intent, ACT_TAKE_PHOTO);
				} else {
					Intent intent = new Intent(ctx, PickPhotoActivity.class);
					intent.putExtra("type", "0");
					startActivityForResult(intent, ACT_GET_PHOTO);
				}
			}
		};

		lifeContactAdapter = new LifeContactAdapter(ctx, lifeContactType);
		listview.setAdapter(lifeContactAdapter);
		// First load; the same chain runs on pull-down and after a successful publish.
		initData();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_add:
			topPopMenu.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera wrote the photo to tempFilepath, which must still
		// hold that path when this result arrives.
		if (requestCode == ACT_TAKE_PHOTO && resultCode == RESULT_OK) {// 拍照获取照片
			Intent intent = new Intent(ctx, InfoPubActivity.class);
			intent.putExtra("lifeContactType", lifeContactType);
			intent.putExtra("stype", "image");
			// Replaces tempFilepath with the compressed copy's path, using index "0". That single
			// path is the whole imgPaths list.
			tempFilepath = UtilMethod.comPressNewPath(tempFilepath, "0");
			intent.putExtra("imgPaths", tempFilepath);
			startActivityForResult(intent, ACT_PUB_MSG);
		} else if (requestCode == ACT_GET_PHOTO && resultCode == 1) { // 从相册返回
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = Bimp.drr.get(i);
					// Builds a comma-joined list of compressed paths and then trims the last
					// comma, so two picks give "p0,p1".
					picturePaths += UtilMethod.comPressNewPath(path, String.valueOf(i)) + ",";
				}
				// Clears the shared list so that a later pick does not repeat these paths.
				Bimp.drr.clear();
				if (!"".equals(picturePaths)) {
					picturePaths = picturePaths.substring(0, picturePaths.length() - 1);
				}
				Intent intent = new Intent(ctx, InfoPubActivity.class);
				intent.putExtra("lifeContactType", lifeContactType);
				intent.putExtra("stype", "image");
				intent.putExtra("imgPaths", picturePaths);
				startActivityForResult(intent, ACT_PUB_MSG);
			} else {
				ToastUtil.showMessage(ctx, "您还未选择图片");
			}
		} else if (requestCode == ACT_PUB_MSG && resultCode == Activity.RESULT_OK) {// 图文发布成功返回
			// InfoPubActivity sets RESULT_OK only after a successful publish, so a cancelled edit
			// does not reload.
			initData();
		}
	}

	public void initData() {
		// The dialog is closed by the failure branch below or by counthandler at the end of the
		// chain.
		UtilMethod.showProgressDialog(ctx);
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", 1);
			biz.put("infoType", lifeContactType);
			biz.put("optCode", "3");
			// 查询时间
			biz.put("begTime", LifeContactDao.queryLifeContactMaxTime(lifeContactType));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.getLifeContact(biz, handler, ctx, new HttpSetting(false));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 1 stores the response in LifeContactDao; what 0 only closes the dialog. In
			// every case the code below still runs, so the list always reflects local storage and
			// not the response itself.
			switch (msg.what) {
			case 1: {
				JSONObject jResponse = (JSONObject) msg.obj;
				JSONArray jArray = jResponse.optJSONArray("data");
				LifeContactDao.insertLifeContactData(jArray);
				break;
			}

			case 0:
				UtilMethod.dismissProgressDialog(ctx);
				break;

			default:
				break;

			}
			//停止刷新
			refreshLv.onPullDownRefreshComplete();
			
			List<LifeContactBean> listBean = LifeContactDao.queryLifeContactList(lifeContactType);
			// A null result leaves the adapter's previous data in place.
			if (listBean != null) {
				lifeContactAdapter.setDataSource(listBean);
				lifeContactAdapter.notifyDataSetChanged();
			}
			
			// The count request carries only optCode and infoType, with no begTime.
			JSONObject biz = new JSONObject();
			try {
				biz.put("optCode", "3");
				biz.put("infoType", lifeContactType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Second step of the chain; counthandler finishes it.
			LifeContactRequest.getLifeContactComCount(biz, counthandler, ctx, new HttpSetting(false));
		}
	};
	private Handler counthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jResponse = (JSONObject) msg.obj;
				JSONArray jArray = jResponse.optJSONArray("data");
				lifeContactAdapter.setDataSourceCount(jArray);
				lifeContactAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for every result, so the dialog also closes when the count request fails.
			UtilMethod.dismissProgressDialog(ctx);
		}
	};

}
