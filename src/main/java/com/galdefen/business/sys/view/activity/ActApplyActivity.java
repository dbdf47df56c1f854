/*
 * Shows the join screen for one activity and sends the join request when the user taps commit.
 * onCreate reads the activity id and the current join count from the launching intent. The commit
 * tap disables the button and calls ActRequest.joinAct, whose reply arrives in okhandler. Code 1
 * opens a confirm dialog that either jumps to the user's own activity list or returns to the
 * detail page. Code 102 only shows a toast.
 */
package com.galdefen.business.sys.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.business.sys.request.ActRequest;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.InputUtil;
import com.galdefen.core.util.ToastUtil;
import com.galdefen.core.widget.dialog.ConfirmDialog;
import com.galdefen.core.widget.dialog.ConfirmDialog.PriorityListener;

/**
 * 活动申请的页面
 */
@SuppressLint("HandlerLeak")
public class ActApplyActivity extends BaseActivity implements OnClickListener {
	private ImageView actBackIv;
	private TextView actCommitTV,remarkNum;
	/**
	 * Starts at 0 in onCreate and becomes 1 only when the join request reports code 1.
	 */
	private int joinTag;
	private Context cnt;
	private String actid,editString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_join_main);
		cnt=this;
		joinTag=0;
		// Requires the launching intent to carry extras; ActContentActivity supplies "actid" as a
		// string and "join" as the current join count.
		actid=getIntent().getExtras().getString("actid");
		int joinNum=getIntent().getExtras().getInt("join");
		actBackIv=(ImageView)findViewById(R.id.act_join_back);
		actCommitTV=(TextView)findViewById(R.id.act_join_commit);
		remarkNum=(TextView)findViewById(R.id.act_join_num);
		
		actBackIv.setOnClickListener(this);
		actCommitTV.setOnClickListener(this);
		// The count passed in by the detail page is formatted into the act_join_edit_tail text.
		remarkNum.setText(String.format(getString(R.string.act_join_edit_tail), joinNum));
	}
	 /**
	  * Appending an empty string always yields a String, so a null argument becomes the text
	  * "null"; the result is also kept in editString.
	  */
	 public String saveEditTV(String editTV)
	  {
	        editString = editTV + "";
	        return  editString;
	  }
	 private Handler okhandler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Code 1 means the join succeeded: the button disabled in onClick is re-enabled
				// before the dialog opens. On 102 it stays disabled.
				if(msg.what==1){
					actCommitTV.setEnabled(true);
					joinTag=1;
					showCommitDialog();
					
				}else if(msg.what==102){
					ToastUtil.showMessage(cnt, "亲，活动已经报名啦");
				}
				
			};
		};
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_join_back:
			// With RESULT_CANCELED the detail page leaves its shown join count
			// unchanged.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.act_join_commit:
			// Disabled before the request so repeated taps cannot send another join while one is
			// pending.
			actCommitTV.setEnabled(false);
			ActRequest.joinAct("2", actid, okhandler, cnt, new HttpSetting(true));
			break;
		default:
			break;
		}
	}
	private void showCommitDialog(){
		ConfirmDialog dialog=new ConfirmDialog(cnt, new PriorityListener() {

			@Override
			public void refreshPriorityUI() {
				// Finishes the detail page through its static instance, which initView sets. Back
				// navigation then skips it, and ActMainActivity opens on the user's own list
				// ("mine" extra).
				ActContentActivity.instance.finish();
				Intent intent=new Intent(ActApplyActivity.this,ActMainActivity.class);
				intent.putExtra("mine", "mine");
				startActivity(intent);
				ActApplyActivity.this.finish();
			}

			@Override
			public void cancelPriority() {
				// RESULT_OK makes the detail page show its join count plus
				// one.
				setResult(RESULT_OK);
				ActApplyActivity.this.finish();
			}
		});
		
		dialog.setPromptContext("        报名成功\n是否去查看我参加的活动？");
		dialog.show();
		// Hides the soft keyboard while the confirm dialog is on screen.
		InputUtil.closeKeybord(this);
	}
}
