/*
 * Lets the user write a post, as text only or with images, and send it to the server after a
 * confirmation dialog. The "stype" extra picks the mode: "text" hides the image grid, and "image"
 * shows it and fills it from the comma-joined "imgPaths" extra. Tapping the grid either opens a
 * preview, which can return a shorter list, or opens the picker, whose choices arrive through the
 * static Bimp.drr list. Publishing builds a JSON body and passes it with the handler to
 * InfoPublicRequest. The handler finishes with RESULT_OK when it gets what 1 and stays open when
 * it gets what 0.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.galdefen.R;
import com.galdefen.business.sys.request.InfoPublicRequest;
import com.galdefen.business.sys.view.adapter.InfoPubGridViewAdapter;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.dialog.ConfirmDialog;
import com.galdefen.core.widget.gallery.Bimp;
import com.galdefen.core.widget.gallery.PicSelPagerActivity;
import com.galdefen.core.widget.gallery.PickPhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息发布
 * 
 */
public class InfoPubActivity extends Activity {

	private static final int ACT_GET_PHOTO = 1;// 从相册选取
	private static final int ACT_TAKE_PHOTO = 2;// 拍照
	private static final int ACT_DEL_PHOTO = 3;// 点击图片预览删除图片刷新

	private EditText etContent;
	private GridView gvImage;
	private String stype;

	private InfoPubGridViewAdapter gvAdapter;

