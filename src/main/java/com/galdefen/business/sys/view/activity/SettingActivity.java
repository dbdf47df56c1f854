/*
 * Runs the settings screen. It holds two on/off switches, a font-size picker and a clear-cache
 * prompt. Every value is persisted through SPUtil under Constants keys. Each switch is loaded from
 * storage, defaulting to false, before its listener is attached, and every later toggle writes
 * straight back. The font size is stored as the index of the chosen dialog item.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.galdefen.R;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.widget.dialog.ConfirmDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * tbImgshow reflects SP_BASE_SYS_SETTING_IMAGE_OFF: checked means that flag is stored as true.
	 */
	private ToggleButton tbPush, tbImgshow;
	private RelativeLayout fontset, cacheclean;
	private Activity act = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_setting);

		tbPush = (ToggleButton) findViewById(R.id.tb_push);
		tbImgshow = (ToggleButton) findViewById(R.id.tb_imgshow);

		fontset = (RelativeLayout) findViewById(R.id.fontset);
		cacheclean = (RelativeLayout) findViewById(R.id.cacheclean);

		// The saved states are restored before the listeners are attached below, so these
		// setChecked calls do not reach onCheckedChanged and do not rewrite storage.
		tbPush.setChecked(SPUtil.getBoolean(
				Constants.SP_BASE_SYS_SETTING_PUSH, false));
		tbImgshow.setChecked(SPUtil.getBoolean(
				Constants.SP_BASE_SYS_SETTING_IMAGE_OFF, false));

		tbPush.setOnCheckedChangeListener(this);
		tbImgshow.setOnCheckedChangeListener(this);

		fontset.setOnClickListener(this);
		cacheclean.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fontset:
			// The four items run from small to extra large, with indexes 0 to 3. The stored index
			// pre-checks an item; with nothing stored the default 1 pre-checks medium. Picking "大"
			// (large) stores 2.
			new AlertDialog.Builder(act)
					.setTitle("字号选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setNegativeButton("取消", null)
					.setSingleChoiceItems(
							new String[] { "小", "中", "大", "特大" },
							SPUtil.getInt(
									Constants.SP_BASE_SYS_SETTING_FONT_SIZE,
									1), new DialogInterface.OnClickListener() {
								// A pick is saved at once and closes the dialog. Cancel has no
								// listener, so it only dismisses and leaves the stored size
								// unchanged.
								public void onClick(DialogInterface dialog,
										int which) {
									SPUtil.putInt(
											Constants.SP_BASE_SYS_SETTING_FONT_SIZE,
											which);
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.cacheclean:
			ConfirmDialog dialog = new ConfirmDialog(act,
					new ConfirmDialog.PriorityListener() {
						@Override
						public void refreshPriorityUI() {
						}

						@Override
						public void cancelPriority() {
						}
					});
			dialog.setPromptContext("确定清除缓存？");
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		// Each switch writes only its own key; both branches amount to storing isChecked.
		switch (cb.getId()) {
		case R.id.tb_push:
			if (isChecked)
				SPUtil.putBoolean(Constants.SP_BASE_SYS_SETTING_PUSH, true);
			else
				SPUtil.putBoolean(Constants.SP_BASE_SYS_SETTING_PUSH, false);
			break;
		case R.id.tb_imgshow:
			if (isChecked)
				SPUtil.putBoolean(Constants.SP_BASE_SYS_SETTING_IMAGE_OFF, true);
			else
				SPUtil.putBoolean(Constants.SP_BASE_SYS_SETTING_IMAGE_OFF,
						false);
			break;
		default:
			break;
		}
	}

}
