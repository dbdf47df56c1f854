/*
 * Second step of posting a mailbox question: fetches the question types into a single-choice list,
 * records the tapped type's id, and after a confirm dialog submits the type together with the text
 * received as the "content" extra. The type list arrives on mailHeadHandler and the save result on
 * handle. On success it opens MailMainActivity and closes both this screen and the compose screen.
 */
package com.galdefen.business.sys.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.CCBean;
import com.galdefen.business.sys.request.MailboxRequest;
import com.galdefen.business.sys.view.adapter.SimpleSelectAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.util.UserBaseInfo;
import com.galdefen.core.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校长信箱留言界面
 */
@SuppressLint("HandlerLeak")
public class MailReleasetypeActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview;
	private List<CCBean> typeList = new ArrayList<CCBean>();
	private Context cnt;
	/**
	 * Empty until a row is tapped, and the commit button refuses to submit while it stays empty.
	 */
	private String typeId = "";
	private SimpleSelectAdapter adapter;
	private String editString;
	public static MailReleasetypeActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_release_type_new);
		init();
		loadType();
	}
	private void init() {
		typeList=new ArrayList<CCBean>();
		cnt=this;
		adapter = new SimpleSelectAdapter(cnt, typeList);
		// Starts with -1 as the current position, a value that no row position takes.
		adapter.setCurr(-1);

		// The question text from MailReleaseActivity, sent unchanged when the user confirms.
		editString = getIntent().getStringExtra("content");
		ImageView backIV = (ImageView)findViewById(R.id.base_back_iv_123);
		TextView titleTV = (TextView)findViewById(R.id.base_title_tv_123);
		TextView commitTV = (TextView)findViewById(R.id.base_next_tv_123);
		listview = (ListView)findViewById(R.id.type_list);
		listview.setAdapter(adapter);
		titleTV.setText("选择问题类型");
		commitTV.setText("提交");
		backIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setCurr(position);
				// The id comes from the CCBean stored on the row view under the R.id.catid tag
				// key.
				typeId = ((CCBean) view.getTag(R.id.catid)).getId();
			}
		});


	}
	
	/**
	 * 加载类型
	 */
	private void loadType() {
		MailboxRequest.getTypeData(cnt, mailHeadHandler, new HttpSetting(false));
	}
	
	/**
	 * 留言类型获取Handler
	 */
	public Handler mailHeadHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
				// Each entry in "data" becomes one selectable type, appended to typeList, which the
				// adapter shares. loadType runs once per create, so each type appears once.
				for ( int i = 0 ; i < jArray.length() ; i++ ) {
					JSONObject job = jArray.optJSONObject(i);
					CCBean bean = new CCBean();
					bean.setId( job.optString("questionTypeId") );
					bean.setName( job.optString("questionTypeName") );
					typeList.add(bean);
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 数据提交保存
	 */
	public Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 0 means the save failed. It only shows a toast, and the user stays here and can
			// submit again.
			case 0:
				ToastUtil.showMessage(cnt, "提交失败");
				break;
			case 1:
				ToastUtil.showMessage(cnt, "留言提交成功");
				startActivity(new Intent(MailReleasetypeActivity.this, MailMainActivity.class));
				// Finishes the compose screen through the static instance it set in its init, then
				// finishes this screen, leaving MailMainActivity on top. This relies on
				// MailReleaseActivity having been created first.
				MailReleaseActivity.instance.finish();
				finish();
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			finish();
			break;

		case R.id.base_next_tv_123:

			if(TextUtils.isEmpty(typeId)){
				ToastUtil.showMessage(cnt, "请选择提问类型！");
				break;
			}
			ConfirmDialog dialog = new ConfirmDialog(cnt,
					new ConfirmDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI() {
							Log.d("保存问题",UserBaseInfo.getId()+"保存");
							MailboxRequest.saveQuestion( typeId,editString, handle,cnt,new HttpSetting(false));
						}
						@Override
						public void cancelPriority() {
						}
					});
			dialog.setPromptContext("确定发布此留言信息吗？");
			dialog.show();
			// Hides the keyboard for the tapped view's window while the dialog is shown.
			InputMethodManager imm = (InputMethodManager)cnt.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		default:
			break;
		}
	}
}