	private Activity act = this;
	/**
	 * Category chosen by the caller and sent as "infoType"; it is 0 when the extra is absent.
	 */
	int lifeContactType;
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_public);
		lifeContactType = getIntent().getIntExtra("lifeContactType", 0);
		// Keeps the soft keyboard hidden when the window takes focus, until the user taps the text
		// field.
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		etContent = (EditText) findViewById(R.id.et_content);
		stype = getIntent().getStringExtra("stype");
		gvImage = (GridView) findViewById(R.id.gv_image);
		// Any stype other than "text" or "image", null included, leaves the grid as laid out and
		// gvAdapter null, so publishing takes the text path.
		if ("text".equals(stype)) {
			gvImage.setVisibility(View.GONE);
		} else if ("image".equals(stype)) {
			gvImage.setVisibility(View.VISIBLE);
			gvAdapter = new InfoPubGridViewAdapter(act, gvImage);
			gvImage.setAdapter(gvAdapter);
			gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions below the path count are pictures and open the preview at index
					// "sn". Any later position is treated as the add cell.
					if (position < gvAdapter.pathList.size()) { // 图片 预览
						Intent intent = new Intent(act, PicSelPagerActivity.class);
						intent.putStringArrayListExtra("piclist", gvAdapter.pathList);
						intent.putExtra("sn", position);
						act.startActivityForResult(intent, ACT_DEL_PHOTO);
					} else { // 添加图片
						Intent intent = new Intent(act, PickPhotoActivity.class);
						// Sends the number of images already chosen under "count".
						intent.putExtra("count", gvAdapter.pathList.size());
						startActivityForResult(intent, ACT_GET_PHOTO);
					}

				}
			});
			

			// Splits a comma-joined list, so "a.jpg,b.jpg" gives two grid entries. No collMaxPic
			// limit is applied to this first list.
			String imgPaths = getIntent().getStringExtra("imgPaths");
			List<String> pathList = new ArrayList<String>();
			String[] paths = imgPaths.split(",");
			for (String str : paths) {
				pathList.add(str);
			}
			gvAdapter.pathList.addAll(pathList);
			gvAdapter.notifyDataSetChanged();
		}
		etContent.setOnClickListener(clicklistener);
	}

	View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:

				// The top back button and the hardware back key go through the same confirmation.
				InfoPubActivity.this.showExitInfo();
				break;
			case R.id.ibtn_top_add:
				// Nothing is sent until the user confirms in the dialog.
				ConfirmDialog confirmdialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI() {

						publicCollMsg();

					}

					@Override
					public void cancelPriority() {
					}
				});
				confirmdialog.setPromptContext("确定发布此信息吗？");
				confirmdialog.show();
				break;

			default:
				break;
			}
		}
	};

	// 发布图文信息
	public void publicCollMsg() {
		String content = etContent.getText().toString();
		// Only an exactly empty string is rejected, so content made only of spaces is still
		// published.
		if ("".equals(content)) {
			Toast.makeText(act, "还是说点什么吧！", Toast.LENGTH_SHORT).show();

			return;
		} else {
			try {
				JSONObject biz = new JSONObject();
				biz.put("infoContent", content);
				biz.put("infoStatus", 1);
				biz.put("infoType", lifeContactType);
				// "infoImages" stays empty because in image mode the pictures go as separate
				// files.
				biz.put("infoImages", "");
				biz.put("optCode", "1");
				biz.put("infoCreator", SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
				biz.put("infoCreatorName", SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
				// The title repeats the full content text.
				biz.put("infoTitle",content);
				if ("image".equals(stype)) {
					// In image mode with an empty grid, no request is sent and no message is
					// shown.
					if ((gvAdapter != null) && (gvAdapter.pathList.size() > 0)) {
						// Only the image path shows a progress dialog. The handler dismisses it in
						// both its result cases.
						UtilMethod.showProgressDialog(act);
						File[] files = new File[gvAdapter.pathList.size()];
						files = UtilMethod.pathListToFile(gvAdapter.pathList);
						InfoPublicRequest.publicImgInfoContact(biz, files, handler, act,new HttpSetting(false));
					}
				} else {
					
					InfoPublicRequest.publicTextInfoContact(biz,  handler, act,new HttpSetting(true));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On what 1 the result RESULT_OK tells the caller to reload, and LifeContactActivity
			// does this through initData. The activity finishes before the toast is shown.
			switch (msg.what) {
			case 1: {
				UtilMethod.dismissProgressDialog(act);
				setResult(RESULT_OK);
				finish();
				ToastUtil.showMessage(act, "发表成功");
				break;
			}

			// On failure the screen stays open with its text and images, so the user can confirm
			// again.
			case 0:
				UtilMethod.dismissProgressDialog(act);
				ToastUtil.showMessage(act, "发表失败");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker reports success with result code 1, which matches ACT_GET_PHOTO, and not with
		// RESULT_OK. The chosen paths come through the shared Bimp.drr list and not through the
		// intent.
		if ((requestCode == ACT_GET_PHOTO) && (resultCode == ACT_GET_PHOTO)) { // 从相册返回
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = Bimp.drr.get(i);
					// Each path is compressed with its index as the second argument and followed
					// by a comma.
					picturePaths += UtilMethod.comPressNewPath(path, String.valueOf(i)) + ",";
				}
				// Clears the shared list so that the next pick starts empty.
				Bimp.drr.clear();
				if (!"".equals(picturePaths)) {
					// Drops the trailing comma, so "x,y," becomes "x,y".
					picturePaths = picturePaths.substring(0, picturePaths.length() - 1);
				}
				String[] paths = picturePaths.split(",");
				for (String path : paths) {
					// Paths are added only while the grid holds fewer than collMaxPic entries. Any
					// extra paths are dropped without a message.
					if (gvAdapter.pathList.size() < InfoPubGridViewAdapter.collMaxPic) {
						gvAdapter.pathList.add(path);
					}
				}
				gvAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(act, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}
		} else if ((requestCode == ACT_DEL_PHOTO) && (resultCode == Activity.RESULT_OK)) {
			// Replaces the whole list with the one the preview returns, so deletions made there
			// take effect.
			gvAdapter.pathList = data.getStringArrayListExtra("piclist");
			gvAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Every back event except the key release opens the exit confirmation and returns true, so
		// the system's own back handling never runs. All other keys are dispatched normally.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
			InfoPubActivity.this.showExitInfo();
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	private void showExitInfo() {
		// Confirming closes the screen and discards the draft. Cancelling does nothing.
		ConfirmDialog confirmdialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				InfoPubActivity.this.finish();
			}

			@Override
			public void cancelPriority() {
			}
		});
		confirmdialog.setPromptContext("退出此次编辑？");
		confirmdialog.show();
	}
}
