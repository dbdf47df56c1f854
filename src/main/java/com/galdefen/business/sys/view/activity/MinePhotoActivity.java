/*
 * Shows the current user's album as a list loaded from the server, and lets the user add photos to
 * it by camera or gallery. The add button opens a bottom menu whose choice starts either the
 * camera, writing to a temp file, or PickPhotoActivity. onActivityResult compresses the chosen
 * images and hands their paths to InfoPubActivity. When that screen returns RESULT_OK, initData
 * reloads the list, and the reply reaches the adapter through the handler.
 */
package com.galdefen.business.sys.view.activity;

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

import com.galdefen.R;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.request.LifeContactRequest;
import com.galdefen.business.sys.view.adapter.MinePhotoAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.FileUtil;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.MenuBottomPopView;
import com.galdefen.core.widget.gallery.Bimp;
import com.galdefen.core.widget.gallery.PickPhotoActivity;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	个人相册
 */
public class MinePhotoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Album type sent both as infoType in the query and as lifeContactType to the publish screen,
	 * so both use the same category.
	 */
	int ablumType=3;
	private static final int ACT_PUB_MSG=0;
	
	ImageView ivBack;
	ImageView ivAdd;
	MinePhotoAdapter minePhotoAdapter;
	List<LifeContactBean> listBean;
	
	Context mContext=this;
	private MenuBottomPopView imagePopMenu;
	private static final int ACT_GET_PHOTO = 1;
	private static final int ACT_TAKE_PHOTO = 2;
	
	/**
	 * Set just before the camera starts and read back in onActivityResult, so the photo's path
	 * survives between those two calls.
	 */
	String tempFilepath="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		ivBack=(ImageView)findViewById(R.id.back);
		ivAdd=(ImageView)findViewById(R.id.iv_add);
		ivBack.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		imagePopMenu = new MenuBottomPopView(this, R.id.iv_add, new String[] { "拍照", "从手机相册选择" }) {
			@Override
			public void onPopClick(int postion) {
				super.onPopClick(postion);
				if (postion == 0) {
					// The camera writes the full-size image to tempFilepath via EXTRA_OUTPUT, so
					// the result Intent is not needed to find the photo.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
					tempFilepath = FileUtil.getTempFileName();
					// 指定照片保存路径
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilepath)));
					startActivityForResult(intent, ACT_TAKE_PHOTO);
				} else {
					Intent intent=new Intent(mContext, PickPhotoActivity.class);
					intent.putExtra("type", "0");
					startActivityForResult(intent, ACT_GET_PHOTO);
				}
			}

		};
		ListView listview=(ListView)findViewById(R.id.show_ablum);
		minePhotoAdapter=new MinePhotoAdapter(mContext);
		listview.setAdapter(minePhotoAdapter);
		initData();
	}
	


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACT_TAKE_PHOTO && resultCode == RESULT_OK) {
			Intent intent=new Intent(mContext, InfoPubActivity.class);
			intent.putExtra("lifeContactType", ablumType);
			intent.putExtra("stype", "image");
			tempFilepath=UtilMethod.comPressNewPath(tempFilepath, "0");
			intent.putExtra("imgPaths", tempFilepath);
			startActivityForResult(intent, ACT_PUB_MSG);
		}else if (requestCode == ACT_GET_PHOTO && resultCode == 1) {
			if (Bimp.drr.size()>0) {
				String picturePaths="";
				// Each picked path is compressed with its index as the second argument. Two picks
				// a and b give "a',b',", and the trailing comma is cut below to leave "a',b'".
				for(int i=0;i<Bimp.drr.size();i++) {
					String path=UtilMethod.comPressNewPath(Bimp.drr.get(i), String.valueOf(i));
					picturePaths+=path+",";
				}
				// Bimp.drr is a shared static list, so it is emptied after reading and the next
				// pick starts from nothing.
				Bimp.drr.clear();
				if (!"".equals(picturePaths)) {
					picturePaths=picturePaths.substring(0, picturePaths.length()-1);
				}
				Intent intent=new Intent(mContext, InfoPubActivity.class);
				intent.putExtra("lifeContactType", ablumType);
				intent.putExtra("stype", "image");
				intent.putExtra("imgPaths", picturePaths);
				startActivityForResult(intent, ACT_PUB_MSG);
				
			}else {
				ToastUtil.showMessage(mContext, "您还未选择图片");
			}
		}else if (requestCode == ACT_PUB_MSG && resultCode == RESULT_OK) {
			initData();
		}
	}
	
	
	/**
	 * Shows a progress dialog that only the handler dismisses, then queries this user's items of
	 * the album type. userId falls back to 0 when no person id is stored.
	 */
	public void initData(){
		UtilMethod.showProgressDialog(mContext);
		JSONObject biz = new JSONObject();
		try {
			biz.put("userId", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
			biz.put("infoStatus", 1);
			biz.put("infoType", ablumType);
			biz.put("infoStatus", 1);
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("endTime", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LifeContactRequest.getLifeContact(biz, handler, mContext, new HttpSetting(false));
	}
	/**
	 * Receives the request result on the main thread: what 0 only closes the dialog, and what 1
	 * also loads the reply.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				UtilMethod.dismissProgressDialog(mContext);
				break;
			case 1://查询结果
				UtilMethod.dismissProgressDialog(mContext);
				JSONObject rqJSON=(JSONObject)msg.obj;
				// optJSONArray returns null when "data" is missing or is not an array, and that
				// null is passed straight to the adapter.
				JSONArray jArray =rqJSON.optJSONArray("data");
				minePhotoAdapter.setDataSource(jArray);
				minePhotoAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_add:
			imagePopMenu.show();
			break;
		default:
			break;
		}
	}
	
	
}
