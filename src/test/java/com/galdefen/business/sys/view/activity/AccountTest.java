/*
 * Exercises logging in, registering, finding a password and choosing a role through LoginActivity,
 * RegisterMineActivity, FindPwdActivity and RegisterSecondActivity. Results are read from toasts
 * and from the values SPUtil holds afterwards. Every registration uses a new account from
 * newAccount, so repeated runs don't meet accounts that already exist. The helpers className,
 * idle, pickItem, pickMajor and register are shared with MineTest.
 */
package com.galdefen.business.sys.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.sys.request.FindPwdRequest;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register, find password, role. */
public class AccountTest extends StandInSupport {
	/**
	 * Added to the time so that two accounts created within the same 10 ms still differ.
	 */
	static int seq;

	static String newAccount() {
		// Keeps eight digits of the time in tens of milliseconds. For example, 1700000000123 ms
		// gives 170000000012, and mod 100000000 that is 12, so the account is "13900000012".
		return "139" + String.format("%08d", (System.currentTimeMillis() / 10 + seq++) % 100000000L);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String className(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Fills a register or find-password form with the code the server sent, and submits it. */
	static String submit(FindPwdActivity f, String account, String pwd) {
		type(f, R.id.et_account, account);
		click(f, R.id.btn_code);
		// The activity fills f.code once the server answers the code request, so the test waits
		// for it and types it back.
		waitFor(() -> !f.code.isEmpty());
		type(f, R.id.et_code, f.code);
		type(f, R.id.et_pwd, pwd);
		type(f, R.id.et_pwd_confirm, pwd);
		click(f, R.id.btn_submit);
		return waitForToast();
	}

	static String register(String pwd) {
		String acc = newAccount();
		assertEquals("注册成功", submit(start(RegisterMineActivity.class, new Intent()), acc, pwd));
		return acc;
	}

	static void pickItem(int item) {
		// Clicks the list item at that index in the newest AlertDialog.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	/** Picks the major at the position in ProSelectActivity and hands the result back. */
	static void pickMajor(Activity caller, int position) {
		click(caller, R.id.tv_pro);
		// The caller's request intent is kept so the picker's result can be passed back under it.
		// ProSelectActivity is started by hand because nothing launches it automatically.
		Intent i = nextStarted(caller);
		ProSelectActivity p = start(ProSelectActivity.class, i);
		// Waits until the majors are listed and the class table exists, so the class choice that
		// follows has data to offer.
		waitFor(() -> p.proLv.getAdapter() != null && SchoolClassDao.isClassExist());
		p.proLv.performItemClick(null, position, 0);
		shadowOf(caller).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	static RegisterSecondActivity roleScreen(String acc, int choice) {
		login(acc, "abc123");
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.rl_tab2);
		idle();
		// Without a role, the study tab shows a dialog; choice is the view id of the student or
		// parent option in it.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return start(RegisterSecondActivity.class, nextStarted(main));
	}

	@Test
	public void logInFromStudyAndMineTabs() {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.rl_tab2);
		// Without a login, the study tab starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), className(nextStarted(main)));
		click(main, R.id.rl_tab5);
		idle();
		click(main, R.id.login_and_register);
		LoginActivity login = start(LoginActivity.class, nextStarted(main));
		type(login, R.id.tv_account, "13800000001");
		type(login, R.id.tv_password, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// A successful login stores the profile in SPUtil and finishes the main screen it came
		// from. The login screen then starts a new MainActivity.
		assertTrue(SPUtil.getBoolean(Constants.SP_ISLOGIN, false));
		assertEquals(2, SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0));
		assertEquals("三三", SPUtil.getString(Constants.SP_BASE_PERSON_NICK));
		assertEquals("软件1501", SPUtil.getString(Constants.SP_BASE_CLASS_NAME));
		assertTrue(main.isFinishing());
		assertFalse(MineTest.progressShown());
		assertEquals(MainActivity.class.getName(), className(nextStarted(login)));
	}

	@Test
	public void loginRefuses() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.btn_login);
		assertEquals("账号不能为空", toast());
		type(login, R.id.tv_account, "13800000001");
		click(login, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		type(login, R.id.tv_password, "654321");
		click(login, R.id.btn_login);
		assertEquals("密码输入有误", waitForToast());
		type(login, R.id.tv_account, "13899999999");
		click(login, R.id.btn_login);
		assertEquals("用户不存在", waitForToast());
		assertFalse(SPUtil.getBoolean(Constants.SP_ISLOGIN, false));
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		login("13800000001", "123456"); // the device id is not needed
	}

	@Test
	public void registerFromLoginThenLogIn() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.register);
		assertTrue(login.isFinishing());
		RegisterMineActivity r = start(RegisterMineActivity.class, nextStarted(login));
		String acc = newAccount();
		assertEquals("注册成功", submit(r, acc, "abc123"));
		assertEquals(LoginActivity.class.getName(), className(nextStarted(r)));
		login(acc, "abc123");
		assertEquals(acc, SPUtil.getString(Constants.SP_LOGIN_ACCOUNT));
		// A newly registered account has person type 0.
		assertEquals(0, SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, -1));
	}

	@Test
	public void findPasswordFromLoginThenLogIn() {
		String acc = register("abc123");
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.find_pwd);
		assertEquals("密码修改成功", submit(start(FindPwdActivity.class, nextStarted(login)), acc, "xyz789"));
		login(acc, "xyz789");
		assertEquals(acc, SPUtil.getString(Constants.SP_LOGIN_ACCOUNT));
	}

	@Test
	public void registVerifyAccountLogsIn() {
		String acc = newAccount();
		int[] code = { -9 };
		// code starts at -9 so the wait can tell when no message has arrived yet. The handler
		// stores msg.what, and the wait needs 1.
		FindPwdRequest.registVerify(acc, "abc123", new Handler(msg -> (code[0] = msg.what) >= 0), RuntimeEnvironment.getApplication());
		waitFor(() -> code[0] == 1);
		login(acc, "abc123");
		assertEquals(acc, SPUtil.getString(Constants.SP_LOGIN_ACCOUNT));
	}

	@Test
	public void accountFormsRefuse() {
		RegisterMineActivity r = start(RegisterMineActivity.class, new Intent());
		click(r, R.id.btn_code);
		assertEquals("请输入手机号或邮箱", toast());
		click(r, R.id.btn_submit);
		assertEquals("请输入手机号或邮箱", toast());
		type(r, R.id.et_account, "13800000001");
		click(r, R.id.btn_submit);
		assertEquals("请输入验证码", toast());
		// The checks run in a fixed order: account, code present, password present, code correct,
		// passwords equal, then the server's answer. A wrong code of "1" is only reported once a
		// password has been typed.
		type(r, R.id.et_code, "1");
		click(r, R.id.btn_submit);
		assertEquals("请输入密码", toast());
		type(r, R.id.et_pwd, "abc123");
		click(r, R.id.btn_submit);
		assertEquals("验证码错误", toast());
		click(r, R.id.btn_code);
		waitFor(() -> !r.code.isEmpty());
		type(r, R.id.et_code, r.code);
		click(r, R.id.btn_submit);
		assertEquals("两次输入的密码不一致", toast());
		type(r, R.id.et_pwd_confirm, "abc123");
		click(r, R.id.btn_submit);
		assertEquals("该账号已注册", waitForToast());
		assertEquals("该账号不存在", submit(start(FindPwdActivity.class, new Intent()), "13899999999", "abc123"));
	}

	@Test
	public void guestPicksStudentOrParent() {
		RegisterSecondActivity s = roleScreen(register("abc123"), R.id.tv_student);
		// The student option opens the form with userType 1.
		assertEquals(1, s.userType);
		pickMajor(s, 0);
		click(s, R.id.tv_class);
		pickItem(1);
		click(s, R.id.tv_grade);
		pickItem(3);
		type(s, R.id.tv_name, "孙七");
		type(s, R.id.tv_number, "20150077");
		// Choosing another major after a class has been picked clears the class, so registration
		// is refused until a class is picked again.
		pickMajor(s, 1);
		click(s, R.id.bt_register);
		assertEquals("请选择班级", toast());
		pickMajor(s, 0);
		click(s, R.id.tv_class);
		pickItem(1);
		click(s, R.id.bt_register);
		waitFor(s::isFinishing);
		assertEquals(1, SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0));
		assertEquals("软件1502", SPUtil.getString(Constants.SP_BASE_CLASS_NAME));
		assertEquals("软件工程", SPUtil.getString(Constants.SP_BASE_PRO_NAME));
		// The parent status flag is reset before the parent flow so that the study tab's waiting
		// prompt at the end comes from this registration.
		SPUtil.putInt(Constants.SP_BASE_PARENT_STATUS, 0);
		s = roleScreen(register("abc123"), R.id.tv_parent);
		type(s, R.id.tv_name, "赵六");
		type(s, R.id.tv_number, "20150002");
		click(s, R.id.tv_parent_identity);
		pickItem(1);
		type(s, R.id.tv_parent_name, "赵母");
		click(s, R.id.bt_register);
		waitFor(s::isFinishing);
		// A parent registration leaves person type at 0.
		assertEquals(0, SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, -1));
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.rl_tab2);
		idle();
		assertTrue(((TextView) main.findViewById(R.id.tv_prompt)).getText().toString().startsWith("请等待您的孩子验证"));
	}

	@Test
	public void roleFormRefuses() {
		login("13800000000", "123456");
		// userType 1 opens the student form. userType 3 opens the parent form.
		RegisterSecondActivity s = start(RegisterSecondActivity.class, new Intent().putExtra("userType", 1));
		click(s, R.id.bt_register);
		assertEquals("请输入姓名", toast());
		type(s, R.id.tv_name, "孙七");
		click(s, R.id.bt_register);
		assertEquals("请输入学号", toast());
		type(s, R.id.tv_number, "20150077");
		click(s, R.id.bt_register);
		assertEquals("请选择年级", toast());
		click(s, R.id.tv_class);
		assertEquals("请先选择专业", toast());
		click(s, R.id.tv_grade);
		pickItem(0);
		click(s, R.id.bt_register);
		assertEquals("请选择班级", toast());
		s = start(RegisterSecondActivity.class, new Intent().putExtra("userType", 3));
		type(s, R.id.tv_name, "张三");
		type(s, R.id.tv_number, "20150001");
		click(s, R.id.bt_register);
		assertEquals("请选择您的身份", toast());
		click(s, R.id.tv_parent_identity);
		pickItem(0);
		click(s, R.id.bt_register);
		assertEquals("请输入您的姓名", toast());
		type(s, R.id.tv_parent_name, "周父");
		// A name and student number the server can't match are refused by the server, not by the
		// form.
		type(s, R.id.tv_number, "20159999");
		click(s, R.id.bt_register);
		assertEquals("请输入正确的姓名和学号", waitForToast());
	}
}
