/*
 * Opens NewsActivity's screen fixed to clsType "5". The extra is put into the intent before
 * super.onCreate runs.
 */
package com.galdefen.business.sys.view.activity;

import android.os.Bundle;

/**
 * 教学研究：NewsActivity 的 clsType "5"
 */
public class HostJXKYActivity extends NewsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("clsType", "5");
		super.onCreate(savedInstanceState);
	}
}
