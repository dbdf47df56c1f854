/*
 * Exercises the network and storage layer directly, without screens: login replies, timetable sync
 * into the local database, JSON parsing, and a request to an address that cannot connect. `reply`
 * turns a Handler-based request into a blocking call, so each test can chain a request, a DAO
 * insert and a DAO query in order and assert on the result.
 */
package com.galdefen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdefen.StandInSupport;
import com.galdefen.business.school.course.dao.SchoolCourseDao;
import com.galdefen.business.school.course.domian.CourseBean;
import com.galdefen.business.school.course.request.SchoolCourseRequest;
import com.galdefen.business.school.jwxt.domain.StudentTimeTableBean;
import com.galdefen.business.sys.request.LoginRequest;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.HttpSetting;
import com.galdefen.core.util.JsonHelper;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CoreTest extends StandInSupport {
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs the request with a handler on the main looper and returns the message it received. A
	 * copy is kept because the looper recycles the original message once handleMessage returns.
	 * The one-element array lets the anonymous handler store a value that this method can read.
	 */
	static Message reply(Consumer<Handler> request) {
		Message[] got = { null };
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got[0] = Message.obtain(m);
			}
		});
		// Returns as soon as any message has arrived. A later message would overwrite got[0], but
		// nothing reads it after this point.
		waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void loginGivesProfileOrWrongPassword() {
		// what 1 is the success reply and carries the user profile in obj under "data". The same
		// account with a different password must give what 102.
		Message ok = reply(h -> LoginRequest.doLogin("13800000004", "123456", "1", "imei", h, ctx, new HttpSetting(false)));
		JSONObject user = ((JSONObject) ok.obj).optJSONObject("data");
		assertEquals(1, ok.what);
		// Joining both fields lets one assert check the account code and the user type together.
		assertEquals("13800000004 1", user.optString("userCode") + " " + user.optInt("userType"));
		assertEquals(102, reply(h -> LoginRequest.doLogin("13800000004", "654321", "1", "imei", h, ctx, new HttpSetting(false))).what);
	}

	@Test
	public void timetableSyncPutsEachCourseInItsDayCell() throws Exception {
		JSONObject weeks = new JSONObject().put("optCode", "3"), courses = new JSONObject().put("classId", 1).put("optCode", "3");
		// The week list is fetched and stored before the course table, so both are in the database
		// when the course grid is queried.
		SchoolCourseDao.insertWeekDateInfo(((JSONObject) reply(h -> SchoolCourseRequest.getWeekInfoData(weeks, h, ctx, new HttpSetting(false))).obj).optJSONArray("data"));
		Message m = reply(h -> SchoolCourseRequest.getCourseData(courses, h, ctx, new HttpSetting(false)));
		assertEquals(1, m.what);
		SchoolCourseDao.insertClassTable(((JSONObject) m.obj).optJSONArray("data"));
		// get(1) picks one list out of the query result, and the assertions check the cells at
		// positions 1 and 3 of that list.
		ArrayList<CourseBean> first = SchoolCourseDao.queryCourseList(1, 2).get(1);
		assertTrue(first.get(1).getWeekContent().contains("高等数学"));
		assertTrue(first.get(3).getWeekContent().contains("数据结构"));
	}

	@Test
	public void jsonSkipsExtraKeysAndDeadUrlGivesNull() throws Exception {
		// The "extra" key is not a bean property, and parsing must still succeed and fill
		// courseName.
		String json = "{\"courseName\":\"高等数学\",\"lesson\":\"1\",\"username\":\"20150001\",\"extra\":2}";
		assertEquals("高等数学", JsonHelper.parseJson(json, StudentTimeTableBean.class).getCourseName());
		// got starts out non-null so that the wait below can only end when the callback stores its
		// null result for the failed connection.
		JSONObject[] got = { new JSONObject() };
		HttpRequest.execute(new JSONObject(), "http://server.example:1/app/control/BusinessServlet", r -> got[0] = r, ctx);
		waitFor(() -> got[0] == null);
		assertNull(got[0]);
	}
}
