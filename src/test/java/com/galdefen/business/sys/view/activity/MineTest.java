/*
 * Covers the mine tab's rows and avatar upload, profile editing, password change, data sync, the
 * about page, cache clearing, logging out, and the setting and web screens. mineTab starts a new
 * MainActivity into main and switches to tab five, and mineRow and settings both go through it. So
 * main always refers to the instance that the later finishing checks inspect. progressShown is
 * also used by AccountTest.
 */
package com.galdefen.business.sys.view.activity;

import static com.galdefen.business.sys.view.activity.AccountTest.className;
import static com.galdefen.business.sys.view.activity.AccountTest.idle;
import static com.galdefen.business.sys.view.activity.AccountTest.pickItem;
import static com.galdefen.business.sys.view.activity.AccountTest.pickMajor;
import static com.galdefen.business.sys.view.activity.AccountTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.webkit.WebView;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.sys.view.fragment.MainMineFragment;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.widget.dialog.LoadingDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The mine tab, avatar, profile and settings. */
public class MineTest extends StandInSupport {
	MainActivity main;

	/**
	 * Replaces main on every call, so each call works on a new main screen.
	 */
	ListView mineTab() {
		main = start(MainActivity.class, new Intent());
		click(main, R.id.rl_tab5);
		idle();
		return (ListView) main.findViewById(R.id.listview);
	}

	Intent mineRow(int row) {
		mineTab().performItemClick(null, row, 0);
		return nextStarted(main);
	}

	MineSettingActivity settings() {
		// Row 5 of the mine list is the settings row.
		return start(MineSettingActivity.class, mineRow(5));
	}

