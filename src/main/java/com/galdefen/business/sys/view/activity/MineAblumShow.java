/*
 * Shows a grid of images from the string list in the "listImg" intent extra, using
 * AblumGridViewAdapter inside a ScrollGridView; the back icon finishes the activity.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.galdefen.R;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.view.adapter.AblumGridViewAdapter;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.widget.ScrollGridView;

import java.util.List;

public class MineAblumShow extends BaseActivity {
	private Context mContext = MineAblumShow.this;
	private ImageView ivBack;
	private ScrollGridView sgvImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gv_item_ablum_img);
		ivBack = (ImageView) findViewById(R.id.back);
		sgvImg = (ScrollGridView) findViewById(R.id.gv_img);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LifeContactBean lifeContactBean = (LifeContactBean) getIntent().getSerializableExtra("LifeContactBean");
		// getStringArrayListExtra returns null when the extra is absent, and the adapter is then
		// built with null.
		List<String> listImg = getIntent().getStringArrayListExtra("listImg");
		AblumGridViewAdapter adapter = new AblumGridViewAdapter(mContext, listImg);
		sgvImg.setAdapter(adapter);
		
	}
}
