/*
 * Drives the app's start-up under Robolectric. The launcher decides where to go, and each test
 * follows the activity it started through the guide, the main tabs or an update dialog. Started
 * intents are only recorded, so each next activity is started by hand from the intent the previous
 * one issued. The second test edits the server's version table through reflection on static
 * fields, so it restores the edited value in a finally block and later tests see the table as
 * before.
 */
package com.galdefen.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.business.school.student.dao.ResponseDao;
import com.galdefen.business.sys.view.activity.GuideActivity;
import com.galdefen.business.sys.view.activity.LauncherActivity;
import com.galdefen.business.sys.view.activity.LoginActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.fragment.MainHostPageFragment;
import com.galdefen.business.sys.view.fragment.MainLifeHomepageFragment;
import com.galdefen.business.sys.view.fragment.MainMineFragment;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

public class StartTest extends StandInSupport {

	/**
	 * Waits until the launcher is finishing before taking its next started intent, so the intent
	 * read is the one it issued after its start-up checks.
	 */
	static Intent startedBy(LauncherActivity launcher) {
		waitFor(launcher::isFinishing);
		return nextStarted(launcher);
	}

	static String name(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void firstRunShowsGuideThenMainWhoseTabsSwitch() {
		// With no stored preferences the launcher goes to the guide. Its intent is then used to
		// start GuideActivity explicitly.
		Intent guide = startedBy(start(LauncherActivity.class, new Intent()));
		assertEquals(GuideActivity.class.getName(), name(guide));
		GuideActivity g = start(GuideActivity.class, guide);
		ViewPager pages = (ViewPager) g.findViewById(R.id.launcher_viewpager);
		assertEquals(3, pages.getAdapter().getCount());
		// The begin button is asserted shown only after moving to the last of the three pages,
		// index 2.
		pages.setCurrentItem(2);
		assertTrue(g.findViewById(R.id.btn_begin).isShown());
		click(g, R.id.btn_begin);
		MainActivity main = start(MainActivity.class, nextStarted(g));
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment home = fm.findFragmentById(R.id.details);
		// Tabs hide the previous fragment instead of removing it: the same home instance is hidden
		// after switching and becomes visible again on the first tab.
		assertTrue(home instanceof MainHostPageFragment);
		click(main, R.id.rl_tab3);
		waitFor(() -> fm.findFragmentById(R.id.details) instanceof MainLifeHomepageFragment);
		assertTrue(home.isHidden());
		click(main, R.id.rl_tab5);
		waitFor(() -> fm.findFragmentById(R.id.details) instanceof MainMineFragment);
		click(main, R.id.rl_tab1);
		waitFor(() -> home.isVisible());
		click(main, R.id.rl_tab2);
		// In this test, which logs no one in, the second tab does not switch fragments but starts
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), name(nextStarted(main)));
		// Finishing the guide leaves the guide flag false, where reading it with no stored value
		// gives true. The second test stores false to skip the guide.
		assertFalse(SPUtil.getBoolean(Constants.SP_BASE_SYS_GUIDE_VERSION, true));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newerVersionAsksAndDecliningEntersAppForStudent() throws Exception {
		// Reaches SchoolServer's static store and its tables map by reflection. The row edited is
		// the last one of the version table.
		Field f = SchoolServer.class.getDeclaredField("store");
		f.setAccessible(true);
		Object store = f.get(null);
		f = store.getClass().getDeclaredField("tables");
		f.setAccessible(true);
		List<JSONObject> rows = ((Map<String, List<JSONObject>>) f.get(store)).get("base.version");
		JSONObject row = rows.get(rows.size() - 1);
		int code = row.getInt("versionCode");
		// Preset preferences: the guide flag is false so the launcher skips the guide, and a
		// person type and id are stored before start-up.
		SPUtil.putBoolean(Constants.SP_BASE_SYS_GUIDE_VERSION, false);
		SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE, 1);
		SPUtil.putInt(Constants.SP_BASE_PERSON_ID, 2);
		try {
			// Raising the stored code by one is what makes the launcher show the update dialog
			// whose title is checked.
			row.put("versionCode", code + 1);
			LauncherActivity launcher = start(LauncherActivity.class, new Intent());
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText());
			// Declining the update still lets the launcher finish and start MainActivity.
			ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_cancel).performClick();
			assertEquals(MainActivity.class.getName(), name(startedBy(launcher)));
		} finally {
			// The store is static, so the original code is put back even when an assertion above
			// fails.
			row.put("versionCode", code);
		}
		// Entering the app with this stored person leaves responses stored through ResponseDao.
		assertFalse(ResponseDao.queryResponseAllList().isEmpty());
	}
}
