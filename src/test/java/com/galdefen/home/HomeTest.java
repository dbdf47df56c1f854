/*
 * Drives the home, news, notice and web screens through clicks, synthetic touches and started
 * intents under Robolectric, then checks what each screen shows, what it stores through the DAOs
 * and what it starts. The static helpers model user paths: homeTab selects the first tab, notices
 * continues from there, tapRow clicks a row and returns the intent it started, pull fakes a drag,
 * and settle waits until request threads end. Tests lean on the shared database: forget deletes a
 * news row so that a later isNewsExist proves a refresh fetched it again. signIn leaves the
 * session in SPUtil, and later screens in the same test read it.
 */
package com.galdefen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.business.sys.dao.NewsListDao;
import com.galdefen.business.sys.dao.PubClsDao;
import com.galdefen.business.sys.dao.SchoolBaseInfoDao;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.domian.NewsListBean;
import com.galdefen.business.sys.view.adapter.HostImportentNewsAdapter;
import com.galdefen.business.sys.view.activity.HostJXKYActivity;
import com.galdefen.business.sys.view.activity.HostNoticeActivity;
import com.galdefen.business.sys.view.activity.InfoContentActivity;
import com.galdefen.business.sys.view.activity.InfoContentPushActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.NewsActivity;
import com.galdefen.business.sys.view.activity.NotifyCommentActivity;
import com.galdefen.business.sys.view.activity.NotifyNewsActivity;
import com.galdefen.business.sys.view.activity.SchoolCamAndWorkActivity;
import com.galdefen.business.sys.view.activity.SystemMsgActivity;
import com.galdefen.business.sys.view.activity.SysttemMasVerifyActivity;
import com.galdefen.business.sys.view.activity.UniversalWebActivity;
import com.galdefen.business.sys.view.fragment.MainNewsShowFragment;
import com.galdefen.business.sys.view.fragment.MainPubInfoShowFragment;
import com.galdefen.business.sys.view.fragment.SchoolInfoFragment;
import com.galdefen.core.BaseDBHelper;
import com.galdefen.core.Constants;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.util.SPUtil;
import com.galdefen.core.widget.pullRefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends StandInSupport {

	static MainActivity homeTab() {
		// Main starts on whatever tab it chooses, so the first tab is clicked explicitly to give
		// every caller the same screen.
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.rl_tab1);
		return main;
	}

	/** Opens the notices as the user does, from the home tab's notice button. */
	static HostNoticeActivity notices() {
		MainActivity main = homeTab();
		click(main, R.id.ll_right_top);
		// The intent main actually sent is what starts the notice screen, so it receives exactly
		// the extras the button put in.
		return start(HostNoticeActivity.class, nextStarted(main));
	}

	/** Clicks the row as the user does and returns what the screen started. */
	static Intent tapRow(Activity a, AdapterView<?> list, int pos) {
		// getView with no convertView builds a fresh row even when that position is not laid out,
		// and the position doubles as the id. The result is null when the click started nothing,
		// which the grid loop relies on.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return nextStarted(a);
	}

	static String name(Intent i) {
		// The greedy pattern strips everything up to the last dot, so
		// ".business.sys.view.activity.NewsActivity" becomes "NewsActivity".
		return i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** Drags the view by dy pixels and lets go, as the user pulls down (dy > 0) or up. */
	static void pull(ViewGroup v, float dy) {
		long time = SystemClock.uptimeMillis();
		// With dy = 500 the y positions are 300, 320, 320, 800, 800: a down event, two small moves
		// in the pull direction, the full jump, then the release. All events share one timestamp
		// and x = 10.
		float[] offsets = { 0, Math.signum(dy) * 20, Math.signum(dy) * 20, dy, dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], 10, 300 + offsets[i], 0));
		}
	}

	/** Logs in and drops the screens the login started. */
	static void signIn(String account) {
		login(account, "123456");
		// Drains the queue of started activities so that later nextStarted calls see only intents
		// from the test's own clicks.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	static void forget(String infoId) {
		// Deleting the stored row lets a later isNewsExist check show that a refresh or a page
		// load fetched the item again.
		BaseDBHelper.getDatabase().delete("sch_news_info", "info_id=?", new String[] { infoId });
	}

	/** Waits until every request sent has its reply, then runs what the replies posted. */
	static void settle() {
		// Nested and anonymous classes are named with their outer class as a prefix, so any live
		// thread whose class begins with HttpRequest's name is a request still running.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(HttpRequest.class.getName())));
	}

	static String html(WebView w) {
		// Returns "" when nothing has been loaded through loadDataWithBaseURL, so contains checks
		// inside waitFor stay false instead of throwing.
		return shadowOf(w).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeTabShowsCarouselNewsAndOpensEntries() {
		MainActivity main = homeTab();
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_dot);
		ListView news = (ListView) main.findViewById(R.id.lv_home_topic);
		// The carousel shows one dot per page, so three dots and three list rows mean both feeds
		// have arrived.
		waitFor(() -> dots.getChildCount() == 3 && news.getAdapter().getCount() == 3);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		PullToRefreshScrollView body = (PullToRefreshScrollView) main.findViewById(R.id.sv_body);
		((HostImportentNewsAdapter) news.getAdapter()).setContentData(new ArrayList<NewsListBean>());
		// The adapter was emptied just above, so a count of 3 after the pull can only come from
		// the refresh refilling it.
		pull(body, 500);
		assertTrue(body.isRefreshing());
		waitFor(() -> !body.isRefreshing() && news.getAdapter().getCount() == 3);
		Intent row = tapRow(main, news, 0);
		assertEquals("媒体报道我院就业工作", ((NewsListBean) row.getSerializableExtra("content")).getInfoTitle());
		assertEquals("InfoContentActivity", name(row));
		click(main, R.id.ll_right_top);
		assertEquals("HostNoticeActivity", name(nextStarted(main)));
		click(main, R.id.iv_news_more);
		// The "more news" button opens the news list with category "7".
		assertEquals("7", nextStarted(main).getStringExtra("clsType"));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview);
		assertEquals(8, grid.getAdapter().getCount());
		List<String> got = new ArrayList<String>();
		// Each grid cell gives a label: "-" when nothing starts, action plus path for a browser
		// intent that has no component, otherwise the short class name, clsType and the int extra
		// "type". For example, "NewsActivity20" is clsType "2" with type 0, and
		// "SchoolCamAndWorkActivitynull301" has no clsType and type 301.
		for (int p = 0; p < 8; p++) {
			Intent i = tapRow(main, grid, p);
			got.add(i == null ? "-" : i.getComponent() == null ? i.getAction() + i.getData().getPath()
					: name(i) + i.getStringExtra("clsType") + i.getIntExtra("type", 0));
		}
		assertEquals(Arrays.asList("NewsActivity10", "NewsActivity20", "SchoolCamAndWorkActivitynull301", "NewsActivity40",
				"HostJXKYActivitynull0", Intent.ACTION_VIEW + "/zsxy/zsxy/wap/login.jsp", "-", "-"), got);
	}

	@Test
	public void newsByCategoryTabsPagesPullsAndRows() {
		MainActivity main = homeTab();
		// Grid cell 1 opens the news screen for category "2", whose first class stores its items
		// under "201".
		NewsActivity news = start(NewsActivity.class, tapRow(main, (AdapterView<?>) main.findViewById(R.id.gridview), 1));
		waitFor(() -> news.findViewById(R.id.mail_scroll_ll) != null && NewsListDao.queryNewsList("201").size() == 2);
		ViewGroup tabs = (ViewGroup) news.findViewById(R.id.mail_scroll_ll);
		assertEquals(4, tabs.getChildCount());
		assertEquals(3, PubClsDao.queryClsList("2").size());
		assertEquals("学校概况", ((TextView) tabs.getChildAt(2)).getText());
		ViewPager pager = (ViewPager) news.findViewById(R.id.mailbox_view_pager);
		// The second pager child holds a WebView page rather than an article list, and it is
		// checked through the HTML it loaded.
		WebView page203 = (WebView) pager.getChildAt(1).findViewById(R.id.webview);
		waitFor(() -> html(page203).contains("8个二级学院"));
		assertTrue(SchoolBaseInfoDao.querySchoolInfo(7) != null);
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) pager.getChildAt(0).findViewById(R.id.list_article);
		// A pull down must refetch 2012, and a pull up (loading the next page) must refetch 2011.
		// Each row is deleted just before its pull so that the check proves the request ran.
		forget("2012");
		pull(list, 500);
		waitFor(() -> NewsListDao.isNewsExist("2012"));
		forget("2011");
		pull(list, -500);
		waitFor(() -> NewsListDao.isNewsExist("2011"));
		ListView rows = (ListView) list.getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() == 2);
		Intent detail = tapRow(news, rows, 0);
		assertEquals("专题报道", detail.getStringExtra("infoTitle"));
		assertEquals(2012, ((NewsListBean) detail.getSerializableExtra("content")).getInfoId());
	}

	@Test
	public void newsDetailShowsItemAndMarksItRead() {
		MainActivity main = homeTab();
		ListView news = (ListView) main.findViewById(R.id.lv_home_topic);
		// The wait also covers 7021 being stored, because the loop below checks that opening the
		// detail removed it from queryNewsList.
		waitFor(() -> news.getAdapter().getCount() == 3 && NewsListDao.isNewsExist("7021"));
		InfoContentActivity detail = start(InfoContentActivity.class, tapRow(main, news, 0));
		assertEquals("媒体报道我院就业工作", ((TextView) detail.findViewById(R.id.news_title)).getText());
		// Expects a four-digit year, then a two-digit month and a two-digit day, each followed by
		// its Chinese unit character.
		assertTrue(((TextView) detail.findViewById(R.id.date)).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日"));
		assertTrue(html((WebView) detail.findViewById(R.id.wv_content)).contains("媒体报道我院就业工作。"));
		for (NewsListBean b : NewsListDao.queryNewsList()) {
			assertTrue(b.getInfoId() != 7021);
		}
		// With only an infoId extra the screen must fetch the item itself, so the title is waited
		// for instead of being read at once.
		InfoContentActivity byId = start(InfoContentActivity.class, new Intent().putExtra("infoId", "1011"));
		waitFor(() -> "学院简介".equals(((TextView) byId.findViewById(R.id.news_title)).getText().toString()));
		assertTrue(html((WebView) byId.findViewById(R.id.wv_content)).contains("学院基本情况介绍。"));
	}

	@Test
	public void tabsKeepOneFragmentEachAndLeftPagesDropLateReplies() {
		signIn("13800000001");
		MainActivity main = start(MainActivity.class, new Intent());
		// Switching between the same two tabs twice must reuse their fragments, so the container
		// still holds three children afterwards.
		for (int i = 0; i < 2; i++) {
			click(main, R.id.rl_tab2);
			click(main, R.id.rl_tab5);
		}
		waitFor(() -> true);
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.details)).getChildCount());
		MainPubInfoShowFragment posts = new MainPubInfoShowFragment();
		// A second post-list fragment is added by hand to check that its first page loads rows and
		// that a row opens the right detail.
		main.getSupportFragmentManager().beginTransaction().add(R.id.details, posts).commit();
		waitFor(() -> posts.getView() != null && ((ViewGroup) posts.getView().findViewById(R.id.view_pager)).getChildCount() > 0);
		View page = ((ViewGroup) posts.getView().findViewById(R.id.view_pager)).getChildAt(0);
		ListView rows = (ListView) ((PullToRefreshBase<?>) page.findViewById(R.id.list_article)).getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() == 2);
		InfoContentActivity detail = start(InfoContentActivity.class, tapRow(main, rows, 0));
		assertEquals("现任领导", ((TextView) detail.findViewById(R.id.news_title)).getText());
		// pages whose screen is left before their replies come
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, new Intent()).create().start();
		FragmentManager fm = left.get().getSupportFragmentManager();
		fm.beginTransaction().add(R.id.details, new MainNewsShowFragment()).add(R.id.details, new MainPubInfoShowFragment()).commit();
		fm.executePendingTransactions();
		left.stop().destroy();
		settle();
	}

	@Test
	public void schoolInfoPagesKeepTheirOwnWebViewAndPage() {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentManager fm = host.get().getSupportFragmentManager();
		// Two fragments for pages 8 and 7 share one container, and each must keep its own WebView
		// and content.
		SchoolInfoFragment feature = new SchoolInfoFragment(8), about = new SchoolInfoFragment(7);
		fm.beginTransaction().add(android.R.id.content, feature).add(android.R.id.content, about).commit();
		fm.executePendingTransactions();
		WebView f = (WebView) feature.getView().findViewById(R.id.webview), a = (WebView) about.getView().findViewById(R.id.webview);
		waitFor(() -> html(a).contains("8个二级学院") && SchoolBaseInfoDao.querySchoolInfo(8) != null);
		assertTrue(html(f).contains("产教融合"));
		fm.beginTransaction().remove(feature).commit();
		fm.executePendingTransactions();
		// Removing one fragment must destroy only its own WebView.
		assertTrue(shadowOf(f).wasDestroyCalled() && !shadowOf(a).wasDestroyCalled());
		// After recreate the framework builds the remaining fragment again through its no-argument
		// constructor, so page 7 has to come back from saved state, not from the constructor
		// argument.
		host.recreate();
		SchoolInfoFragment again = (SchoolInfoFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(html((WebView) again.getView().findViewById(R.id.webview)).contains("8个二级学院"));
	}

	@Test
	public void webPageFileInputOpensChooserAndGetsThePick() {
		UniversalWebActivity w = start(UniversalWebActivity.class, new Intent().putExtra("url", "http://www.school.example:8092/notice.html"));
		WebView web = (WebView) w.findViewById(R.id.wv_content);
		List<Uri> got = new ArrayList<Uri>();
		// The chrome client's file chooser is called directly with a callback that collects the
		// URIs. A true return means the page's request was taken over.
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> got.addAll(Arrays.asList(v)), null));
		Intent chooser = nextStarted(w);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri pick = Uri.parse("content://media/external/images/media/1");
		// Hands RESULT_OK with the picked URI back to the activity, which must pass exactly that
		// one URI to the callback.
		shadowOf(w).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pick));
		assertEquals(Arrays.asList(pick), got);
	}

	@Test
	public void campusAndDepartmentListsPullAndOpenDetail() {
		MainActivity main = homeTab();
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview);
		SchoolCamAndWorkActivity cam = start(SchoolCamAndWorkActivity.class, tapRow(main, grid, 2));
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) cam.findViewById(R.id.refresh_lv);
		ListView rows = (ListView) list.getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() == 2);
		forget("3012");
		pull(list, 500);
		// Child 0 is the refresh header, and it must be hidden again once the refetched row is in.
		waitFor(() -> NewsListDao.isNewsExist("3012") && list.getChildAt(0).getVisibility() == View.GONE);
		assertEquals(3012, ((NewsListBean) tapRow(cam, rows, 0).getSerializableExtra("content")).getInfoId());
		HostJXKYActivity jxky = start(HostJXKYActivity.class, tapRow(main, grid, 4));
		assertEquals("教学研究", ((TextView) jxky.findViewById(R.id.mail_title_top)).getText());
		ViewPager pager = (ViewPager) jxky.findViewById(R.id.mailbox_view_pager);
		waitFor(() -> pager.getChildCount() > 0 && NewsListDao.queryNewsList("501").size() == 2);
		ListView jrows = (ListView) ((PullToRefreshBase<?>) pager.getChildAt(0).findViewById(R.id.list_article)).getRefreshableView();
		waitFor(() -> jrows.getAdapter().getCount() == 2);
		assertEquals(5012, ((NewsListBean) tapRow(jxky, jrows, 0).getSerializableExtra("content")).getInfoId());
	}

	static Intent push(String infoId) {
		// The push extra is a JSON string that carries infoId as a string.
		return new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"infoId\":\"" + infoId + "\"}");
	}

	@Test
	public void pushOpenedNewsFetchesOrShowsStoredItem() {
		InfoContentPushActivity fetched = start(InfoContentPushActivity.class, push("601"));
		TextView title = (TextView) fetched.findViewById(R.id.news_title);
		waitFor(() -> "国庆放假通知".equals(title.getText().toString()));
		// The first open fetched and stored item 601, so this second open must show it at once,
		// with no wait.
		InfoContentPushActivity stored = start(InfoContentPushActivity.class, push("601"));
		assertEquals("国庆放假通知", ((TextView) stored.findViewById(R.id.news_title)).getText());
		assertTrue(html((WebView) stored.findViewById(R.id.wv_content)).contains("放假七天"));
		ShadowToast.reset();
		// An id that the server has no item for ends in the network toast instead of a page.
		start(InfoContentPushActivity.class, push("999999"));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请检查网络状况", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentAndPraiseNoticesOpenThePost() {
		signIn("13800000001");
		HostNoticeActivity notices = notices();
		click(notices, R.id.ll_praise);
		NotifyCommentActivity praises = start(NotifyCommentActivity.class, nextStarted(notices));
		ListView prows = ((PullToRefreshBase<ListView>) praises.findViewById(R.id.refresh_lv)).getRefreshableView();
		waitFor(() -> prows.getAdapter().getCount() >= 2);
		TextView line = (TextView) prows.getAdapter().getView(0, null, prows).findViewById(R.id.tv_comment);
		// Praise notices render as a line that ends with the praise phrase, not as comment text.
		assertTrue(line.getText().toString().endsWith("赞了这个帖子"));
		click(notices, R.id.ll_comment);
		NotifyCommentActivity comments = start(NotifyCommentActivity.class, nextStarted(notices));
		ListView rows = ((PullToRefreshBase<ListView>) comments.findViewById(R.id.refresh_lv)).getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() >= 2);
		int at = 0;
		// Finds the row by its comment text instead of relying on its position.
		while (!"我要一本".equals(((TextView) rows.getAdapter().getView(at, null, rows).findViewById(R.id.tv_comment)).getText())) {
			at++;
		}
		rows.getAdapter().getView(at, null, rows).findViewById(R.id.ll_to_detail).performClick();
		waitFor(() -> shadowOf(comments).peekNextStartedActivity() != null);
		// The detail link on a comment notice opens post 2.
		assertEquals(2, ((LifeContactBean) nextStarted(comments).getSerializableExtra("lifeContactBean")).getInfoId());
		click(notices, R.id.mailbox_back);
		assertTrue(notices.isFinishing());
	}

	@Test
	public void newsNoticesListStoredNewsAndMarkThemRead() {
		HostNoticeActivity host = notices();
		// More than five unread news items must be stored before the news notices are opened.
		waitFor(() -> NewsListDao.queryNewsList().size() > 5);
		click(host, R.id.ll_information);
		NotifyNewsActivity notices = start(NotifyNewsActivity.class, nextStarted(host));
		ListView rows = (ListView) notices.findViewById(R.id.listview);
		assertTrue(rows.getAdapter().getCount() > 5);
		// Listing the news notices marks every stored item read, so queryNewsList returns none.
		assertEquals(0, NewsListDao.queryNewsList().size());
		assertEquals("InfoContentActivity", name(tapRow(notices, rows, 0)));
	}

	@Test
	public void studentApprovesParentWhoThenBecomesParent() {
		// The parent account signs in first only so that its person id can be recorded for use
		// later.
		signIn("13800000005");
		int parent = SPUtil.getInt(Constants.SP_BASE_PERSON_ID, 0);
		signIn("13800000001");
		HostNoticeActivity notices = notices();
		// The system count badge becomes visible once there are pending system messages.
		waitFor(() -> ((TextView) notices.findViewById(R.id.tv_system_count)).getVisibility() == View.VISIBLE);
		click(notices, R.id.ll_system);
		SystemMsgActivity sys = start(SystemMsgActivity.class, nextStarted(notices));
		waitFor(() -> ((TextView) sys.findViewById(R.id.tv_system_count)).getVisibility() == View.VISIBLE);
		click(sys, R.id.ll_verify);
		SysttemMasVerifyActivity verify = start(SysttemMasVerifyActivity.class, nextStarted(sys));
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) verify.findViewById(R.id.refresh_lv);
		ListView rows = (ListView) list.getRefreshableView();
		waitFor(() -> rows.getAdapter().getCount() > 0);
		pull(list, 500);
		// Child 0 is the refresh header, and hiding it marks the end of the refresh.
		waitFor(() -> list.getChildAt(0).getVisibility() == View.GONE);
		int at = 0;
		// Finds the request by the requester's name inside the verify message.
		while (!((TextView) rows.getAdapter().getView(at, null, rows).findViewById(R.id.tv_verify_msg)).getText().toString().contains("张母")) {
			at++;
		}
		rows.getAdapter().getView(at, null, rows).findViewById(R.id.tv_response).performClick();
		assertEquals("已同意", waitForToast());
		// her own phone still holds her guest session
		SPUtil.putInt(Constants.SP_BASE_PERSON_ID, parent);
		SPUtil.putInt(Constants.SP_BASE_PERSON_TYPE, 0);
		HostNoticeActivity hers = notices();
		waitFor(() -> SPUtil.getInt(Constants.SP_BASE_PERSON_TYPE, 0) == 3);
		assertEquals("2", SPUtil.getString(Constants.SP_BASE_PERSON_CHILD_ID));
		assertEquals("1", SPUtil.getString(Constants.SP_BASE_PERSON_CHILD_CLASS_ID));
		click(hers, R.id.ll_system);
		SystemMsgActivity msg = start(SystemMsgActivity.class, nextStarted(hers));
		click(msg, R.id.ll_verify);
		SysttemMasVerifyActivity passed = start(SysttemMasVerifyActivity.class, nextStarted(msg));
		assertEquals(View.VISIBLE, passed.findViewById(R.id.tv_msg).getVisibility());
	}

	@Test
	public void oaTabLoadsOaPageForTeachers() {
		signIn("13800000002");
		MainActivity main = start(MainActivity.class, new Intent());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tab4).getVisibility());
		click(main, R.id.rl_tab4);
		waitFor(() -> true);
		// The teacher account shows tab 4, and opening it loads the OA address in the WebView.
		assertEquals("http://oa.school.example/", shadowOf((WebView) main.findViewById(R.id.wv_content)).getLastLoadedUrl());
	}
}
