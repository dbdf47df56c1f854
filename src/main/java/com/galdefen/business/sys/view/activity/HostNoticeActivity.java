package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.galdefen.R;
import com.galdefen.core.BaseActivity;

/**
 * Shows only the static host notice layout, with no listeners or data.
 */
public class HostNoticeActivity extends BaseActivity {

	Context ctx = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_host_notice);
	}
}
