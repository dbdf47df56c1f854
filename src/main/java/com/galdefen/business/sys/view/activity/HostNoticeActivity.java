package com.galdefen.business.sys.view.activity;

import android.content.Context;
import android.os.Bundle;

import com.galdefen.R;
import com.galdefen.core.BaseActivity;

/**
 * Holds MainNotifyFragment: comments, praises, information, roll calls and system messages.
 */
public class HostNoticeActivity extends BaseActivity {

	Context ctx = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_host_notice);
	}
}
