/*
 * Hosts SchoolContactFragment as the whole content view.
 */
package com.galdefen.business.sys.view.activity;

import android.os.Bundle;

import com.galdefen.business.sys.view.fragment.SchoolContactFragment;
import com.galdefen.core.BaseActivity;

/**
 * 生活查询：校园通讯录
 */
public class LifeQueryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new SchoolContactFragment()).commit();
		}
	}
}
