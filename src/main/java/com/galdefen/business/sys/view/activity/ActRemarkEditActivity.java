/*
 * Lets the user write a comment on one activity, optionally with pictures, and post it after a
 * confirm dialog. publicCollMsg sends a text-only comment straight away with textHandler as the
 * reply target. With pictures it first uploads the files to picHandler, which reads "infoImages"
 * from the reply and then sends the comment with that value to textHandler. On success textHandler
 * sets RESULT_OK and closes the screen. Chosen picture paths live in gvAdapter.pathList: the
 * picker fills it through Bimp.drr, and the picture viewer replaces it with a new list.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.R;
import com.galdefen.business.sys.request.ActRequest;
import com.galdefen.business.sys.view.adapter.InfoPubGridViewAdapter;
import com.galdefen.business.sys.view.adapter.PicGridViewAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UtilMethod;
import com.galdefen.core.widget.MenuBottomPopView;
import com.galdefen.core.widget.dialog.ConfirmDialog;
import com.galdefen.core.widget.gallery.Bimp;
import com.galdefen.core.widget.gallery.PicSelPagerActivity;
import com.galdefen.core.widget.gallery.PickPhotoActivity;

import java.io.File;

import org.json.JSONObject;

public class ActRemarkEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for the picture picker; it is matched with result code 1 in onActivityResult.
	 */
	private static final int ACT_GET_PHOTO = 1;
	private static final int ACT_PUB_MSG = 0;
	/**
	 * Request code for the picture viewer, which returns the edited path list.
	 */
	private static final int ACT_DEL_PHOTO = 3;
	private Context cnt;
	private String actId;
	private TextView titleTV;
	private TextView commitTV;
	private ImageView backIV;
	private GridView gvImage;
	private ImageView addPicIV;
	private EditText editET;
	private InfoPubGridViewAdapter gvAdapter;
	private String picPath;
	private MenuBottomPopView imagePopMenu;
	/**
	 * Holds the last picture-upload reply; only its "infoImages" value is used.
	 */
	private JSONObject picBiz;
	private InputMethodManager imm;
	private Activity act;
	private String picUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_remark_edit);
		init();
	}

	private void init() {
		cnt = this;
		act = this;
		picBiz = new JSONObject();
		// The intent must carry extras with "actid"; that id goes with every comment request from
		// this screen.
		actId = this.getIntent().getExtras().getString("actid");
		gvImage = (GridView) findViewById(R.id.act_remark_pic_gv);
		editET = (EditText) findViewById(R.id.act_remark_edit_et);
		titleTV = (TextView) findViewById(R.id.base_title_tv_123);
		commitTV = (TextView) findViewById(R.id.base_next_tv_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_123);
		titleTV.setText("活动评论");
		commitTV.setText(getString(R.string.commit));
		commitTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		// Keeps the soft keyboard closed when the screen opens.
		act.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Builds gvAdapter here, so pathList exists before any submit or picture callback reads
		// it.
		loadPic();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			showExitInfo();
			break;
		case R.id.base_next_tv_123:
			ConfirmDialog confirmDialog = new ConfirmDialog(act,
					new ConfirmDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI() {
							publicCollMsg();
						}

						@Override
						public void cancelPriority() {
						}
					});
			confirmDialog.setPromptContext("确定发布此评论信息吗？");
			confirmDialog.show();
			InputMethodManager imm = (InputMethodManager) cnt
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard so it does not cover the confirm dialog.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			break;
		default:
			break;
		}
	}

	public void publicCollMsg() {
		String content = editET.getText().toString();
		// Only an exactly empty text is rejected; text made only of spaces still gets posted.
		if ("".equals(content)) {
			Toast.makeText(act, "还是说点什么吧！", Toast.LENGTH_SHORT).show();
		} else {
			// 拼接 图片
			if (gvAdapter.pathList.size() <= 0) {// 没选图片时发表文本信息
				UtilMethod.showProgressDialog(act);
				// The "1" type and the empty picture value mark a text-only comment.
				ActRequest.putUARemarkData(actId,"1", content,
						"", textHandler, cnt);
			} else if (gvAdapter != null && gvAdapter.pathList.size() > 0) {
				UtilMethod.showProgressDialog(act);
				File[] mFiles = new File[gvAdapter.pathList.size()];
				mFiles = UtilMethod.pathListToFile(gvAdapter.pathList);
				// The comment is not sent here; picHandler sends it after the upload succeeds.
				ActRequest.putUAremarkPic(mFiles, picHandler, act);
			}

		}
	}

	/**
	 * 处理消息请求返回
	 */
	private Handler picHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The text is read again when the upload reply arrives, so it reflects any edits
				// made while uploading.
				String content = editET.getText().toString();
				UtilMethod.dismissProgressDialog(act);
				picBiz = (JSONObject) msg.obj;
				picUrl = picBiz.optString("infoImages");

				// Chains the second request; a failed upload ends in the default branch, where
				// only the progress dialog is closed and no comment is sent.
				ActRequest.putUARemarkData(actId,"1", content,
						picUrl, textHandler, cnt);
				break;

			default:
				// 图片上传失败
				UtilMethod.dismissProgressDialog(act);
				break;
			}
		}
	};

	private Handler textHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				UtilMethod.dismissProgressDialog(act);
				// RESULT_OK tells the calling screen that a comment was posted.
				setResult(Activity.RESULT_OK);
				finish();
				ToastUtil.showMessage(act, "发表成功");
				break;

			default:
				// 评论发表失败
				UtilMethod.dismissProgressDialog(act);
				break;
			}
		}
	};

	private void loadPic() {
		gvAdapter = new InfoPubGridViewAdapter(act, gvImage);
		gvImage.setAdapter(gvAdapter);
		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions inside pathList open the viewer with the full list and the tapped
				// index. Any later cell opens the picker and passes how many pictures are already
				// chosen.
				if (position < gvAdapter.pathList.size()) {
					Intent intent = new Intent(act, PicSelPagerActivity.class);
					intent.putStringArrayListExtra("piclist",
							gvAdapter.pathList);
					intent.putExtra("sn", position);
					act.startActivityForResult(intent, ACT_DEL_PHOTO);
				} else {
					Intent intent = new Intent(act, PickPhotoActivity.class);
					intent.putExtra("count", gvAdapter.pathList.size());
					startActivityForResult(intent, ACT_GET_PHOTO);
				}

			}
		});
		gvAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片
		if (requestCode == ACT_GET_PHOTO && resultCode == 1) {
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				// Each picked file is compressed under a name built from its index. The paths are
				// joined with commas, the trailing comma is cut, and the text is split again, e.g.
				// two picks give "p0,p1," then "p0,p1" and then ["p0","p1"].
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = UtilMethod.comPressNewPath(
							Bimp.drr.get(i), String.valueOf(i));
					picturePaths = picturePaths + path + ",";
				}
				// Clearing the shared Bimp.drr list keeps these picks from being added again on
				// the next visit to the picker.
				Bimp.drr.clear();
				if (!"".equals(picturePaths)) {
					picturePaths = picturePaths.substring(0,
							picturePaths.length() - 1);
				}
				String[] paths = picturePaths.split(",");
				for (String p : paths) {
					// 判断所选的图片的张数
					if (gvAdapter.pathList.size() < PicGridViewAdapter.collMaxPic) {
						gvAdapter.pathList.add(p);
					}
				}
				gvAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(act, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == ACT_DEL_PHOTO && resultCode == RESULT_OK) {
			// The viewer returns the whole remaining list, which replaces pathList instead of
			// being merged into it.
			gvAdapter.pathList = data.getStringArrayListExtra("piclist");
			gvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 监听Back键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key down, where only the first event shows the dialog and repeats are
		// swallowed, while key up is passed through. Returning true stops the default finish, so
		// leaving always goes through the confirm dialog.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if (event.getRepeatCount() == 0) {
				showExitInfo();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	/**
	 * Confirming finishes without calling setResult, so the caller gets Activity.RESULT_CANCELED.
	 */
	private void showExitInfo() {
		ConfirmDialog confirmDialog = new ConfirmDialog(act,
				new ConfirmDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI() {
						finish();
					}

					@Override
					public void cancelPriority() {
					}
				});
		confirmDialog.setPromptContext("退出此次编辑？");
		confirmDialog.show();
	}
}