	static boolean progressShown() {
		// True only while the newest dialog is a LoadingDialog that is still showing.
		return ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void mineTabRowsAndAvatar() throws Exception {
		login("13800000090", "123456");
		ListView rows = mineTab();
		String pic = SPUtil.getString(Constants.SP_BASE_USER_PIC);
		assertEquals(SPUtil.getString(Constants.SP_BASE_PERSON_NICK), ((TextView) main.findViewById(R.id.tv_nick)).getText().toString());
		assertEquals("13800000090", ((TextView) main.findViewById(R.id.tv_mobile)).getText().toString());
		Class<?>[] screens = { MailMyMsgActivity.class, MineLifeContactActivity.class, MineLifeContactActivity.class,
				LifeContactPraisedActivity.class, MineCenterActivity.class, MineSettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			rows.performItemClick(null, i, 0);
			Intent next = nextStarted(main);
			assertEquals(screens[i].getName(), className(next));
			// Rows 1 and 2 open the same screen and are told apart by lifeContactType 1 or 2. The
			// other rows carry no value, so they read the default 0.
			assertEquals(i == 1 || i == 2 ? i : 0, next.getIntExtra("lifeContactType", 0));
		}
		// External storage is marked mounted before the avatar menu is opened.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(main, R.id.mine_head);
		// The popup item tagged 0 starts the camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(0).performClick();
		Intent camera = nextStarted(main);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(main);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the picture as a Bitmap under "data".
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Field shotPath = MainMineFragment.class.getDeclaredField("shotPath"); // fixed when the class first loaded, maybe in an earlier test
		shotPath.setAccessible(true);
		// shotPath is a static field, so get(null) reads its value.
		File dir = new File((String) shotPath.get(null));
		dir.getParentFile().mkdirs();
		assertTrue(dir.createNewFile()); // a file where the picture folder goes, so the folder can't be made
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
		// When the picture can't be stored, a toast appears and no progress dialog is left open.
		assertEquals("无法存储照片！", toast());
		assertFalse(progressShown());
		dir.delete();
		// A crop result without "data" uploads nothing and shows no progress.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertFalse(progressShown());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
		// A successful upload changes the stored picture value, so the wait compares it with the
		// value read before the upload.
		waitFor(() -> !pic.equals(SPUtil.getString(Constants.SP_BASE_USER_PIC)));
		assertFalse(progressShown());
	}

	@Test
	public void profileSaved() {
		login("13800000090", "123456");
		Intent i = mineRow(4);
		MineCenterActivity c = start(MineCenterActivity.class, i);
		// The grade shown comes from the logged-in profile.
		assertEquals("2015", c.tvGrade.getText().toString());
		type(c, R.id.tv_nick, "小九");
		click(c, R.id.tv_gender);
		pickItem(1);
		click(c, R.id.tv_grade);
		// Grade item 3 is saved as the current year, as checked below.
		pickItem(3);
		click(c, R.id.tv_type);
		pickItem(1);
		assertEquals("学生", c.tvType.getText().toString());
		pickMajor(c, 1);
		click(c, R.id.tv_class);
		pickItem(0);
		click(c, R.id.save);
		waitFor(c::isFinishing);
		assertEquals("小九", SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
		assertEquals(0, SPUtil.getInt(Constants.SP_BASE_PERSON_GENDER, 1));
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), SPUtil.getString(Constants.SP_BASE_GRADE_NAME));
		assertEquals("市场营销", SPUtil.getString(Constants.SP_BASE_PRO_NAME));
		assertEquals("营销1501", SPUtil.getString(Constants.SP_BASE_CLASS_NAME));
		assertEquals(3, SPUtil.getInt(Constants.SP_BASE_CLASS_ID, 0));
		// Even a cancelled result leaves the tab showing the nickname that was saved.
		shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null);
		assertEquals("小九", ((TextView) main.findViewById(R.id.tv_nick)).getText().toString());
		c = start(MineCenterActivity.class, i);
		// Choosing a major again without choosing a class saves an empty class name and class id
		// 0.
		pickMajor(c, 0);
		click(c, R.id.save);
		waitFor(c::isFinishing);
		assertEquals("", SPUtil.getString(Constants.SP_BASE_CLASS_NAME));
		assertEquals(0, SPUtil.getInt(Constants.SP_BASE_CLASS_ID, -1));
	}

	@Test
	public void changePasswordThenLogIn() {
		String acc = register("abc123");
		login(acc, "abc123");
		MineSettingActivity m = settings();
		click(m, R.id.rl_udpate_secrit);
		UpdatePwdActivity u = start(UpdatePwdActivity.class, nextStarted(m));
		// The password screen shows the logged-in account.
		assertEquals(acc, u.tvAccount.getText().toString());
		type(u, R.id.old_pwd, "abc123");
		type(u, R.id.new_pwd, "xyz789");
		type(u, R.id.new_confirm_pwd, "xyz789");
		click(u, R.id.btn_confirm);
		assertEquals("修改成功", waitForToast());
		assertTrue(u.isFinishing());
		login(acc, "xyz789");
		assertEquals(acc, SPUtil.getString(Constants.SP_LOGIN_ACCOUNT));
	}

	@Test
	public void changePasswordRefuses() {
		MineSettingActivity m = settings();
		click(m, R.id.rl_udpate_secrit);
		assertEquals("请先登录", toast());
		login("13800000001", "123456");
		m = settings();
		click(m, R.id.rl_udpate_secrit);
		UpdatePwdActivity u = start(UpdatePwdActivity.class, nextStarted(m));
		// Each row holds the old, new and confirm values plus the expected toast. "abc" fails the
		// 6-to-20 letters-and-digits rule.
		String[][] refusals = { { "", "", "", "请输入原密码" }, { "654321", "", "", "请输入新密码" }, { "654321", "abc", "", "请输入6到20位由数字和字母组成的密码" },
				{ "654321", "xyz789", "", "请再次输入新密码" }, { "654321", "xyz789", "xyz780", "两次输入的新密码不同" } };
		for (String[] refusal : refusals) {
			type(u, R.id.old_pwd, refusal[0]);
			type(u, R.id.new_pwd, refusal[1]);
			type(u, R.id.new_confirm_pwd, refusal[2]);
			click(u, R.id.btn_confirm);
			assertEquals(refusal[3], toast());
		}
		// Once every local check passes, the server rejects the wrong old password.
		type(u, R.id.new_confirm_pwd, "xyz789");
		click(u, R.id.btn_confirm);
		assertEquals("用户原密码错误", waitForToast());
		// Editing the shown account directly makes the server report an unknown user, and the
		// screen stays open.
		u.tvAccount.setText("13899999999");
		click(u, R.id.btn_confirm);
		assertEquals("用户名不存在", waitForToast());
		assertFalse(u.isFinishing());
	}

	@Test
	public void updateDataSyncsEachTable() {
		MineSettingActivity m = settings();
		click(m, R.id.rl_update_data);
		UpdateDataActivity u = start(UpdateDataActivity.class, nextStarted(m));
		int[] rows = { R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4, R.id.rl5, R.id.rl6, R.id.rl7, R.id.rl8 };
		// Each of the eight rows triggers its own sync, and every one must report success.
		for (int row : rows) {
			click(u, row);
			assertEquals("更新数据成功", waitForToast());
		}
		assertFalse(progressShown());
		String[] tables = { "sch_base_info", "sch_pro_info", "sch_class_info", "sch_contact_info", "sch_course_list", "sch_class_room" };
		for (String t : tables) {
			// After syncing, each of these six tables must contain at least one row.
			Cursor c = BaseDBHelper.getDatabase().rawQuery("select * from " + t, null);
			assertTrue(t, c.getCount() > 0);
			c.close();
		}
	}

	@Test
	public void aboutChecksVersionAndOpensGuideAndFeedback() {
		MineSettingActivity m = settings();
		click(m, R.id.rl_shcool_wireless);
		SettingAboutActivity a = start(SettingAboutActivity.class, nextStarted(m));
		PackageInfo app = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
		// The check compares this version code with the server's: 1000 gives the up-to-date toast,
		// while 0 gives the new-version dialog and badge.
		app.versionCode = 1000;
		click(a, R.id.rl_update_version);
		assertEquals("已是最新版本", waitForToast());
		assertFalse(progressShown());
		app.versionCode = 0;
		click(a, R.id.rl_update_version);
		waitFor(() -> a.ivVersionNew.getVisibility() == View.VISIBLE);
		assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
		click(a, R.id.tv_welcome);
		Intent guide = nextStarted(a);
		assertEquals(GuideActivity.class.getName(), className(guide));
		assertEquals(SettingAboutActivity.WELCOME_TYPE, guide.getStringExtra("type"));
		click(a, R.id.tv_feedback);
		FeedbackActivity f = start(FeedbackActivity.class, nextStarted(a));
		click(f, R.id.btn_submit);
		assertEquals("请输入反馈内容", toast());
		type(f, R.id.et_content, "希望增加夜间模式");
		click(f, R.id.btn_submit);
		assertEquals("感谢您的反馈", waitForToast());
		assertTrue(f.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
		click(a, R.id.tv_assess);
		assertEquals("未找到应用市场", toast());
	}

	@Test
	public void clearCacheRestartsMain() {
		MineSettingActivity m = settings();
		// Waits until the class table exists so that clearing the cache can be seen removing it.
		waitFor(SchoolClassDao::isClassExist);
		click(m, R.id.rl_clean_cache);
		// Confirms the clear dialog by pressing its OK button.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		assertEquals("缓存已清除", toast());
		assertFalse(SchoolClassDao.isClassExist());
		assertTrue(main.isFinishing());
		// Clearing the cache finishes the main screen and starts a new one.
		assertEquals(MainActivity.class.getName(), className(nextStarted(m)));
	}

	@Test
	public void logOutRestartsMainLoggedOut() {
		login("13800000001", "123456");
		// The flag is set first so that logging out can be seen clearing it.
		SPUtil.putBoolean(Constants.SP_JWXT_ISLOGIN, true);
		MineSettingActivity m = settings();
		click(m, R.id.btn_login_out);
		assertFalse(SPUtil.getBoolean(Constants.SP_ISLOGIN, true));
		assertFalse(SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, true));
		assertEquals(0, SPUtil.getInt(Constants.SP_BASE_PERSON_ID, -1));
		assertEquals("", SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), className(nextStarted(m)));
		mineTab();
		// After logging out, the tab shows the logged-out header and hides the logged-in one.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_top).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_top_islogin).getVisibility());
	}

	@Test
	public void settingAndWebScreensOpenWithWhatTheyRead() {
		SPUtil.putBoolean(Constants.SP_BASE_SYS_SETTING_PUSH, true);
		SettingActivity s = start(SettingActivity.class, new Intent());
		// The settings screen reads the push flag when it opens.
		assertTrue(((ToggleButton) s.findViewById(R.id.tb_push)).isChecked());
		ToggleButton img = (ToggleButton) s.findViewById(R.id.tb_imgshow);
		assertFalse(img.isChecked());
		img.performClick();
		// The image toggle starts off, and clicking it writes true to the image-off setting.
		assertTrue(SPUtil.getBoolean(Constants.SP_BASE_SYS_SETTING_IMAGE_OFF, false));
		String url = "http://www.school.example:8092/notice.html";
		UniversalWebActivity w = start(UniversalWebActivity.class, new Intent().putExtra("url", url));
		// The web screen loads exactly the "url" extra it was given.
		assertEquals(url, shadowOf((WebView) w.findViewById(R.id.wv_content)).getLastLoadedUrl());
		assertEquals("示例大学", ((TextView) w.findViewById(R.id.title_txt)).getText().toString());
		click(w, R.id.btn_back);
		assertTrue(w.isFinishing());
	}
}
