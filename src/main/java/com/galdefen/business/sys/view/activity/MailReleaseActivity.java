/*
 * Shows the user's name, phone and avatar above a text box where a mailbox question is drafted. On
 * submit it checks the text's length and hands the text to MailReleasetypeActivity as the
 * "content" extra. The static instance lets that next screen finish this one once the question is
 * saved.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MailReleaseActivity extends BaseActivity implements View.OnClickListener {

	private TextView telTV;
	private Context cnt;
	private TextView nameTV;
	private TextView nextTV;
	private EditText editET;
	private ImageView backIV;
	/**
	 * Avatar options: a missing URI shows R.drawable.mine_head, and loaded images are cached in
	 * memory and on disk in RGB_565.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.mine_head)
	.cacheInMemory(true).cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	private ImageView iconIV;
	public static MailReleaseActivity instance = null;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_release_edit);
		init();
	}

	private void init() {
		
		cnt=this;
		instance = this;
		telTV = (TextView) findViewById(R.id.user_tel);
		nameTV = (TextView) findViewById(R.id.user_name);
		nextTV = (TextView) findViewById(R.id.mail_next);
		editET = (EditText) findViewById(R.id.mail_release_edit);
		backIV = (ImageView)findViewById(R.id.mail_back);
		iconIV = (ImageView)findViewById(R.id.user_icon);
		Log.d("aaa",SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
		// With no nickname, the name shows "游客" followed by the stored person id, or 0 when none
		// is stored; for example, id 37 shows "游客37".
		if(TextUtils.isEmpty(UserBaseInfo.getNickName())){
			nameTV.setText("游客"+SPUtil.getInt(Constants.SP_BASE_PERSON_ID,0));
		}else{
			nameTV.setText(UserBaseInfo.getNickName());
		}
		telTV.setText(UserBaseInfo.getTel());
		nextTV.setText("提交");
		imageLoader.displayImage(UserBaseInfo.getPic(), iconIV, options);
		nextTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_back:
			finish();
			break;
		case R.id.mail_next :
			// Length counts characters, spaces included: 4 is refused, 5 through 500 pass, and 501
			// is refused. A refusal shows a toast and stays on this screen.
			int size = editET.getText().length();
			if (size < 5) {
				ToastUtil.showMessage(cnt, "至少输入5个字符! ");
				break;
			}
			if (size > 500) {
				ToastUtil.showMessage(cnt, "最多输入500个字符！");
				break;
			}
			closeKeybord(MailReleaseActivity.this);
			 content = editET.getText().toString();

			
			Intent intent = new Intent(MailReleaseActivity.this, MailReleasetypeActivity.class);
			intent.putExtra("content",content);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public static void closeKeybord(Activity act) {

		// Hides the soft keyboard by setting the window's soft input mode to always hidden.
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		InputMethodManager inputMgr = (InputMethodManager) act
				.getSystemService(INPUT_METHOD_SERVICE);
	}
}
