/*
 * Exercises the study tab's tools under Robolectric for student and teacher accounts: the
 * timetable, exams and scores behind a separate JW login, the library page, beacon-based sign-in
 * and a teacher's roll call. Each test first calls study, which logs in, opens the study tab and
 * keeps the MainActivity in main. The tap helper then clicks a tool by list position and starts
 * the activity it asked for. Screens that return data are chained by hand: a finished activity's
 * result is passed to its caller with receiveResult. Rows are rebuilt from adapters, so assertions
 * read the adapter's current data.
 */
package com.galdefen.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.business.school.course.dao.SchoolClassDao;
import com.galdefen.business.school.course.dao.SchoolCourseDao;
import com.galdefen.business.school.course.view.activity.StudentClassTableActivity;
import com.galdefen.business.school.course.view.activity.TeacherClassTableActivity;
import com.galdefen.business.school.exam.view.activity.StudentExamActivity;
import com.galdefen.business.school.exam.view.activity.StudentExamResultActivity;
import com.galdefen.business.school.exam.view.activity.TeacherExamActivity;
import com.galdefen.business.school.jwxt.dao.ScoreInfoDao;
import com.galdefen.business.school.jwxt.dao.StudentTimeTableDao;
import com.galdefen.business.school.jwxt.dao.TableClassDao;
import com.galdefen.business.school.jwxt.view.activity.JWXTScoreActivity;
import com.galdefen.business.school.jwxt.view.activity.JWXTStudentExamActivity;
import com.galdefen.business.school.jwxt.view.activity.JWXTTeacherExamActivity;
import com.galdefen.business.school.jwxt.view.activity.LoginJWXTActivity;
import com.galdefen.business.school.jwxt.view.activity.StudentTimeTableActivity;
import com.galdefen.business.school.student.activity.ResponseTheTeacherActivity;
import com.galdefen.business.school.student.activity.SearchCallActivity;
import com.galdefen.business.school.teacher.activity.CallTheStudentActivity;
import com.galdefen.business.school.teacher.activity.CallTheStudentDetailActivity;
import com.galdefen.business.school.teacher.activity.CourseClassPositionSearchActivity;
import com.galdefen.business.school.teacher.activity.LaunchCallActivity;
import com.galdefen.business.school.teacher.activity.UniversalSearchActvity;
import com.galdefen.business.school.teacher.activity.UniversalSelActivity;
import com.galdefen.business.school.teacher.dao.SchoolClassRoomDao;
import com.galdefen.business.school.teacher.dao.SchoolCourseListDao;
import com.galdefen.business.school.teacher.domian.ClassRoomBean;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.SchoolLibraryActivity;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.Constants;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.util.UtilMethod;
import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StudyTest extends StandInSupport {
	/**
	 * Used lower-cased as the UUID of the beacon placed nearby in signIn.
	 */
	static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
	/**
	 * Main screen from the last study call. The tap helper and rollCall read the tool list and
	 * tabs from it.
	 */
	MainActivity main;

	/** Logs in and opens the study tab once the term and week are stored. */
	void study(String account) {
		login(account, "123456");
		main = start(MainActivity.class, new Intent());
		click(main, R.id.rl_tab2);
		// The tab counts as ready once a term greater than zero is stored. Any intents started
		// meanwhile are then drained, so the next nextStarted in tap returns only the one its item
		// click issues.
		waitFor(() -> SchoolCourseDao.initTermAndWeek().getTerm() > 0);
		while (nextStarted(main) != null);
	}

	<T extends Activity> T tap(Class<T> cls, int pos) {
		((ListView) main.findViewById(R.id.lv_study_tool)).performItemClick(null, pos, 0);
		// The item is clicked with a null view and id 0, so the listener goes by position alone.
		// The started intent must target cls, or the assertion fails before anything is started.
		Intent i = nextStarted(main);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return start(cls, i);
	}

	<T extends Activity> T jw(Class<T> cls, String account, String jwAccount, int pos) {
		study(account);
		// The same position first opens the JW login screen. Once that login finishes, tapping it
		// again opens the target screen, which is why pos is used twice.
		LoginJWXTActivity l = tap(LoginJWXTActivity.class, pos);
		type(l, R.id.tv_account, jwAccount);
		// This is the password the JW login accepts in jwxtLogin.
		type(l, R.id.tv_password, "jw123456");
		click(l, R.id.btn_login);
		waitFor(l::isFinishing);
		return tap(cls, pos);
	}

	static View row(ListView lv, int i) {
		// Passing null as the convert view builds a fresh row from the adapter, so its texts and
		// click listeners reflect the current data rather than a row on screen.
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void jwxtLogin() {
		study("13800000001");
		// The read-phone-state permission is withheld before the JW login screen opens.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		LoginJWXTActivity a = tap(LoginJWXTActivity.class, 2);
		// Validation order: an empty account is reported first, then an empty password.
		click(a, R.id.btn_login);
		assertEquals("账号不能为空", toast());
		type(a, R.id.tv_account, "20150001");
		click(a, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		type(a, R.id.tv_password, "wrong");
		click(a, R.id.btn_login);
		// A wrong password gives a failure toast only after waiting, and the screen stays open.
		assertEquals("登录失败", waitForToast());
		assertFalse(a.isFinishing());
		type(a, R.id.tv_password, "jw123456");
		click(a, R.id.btn_login);
		waitFor(a::isFinishing);
		// A successful login finishes the screen and stores the flag, the account and the password
		// in preferences.
		assertTrue(SPUtil.getBoolean(Constants.SP_JWXT_ISLOGIN, false));
		assertEquals("20150001", SPUtil.getString(Constants.SP_JWXT_USERNAME));
		assertEquals("jw123456", SPUtil.getString(Constants.SP_JWXT_PASSWORD));
	}

	@Test
	public void timetable() {
		StudentTimeTableActivity a = jw(StudentTimeTableActivity.class, "13800000001", "20150001", 0);
		ListView grid = a.findViewById(R.id.listView);
		// The timetable is read only after both the table and its classes are stored.
		waitFor(() -> StudentTimeTableDao.isExist() && new TableClassDao().queryToList() != null);
		// The title shows week 3 as the current week.
		assertEquals(UtilMethod.weekToWeekStr(3), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("高等数学", text(row(grid, 0), R.id.tv_01));
		assertEquals("数据结构", text(row(grid, 2), R.id.tv_03));
		// Clicking a cell opens a dialog. Its time text ends with a space, which the expected
		// string keeps.
		row(grid, 0).findViewById(R.id.tv_01).performClick();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Calendar c = Calendar.getInstance();
		// Moves to the Monday of the current week. DAY_OF_WEEK is 1 for Sunday and 2 for Monday,
		// so on a Wednesday (4) this adds 2 − 4 = −2 days, and on a Sunday it adds 1 day.
		c.add(Calendar.DATE, Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK));
		assertEquals("高等数学 教学楼A101 李明 08:00~08:45 08:55~09:40 ", text(d, R.id.tv_course) + " " + text(d, R.id.tv_address) + " "
				+ text(d, R.id.tv_teacher) + " " + text(d, R.id.tv_time));
		// The dialog date is that Monday, written with month plus one because Calendar months
		// start at 0.
		assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日 （周一）", text(d, R.id.date));
		click(a, R.id.ll_center);
		ListView weeks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// Week list index 16 is week 17, as the title check shows. That week has nothing in the
		// first cell.
		weeks.performItemClick(null, 16, 0);
		assertEquals(UtilMethod.weekToWeekStr(17), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("", text(row(grid, 0), R.id.tv_01));
		// After the stored table is deleted, the refresh icon fetches it again.
		StudentTimeTableDao.deleteTableData();
		click(a, R.id.iv_right_title);
		waitFor(StudentTimeTableDao::isExist);
	}

	@Test
	public void examsAndScores() {
		JWXTStudentExamActivity e = jw(JWXTStudentExamActivity.class, "13800000001", "20150001", 2);
		ListView el = list(e, R.id.rf_listview);
		// The list is read once the adapter holds both entries.
		waitFor(() -> el.getAdapter().getCount() == 2);
		assertEquals(e.getString(R.string.whxy_jwxt_exam_kcmc, "高等数学"), text(row(el, 0), R.id.tv_kcmc));
		assertEquals(e.getString(R.string.whxy_jwxt_exam_zwh, "12"), text(row(el, 0), R.id.tv_zwh));
		// The JW login from jw is still stored, so position 3 opens the score screen directly.
		JWXTScoreActivity s = tap(JWXTScoreActivity.class, 3);
		ListView sl = list(s, R.id.rf_listview);
		waitFor(() -> sl.getAdapter().getCount() == 2);
		assertEquals(s.getString(R.string.whxy_jwxt_score_cj, "88"), text(row(sl, 0), R.id.tv_cj));
		// The score table is dropped, and btn_other must store a list again.
		ScoreInfoDao.DELTable(BaseDBHelper.getDatabase());
		click(s, R.id.btn_other);
		waitFor(() -> new ScoreInfoDao().queryToList() != null);
	}

	@Test
	public void teacherExams() {
		// A teacher account reaches its exam screen through the same position 2 and JW login flow.
		JWXTTeacherExamActivity t = jw(JWXTTeacherExamActivity.class, "13800000002", "T001", 2);
		ListView tl = list(t, R.id.rf_listview);
		waitFor(() -> tl.getAdapter().getCount() == 2);
		// Checks the second row's tv_jkjs2 text against its formatted string resource.
		assertEquals(t.getString(R.string.whxy_jwxt_exam_teach_jk2, "周强"), text(row(tl, 1), R.id.tv_jkjs2));
	}

	@Test
	public void library() {
		study("13800000002");
		// For this teacher account the library is the tool at position 3. The URL last loaded in
		// its web view is checked.
		SchoolLibraryActivity a = tap(SchoolLibraryActivity.class, 3);
		assertEquals("http://library.example:8090/opac/Default.aspx", shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}

	/** The sign-in screen of a student, with the beacon of room 1 or 2 in reach. */
	ListView signIn(String account, int room) {
		// The device is made to report Bluetooth LE and an enabled adapter before the screen
		// opens.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// The nearby list is static, so it is cleared first. The single beacon added has major
		// 10001 and minor 10000 plus the room, e.g. 10002 for room 2.
		BRTBeaconManager.nearby.clear();
		BRTBeaconManager.nearby.add(new BRTBeacon(UUID.toLowerCase(), 10001, 10000 + room));
		study(account);
		ResponseTheTeacherActivity a = tap(ResponseTheTeacherActivity.class, 1);
		ListView lv = list(a, R.id.refresh_lv);
		// At least three calls must be listed before any check.
		waitFor(() -> lv.getAdapter().getCount() >= 3);
		// The title names the found room as major followed by minor: room 2 gives "1000" + 110002
		// = 1000110002, the digits of 10001 and 10002.
		assertEquals("已搜索到的教室：1000" + (110000 + room), text(a.getWindow().getDecorView(), R.id.tv_title_prompt));
		return lv;
	}

	static View call(ListView lv, int smId) {
		// Scans rows from the top for the given smId and builds that row. The loop has no upper
		// bound, so the call must be listed.
		for (int i = 0;; i++) {
			if (((JSONObject) lv.getAdapter().getItem(i)).optInt("smId") == smId) {
				return row(lv, i);
			}
		}
	}

	@Test
	public void signInRefusals() {
		ListView lv = signIn("13800000001", 2);
		// With the room-2 beacon, call 3 is refused as already signed, call 2 as expired (grey
		// text), and call 1 for the wrong classroom. In signIn, the room-1 beacon lets call 1
		// succeed.
		call(lv, 3).findViewById(R.id.tv_response).performClick();
		assertEquals("已签到，请勿重复签到", toast());
		TextView expired = call(lv, 2).findViewById(R.id.tv_response);
		assertEquals(lv.getResources().getColor(R.color.button_text_gray), expired.getCurrentTextColor());
		expired.performClick();
		assertEquals("已过期，不能签到", toast());
		call(lv, 1).findViewById(R.id.tv_response).performClick();
		assertEquals("亲！请到上课教室签到", toast());
	}

	@Test
	public void signIn() {
		ListView lv = signIn("13800000004", 1);
		// Call 1 starts in progress. After a successful response its status text changes, read
		// from a rebuilt row.
		assertEquals("点名中", text(call(lv, 1), R.id.tv_launch_status));
		call(lv, 1).findViewById(R.id.tv_response).performClick();
		assertEquals("签到成功", waitForToast());
		waitFor(() -> "已签到".equals(text(call(lv, 1), R.id.tv_launch_status)));
		Activity a = (Activity) lv.getContext();
		// The more icon opens the call search. Filtering by teacher and course fragments leaves
		// one call, smId 2.
		click(a, R.id.iv_more);
		SearchCallActivity s = start(SearchCallActivity.class, nextStarted(a));
		type(s, R.id.et_teacher, "李");
		type(s, R.id.et_course, "数据");
		click(s, R.id.btn_search);
		ListView sl = s.findViewById(R.id.listview);
		waitFor(() -> sl.getAdapter().getCount() == 1);
		assertEquals(2, ((JSONObject) sl.getAdapter().getItem(0)).optInt("smId"));
	}

	/** Picks a row in UniversalSelActivity opened by the caller's field. */
	static Intent pick(Activity caller, int field, int row) {
		// Clicking the field starts the selection screen. Its intent is kept so the result can be
		// matched to this request.
		click(caller, field);
		Intent i = nextStarted(caller);
		UniversalSelActivity u = start(UniversalSelActivity.class, i);
		((ListView) u.findViewById(R.id.lv_right)).setItemChecked(row, true);
		// Confirming finishes the selector, and its result is then passed to the caller with
		// receiveResult.
		click(u, R.id.btn_other);
		shadowOf(caller).receiveResult(i, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
		return i;
	}

	@Test
	public void rollCall() {
		study("13800000002");
		// Visiting the fifth tab leads to the class list being stored, which the test waits for
		// before returning to the study tab.
		click(main, R.id.rl_tab5);
		waitFor(SchoolClassDao::isClassExist);
		click(main, R.id.rl_tab2);
		CallTheStudentActivity c = tap(CallTheStudentActivity.class, 1);
		ListView lv = list(c, R.id.refresh_lv);
		waitFor(() -> lv.getAdapter().getCount() >= 3);
		// n is the count before a new call is created. The list must grow by exactly one
		// afterwards.
		int n = lv.getAdapter().getCount();
		// The last row reports one absentee.
		assertEquals("1人缺勤", text(row(lv, n - 1), R.id.tv_launch_status));
		click(c, R.id.tv_more);
		Intent li = nextStarted(c);
		LaunchCallActivity l = start(LaunchCallActivity.class, li);
		// Submitting starts only after courses and classrooms are stored. It then checks course,
		// class and place in that order, one toast each.
		waitFor(() -> SchoolCourseListDao.isCourseListExist() && SchoolClassRoomDao.isShoolClassRoomExist());
		click(l, R.id.bt_submit);
		assertEquals("请选择课程", toast());
		pick(l, R.id.tv_course_name, 0);
		click(l, R.id.bt_submit);
		assertEquals("请选择班级", toast());
		pick(l, R.id.tv_class_name, 0);
		click(l, R.id.bt_submit);
		assertEquals("请选择地点", toast());
		click(l, R.id.tv_position);
		Intent si = nextStarted(l);
		UniversalSelActivity u = start(UniversalSelActivity.class, si);
		// The place is chosen through the search screen. A row checked before a search is
		// unchecked by the search, so the row is checked again afterwards.
		click(u, R.id.iv_sec);
		Intent qi = nextStarted(u);
		UniversalSearchActvity q = start(UniversalSearchActvity.class, qi);
		ListView ql = q.findViewById(R.id.lv_right);
		ql.setItemChecked(0, true);
		type(q, R.id.et_search_content, "B202");
		click(q, R.id.iv_search);
		assertFalse(ql.isItemChecked(0));
		ql.setItemChecked(0, true);
		click(q, R.id.btn_other);
		// The search result is handed to the selector, which then checks row 1.
		// courseAndExamScreens finds the same classroom at row 1 of the position search.
		shadowOf(u).receiveResult(qi, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
		waitFor(() -> ((ListView) u.findViewById(R.id.lv_right)).isItemChecked(1));
		click(u, R.id.btn_other);
		shadowOf(l).receiveResult(si, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
		click(l, R.id.bt_submit);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		assertEquals("创建成功", waitForToast());
		// The roll-call list reloads after receiving the create screen's result code. No data
		// intent is passed.
		shadowOf(c).receiveResult(li, shadowOf(l).getResultCode(), null);
		waitFor(() -> lv.getAdapter().getCount() == n + 1);
		int i = 0;
		// Finds the new call by its course and classroom text. This loop has no bound either.
		while (!text(row(lv, i), R.id.tv_course_address).equals("高等数学 (教学楼B202)")) {
			i++;
		}
		row(lv, i).findViewById(R.id.ll_to_detail).performClick();
		CallTheStudentDetailActivity d = start(CallTheStudentDetailActivity.class, nextStarted(c));
		ListView dl = list(d, R.id.refresh_lv);
		// The detail has two rows. Responding for the first removes one, leaving one.
		waitFor(() -> dl.getAdapter().getCount() == 2);
		row(dl, 0).findViewById(R.id.bt_response).performClick();
		assertEquals("签到成功", waitForToast());
		waitFor(() -> dl.getAdapter().getCount() == 1);
	}

	@Test
	public void courseAndExamScreens() throws Exception {
		study("13800000001");
		StudentClassTableActivity t = start(StudentClassTableActivity.class, new Intent());
		ListView g = t.findViewById(R.id.listview);
		// The table is read after the open-comment preference becomes "1".
		waitFor(() -> "1".equals(SPUtil.getString(Constants.SP_OPEN_COMMENT)));
		assertEquals("高数", text(row(g, 1), R.id.tv_class_table1));
		// The first rating succeeds. Rating the same cell again gives a different toast.
		row(g, 1).findViewById(R.id.rl2).performClick();
		assertEquals("高等数学", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_course));
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_nice).performClick();
		assertEquals("评分成功", waitForToast());
		row(g, 1).findViewById(R.id.rl2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_bad).performClick();
		assertEquals("已评分", waitForToast());
		// Rows 0 and 3, built into a reused row-1 view, have no click listener on rl2, since
		// performClick returns false when none runs.
		assertFalse(g.getAdapter().getView(0, row(g, 1), g).findViewById(R.id.rl2).performClick());
		assertFalse(g.getAdapter().getView(3, row(g, 1), g).findViewById(R.id.rl2).performClick());
		click(t, R.id.date_top);
		ListView weeks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		// Choosing the index equal to the current week and then refreshing must leave the first
		// row's first cell unchanged.
		weeks.performItemClick(null, SchoolCourseDao.initTermAndWeek().getCurrentWeek(), 0);
		String monday = text(row(g, 0), R.id.tv_class_table1);
		click(t, R.id.iv_update_data);
		waitFor(SchoolCourseDao::isCourseInfoExist);
		assertEquals(monday, text(row(g, 0), R.id.tv_class_table1));
		// An extra class-table entry for class 1 is stored directly. A freshly started table still
		// shows nothing in row 1's second column.
		SchoolCourseDao.insertClassTable(new JSONArray("[{ctId:9,classId:1,weekStart:1,weekEnd:20,term:1,detail:[{detailId:9,ctId:9,weekLesson:1,week2:{courseShort:'英语'}}]}]"));
		assertEquals("", text(row(start(StudentClassTableActivity.class, new Intent()).findViewById(R.id.listview), 1), R.id.tv_class_table2));
		ListView el = list(start(StudentExamActivity.class, new Intent()), R.id.rf_listview);
		waitFor(() -> el.getAdapter().getCount() == 2);
		assertEquals("地点：教学楼A101", text(row(el, 0), R.id.tv_place));
		ListView rl = list(start(StudentExamResultActivity.class, new Intent()), R.id.rf_listview);
		waitFor(() -> rl.getAdapter().getCount() == 2);
		// Running study again switches to a teacher account and replaces main.
		study("13800000002");
		ListView tl = list(start(TeacherExamActivity.class, new Intent()), R.id.rf_listview);
		waitFor(() -> tl.getAdapter().getCount() == 2);
		ListView cl = start(TeacherClassTableActivity.class, new Intent()).findViewById(R.id.listview);
		waitFor(() -> "数构".equals(text(row(cl, 1), R.id.tv_class_table3)));
		// LaunchCallActivity is started so that classrooms are stored before the position search.
		start(LaunchCallActivity.class, new Intent());
		waitFor(SchoolClassRoomDao::isShoolClassRoomExist);
		// With searchType position, clicking row 1 finishes with the chosen ClassRoomBean as the
		// result extra.
		CourseClassPositionSearchActivity p = start(CourseClassPositionSearchActivity.class, new Intent().putExtra("searchType", "position"));
		ListView pl = p.findViewById(R.id.base_serach_result_lv);
		row(pl, 1).findViewById(R.id.tv_base_text).performClick();
		assertEquals("教学楼B202", ((ClassRoomBean) shadowOf(p).getResultIntent().getSerializableExtra("position")).getClassRoomName());
	}
}
