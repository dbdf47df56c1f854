/*
 * Drives the activity list, activity detail, remarks, mailbox and my-mail screens end to end under
 * Robolectric. Each test logs in through main, opens a Life or Mine cell with cell, and then moves
 * from screen to screen with open and clickRow. It asserts on row text built by rows and text, and
 * on toasts and confirm dialogs. Started activities are not launched by themselves: open takes the
 * next started intent, records it in last and starts its class by hand. That lets a test later
 * pass a result back through receiveResult with the same request intent. The row counts asserted
 * are those the server returns for these accounts.
 */
package com.galdefen.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.business.sys.domian.ActBean;
import com.galdefen.business.sys.view.activity.*;
import com.galdefen.business.sys.view.adapter.ActRemarkImageAdapter;
import com.galdefen.core.widget.dialog.ConfirmDialog;
import com.galdefen.core.widget.gallery.PicSelPagerActivity;
import com.galdefen.core.widget.gallery.PickPhotoActivity;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Activities (Life cell 3), the mailbox (Life cell 5) and my mail (the mine tab's first row). */
public class ActMailTest extends StandInSupport {
	/**
	 * Holds the intent most recently started through open. A test copies it (as toEdit does)
	 * before a later open overwrites it, because receiveResult needs the original request intent.
	 */
	static Intent last;

	@Test
	public void activities() throws Exception {
		ActMainActivity a = (ActMainActivity) cell(main("13800000001"), R.id.rl_tab3, 3);
		ListView lv = list(a, R.id.ua_refresh_lv);
		// Rows arrive asynchronously, so this polls until the adapter holds all three.
		waitFor(() -> rows(lv).size() == 3);
		((ActBean) lv.getAdapter().getItem(0)).setActImage(",");
		// rows rebuilds every row through getView, so this checks that an item whose image value
		// is just a comma still renders and the count stays at three.
		assertEquals(3, rows(lv).size());
		click(a, R.id.act_my);
		// The act_my switch filters the list to the account's own activities: two rows, without
		// the singer contest.
		waitFor(() -> rows(lv).size() == 2 && !rows(lv).toString().contains("校园歌手大赛"));
		PullToRefreshListView p = a.findViewById(R.id.ua_refresh_lv);
		// The refresh header is the pull-to-refresh view's first child. A refresh counts as
		// finished once the header carries text and is hidden again.
		TextView head = (TextView) p.getChildAt(0);
		p.doPullRefreshing(true, 0);
		waitFor(() -> head.length() > 0 && head.getVisibility() == View.GONE);
		// clickRow returns the started detail screen, and the clicked ActBean must arrive in its
		// "content" extra.
		assertEquals("秋季越野跑", ((ActBean) clickRow(a, lv, "秋季越野跑").getIntent().getSerializableExtra("content")).getActName());
		click(a, R.id.base_search_iv_123);
		ActSearchActivity s = (ActSearchActivity) open(a);
		go(s, "读书");
		ListView sl = s.findViewById(R.id.base_serach_result_lv);
		// The search runs asynchronously, and the keyword must match exactly one activity.
		waitFor(() -> rows(sl).size() == 1);
		assertEquals("读书分享会", text(clickRow(s, sl, "读书分享会"), R.id.act_title));
	}

	@Test
	public void activityDetail() throws Exception {
		ActContentActivity c = content(main("13800000004"), "校园歌手大赛");
		// Detail counts load asynchronously, so the test waits for the like count before reading
		// the other fields.
		waitFor(() -> "1".equals(text(c, R.id.act_zan_num)));
		assertEquals("2", text(c, R.id.act_remark_num));
		assertTrue(text(c, R.id.act_time).endsWith("19:00 ~ 21:00"));
		click(c, R.id.act_zan_ll);
		// This account has already liked this activity, so a second like is refused with a toast
		// instead of being counted.
		assertEquals("亲，已经点过赞了", waitForToast());
		// Child index 1 is the second picture, so the viewer it opens must show position 2 of 2.
		c.<ViewGroup>findViewById(R.id.act_pic_ll).getChildAt(1).performClick();
		assertEquals("2/2", text(open(c), R.id.tv_photo_index));
		click(c, R.id.act_join_ll);
		ActApplyActivity a = (ActApplyActivity) open(c);
		click(a, R.id.act_join_commit);
		// Confirming the application finishes both the detail and the apply screens and starts the
		// activity list again, which open(a) picks up.
		confirm(true);
		assertTrue(c.isFinishing() && a.isFinishing());
		ActMainActivity mine = (ActMainActivity) open(a);
		ListView ml = list(mine, R.id.ua_refresh_lv);
		waitFor(() -> rows(ml).size() == 2 && rows(ml).toString().contains("校园歌手大赛"));
		// The quit path is exercised on an activity this account has already joined.
		ActContentActivity c2 = (ActContentActivity) clickRow(mine, ml, "读书分享会");
		click(c2, R.id.act_quit_ll);
		confirm(true);
		assertEquals("活动报名已取消", waitForToast());
		// Quitting sets RESULT_OK on the detail screen so that the screen which opened it can
		// reload.
		assertEquals(Activity.RESULT_OK, shadowOf(c2).getResultCode());
		assertEquals("已报名1人", text(c2, R.id.act_join_num));
		click(c2, R.id.act_join_ll);
		ActApplyActivity a2 = (ActApplyActivity) open(c2);
		click(a2, R.id.act_join_commit);
		// This uses the dialog's cancel button. The apply screen's result code is then passed back
		// to the detail screen with the apply intent still held in last, since no open has run
		// since.
		confirm(false);
		shadowOf(c2).receiveResult(last, shadowOf(a2).getResultCode(), null);
		// After that result the detail screen shows two people joined and swaps the join button
		// for the quit button.
		assertEquals("已报名2人", text(c2, R.id.act_join_num));
		assertEquals(View.VISIBLE, c2.findViewById(R.id.act_quit_ll).getVisibility());
		assertEquals(View.GONE, c2.findViewById(R.id.act_join_ll).getVisibility());
	}

	@Test
	public void remarks() throws Exception {
		ActContentActivity c = content(main("13800000001"), "秋季越野跑");
		click(c, R.id.act_remark_ll);
		ActRemarkListActivity l = (ActRemarkListActivity) open(c);
		ListView lv = list(l, R.id.ua_remark_refresh_lv);
		waitFor(() -> rows(lv).size() == 1);
		// A standalone grid and adapter check view recycling: the view built for position 0 is
		// passed in as convertView for position 1, and ImageLoader must then report the second URL
		// as the one loading into it.
		GridView grid = new GridView(l);
		ActRemarkImageAdapter cells = new ActRemarkImageAdapter(l, grid);
		cells.setImageData(new ArrayList<String>(Arrays.asList("http://images.example:8092/pic/a1.png", "http://images.example:8092/pic/a3.png")));
		ImageView cell = (ImageView) cells.getView(1, cells.getView(0, null, grid), grid);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(cell).startsWith("http://images.example:8092/pic/a3.png"));
		click(l, R.id.act_remark_zan);
		assertEquals("点赞成功", waitForToast());
		click(l, R.id.act_remark_remark);
		ActRemarkEditActivity e = (ActRemarkEditActivity) open(l);
		// The edit screen's intent is kept here because opening the photo picker and the pager
		// overwrites last.
		Intent toEdit = last;
		type(e, R.id.act_remark_edit_et, "终点的风景很好");
		photos(photo("p1.png"), photo("p2.png"));
		AdapterView<?> gv = e.findViewById(R.id.act_remark_pic_gv);
		// Position 0 of the picture grid opens the photo picker, where the first two photos are
		// selected.
		gv.performItemClick(null, 0, 0);
		PickPhotoActivity p = (PickPhotoActivity) open(e);
		AdapterView<?> pg = p.findViewById(R.id.gv_pick_photo);
		pg.performItemClick(null, 0, 0);
		pg.performItemClick(null, 1, 1);
		click(p, R.id.btn_pick_ok);
		shadowOf(e).receiveResult(last, shadowOf(p).getResultCode(), null);
		// Two picked photos give three grid cells, so the grid always holds one cell beyond the
		// photos.
		assertEquals(3, gv.getAdapter().getCount());
		// Position 1 opens the pager on a picked photo. Deleting it there and going back hands the
		// pager's result intent to the edit screen, which leaves two cells.
		gv.performItemClick(null, 1, 1);
		PicSelPagerActivity sel = (PicSelPagerActivity) open(e);
		click(sel, R.id.ibtn_top_del);
		confirm(true);
		click(sel, R.id.ibtn_top_back);
		shadowOf(e).receiveResult(last, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		assertEquals(2, gv.getAdapter().getCount());
		click(e, R.id.base_next_tv_123);
		confirm(true);
		waitFor(e::isFinishing);
		// The list screen gets the edit result under its own request intent, which is why toEdit
		// was saved, and then reloads to two remarks.
		shadowOf(l).receiveResult(toEdit, shadowOf(e).getResultCode(), null);
		waitFor(() -> rows(lv).size() == 2);
		for (int i = 0; i < 2; i++) {
			ActBean b = (ActBean) lv.getAdapter().getItem(i);
			// Whichever remark carries the typed text must have a picture field with a single name
			// and extension and no comma. For example, "p2.png" matches while "p1.png,p2.png" does
			// not, so only one picture was submitted.
			assertTrue(!b.getActRemarkContent().equals("终点的风景很好") || b.getActRemarkPic().matches("[^,]+\\.\\w+"));
		}
	}

	@Test
	public void refreshWithoutNetwork() throws Exception {
		ActMainActivity a = (ActMainActivity) cell(main("13800000001"), R.id.rl_tab3, 3);
		waitFor(() -> rows(list(a, R.id.ua_refresh_lv)).size() == 3);
		Activity c = clickRow(a, list(a, R.id.ua_refresh_lv), "秋季越野跑");
		click(c, R.id.act_remark_ll);
		ActRemarkListActivity l = (ActRemarkListActivity) open(c);
		waitFor(() -> !rows(list(l, R.id.ua_remark_refresh_lv)).isEmpty());
		// The previous selector is saved so the finally block can restore it. Without that, later
		// tests in the same JVM would lose their connections.
		ProxySelector net = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() { // the host's part: no connection gets through
			public List<Proxy> select(URI u) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
			}
			public void connectFailed(URI u, SocketAddress s, IOException e) {}
		});
		try {
			for (PullToRefreshListView p : new PullToRefreshListView[] { a.findViewById(R.id.ua_refresh_lv), l.findViewById(R.id.ua_remark_refresh_lv) }) {
				ListView lv = p.getRefreshableView();
				p.doPullRefreshing(true, 0);
				// A refresh that fails must still finish: the header shows text and hides again,
				// and the list's count agrees with its adapter's.
				waitFor(() -> ((TextView) p.getChildAt(0)).length() > 0 && p.getChildAt(0).getVisibility() == View.GONE && lv.getCount() == lv.getAdapter().getCount());
			}
		} finally {
			ProxySelector.setDefault(net);
		}
	}

	@Test
	public void mailbox() throws Exception {
		MailMainActivity m = (MailMainActivity) cell(main("13800000001"), R.id.rl_tab3, 5);
		// The tab strip is filled only after the categories load, so the test waits for it first.
		waitFor(() -> m.findViewById(R.id.mail_scroll_ll) != null);
		LinearLayout tabs = m.findViewById(R.id.mail_scroll_ll);
		// Child 0 is skipped. text() appends "|" after every TextView, so three single-text tabs
		// join as "全部|教学|后勤|".
		assertEquals("全部|教学|后勤|", text(tabs.getChildAt(1)) + text(tabs.getChildAt(2)) + text(tabs.getChildAt(3)));
		ViewPager vp = m.findViewById(R.id.mailbox_view_pager);
		// Each ViewPager child is one category page, and page(vp, 0) is the list of the first
		// page.
		waitFor(() -> vp.getChildCount() >= 2 && rows(page(vp, 0)).size() == 3);
		// Clicking the tab at index 2 loads the second page, which must hold a single question.
		tabs.getChildAt(2).performClick();
		waitFor(() -> rows(page(vp, 1)).size() == 1 && rows(page(vp, 1)).toString().contains("图书馆周末"));
		Activity mc = clickRow(m, page(vp, 0), "宿舍热水");
		assertEquals("宿舍热水几点供应？", text(mc, R.id.mail_question_content));
		// The reply is loaded into a WebView through loadDataWithBaseURL, and the shadow keeps the
		// last data passed.
		assertTrue(shadowOf(mc.<WebView>findViewById(R.id.mail_response_content)).getLastLoadDataWithBaseURL().data.contains("每天18点至23点供应热水"));
		click(m, R.id.mailbox_search);
		MailSearchActivity s = (MailSearchActivity) open(m);
		go(s, "食堂");
		ListView sl = s.findViewById(R.id.base_serach_result_lv);
		waitFor(() -> rows(sl).size() == 1 && rows(sl).toString().contains("食堂能否延长"));
		// The no-results label stays hidden while a search matches and is shown once a search
		// finds nothing.
		assertEquals(View.GONE, s.findViewById(R.id.base_search_null_tv).getVisibility());
		go(s, "没有这样的留言");
		waitFor(() -> rows(sl).isEmpty());
		assertEquals(View.VISIBLE, s.findViewById(R.id.base_search_null_tv).getVisibility());
		click(m, R.id.mailbox_release);
		MailReleaseActivity r = (MailReleaseActivity) open(m);
		type(r, R.id.mail_release_edit, "希望自习室通宵开放");
		click(r, R.id.mail_next);
		MailReleasetypeActivity t = (MailReleasetypeActivity) open(r);
		ListView tl = t.findViewById(R.id.type_list);
		waitFor(() -> rows(tl).size() == 2);
		// A freshly built view for type row 0 is passed as the clicked row, which selects the
		// first question type.
		tl.performItemClick(tl.getAdapter().getView(0, null, tl), 0, 0);
		click(t, R.id.base_next_tv_123);
		confirm(true);
		assertEquals("留言提交成功", waitForToast());
		// After submission both the release and type screens finish, and the type screen starts
		// the mailbox again.
		assertTrue(r.isFinishing() && t.isFinishing() && open(t) instanceof MailMainActivity);
	}

	@Test
	public void myMail() throws Exception {
		// Row 0 of the mine tab opens the user's own messages.
		MailMyMsgActivity my = (MailMyMsgActivity) cell(main("13800000001"), R.id.rl_tab5, 0);
		ListView lv = list(my, R.id.user_my_msg_refresh_lv);
		waitFor(() -> rows(lv).size() == 2 && rows(lv).toString().contains("食堂能否延长"));
		// The unreplied filter swaps the list to the questions still waiting for an answer.
		click(my, R.id.mail_unreplied);
		waitFor(() -> rows(lv).toString().contains("教室空调坏了何时修") && rows(lv).toString().contains("希望增加选修课"));
		// The count is read straight from the server, so opening the row must raise question 5's
		// read count by exactly one.
		int before = readCount(5);
		clickRow(my, lv, "教室空调坏了何时修");
		waitFor(() -> readCount(5) == before + 1);
	}

	@Test
	public void refusedInputs() throws Exception {
		MainActivity main = main("13800000001");
		MailMainActivity m = (MailMainActivity) cell(main, R.id.rl_tab3, 5);
		click(m, R.id.mailbox_release);
		MailReleaseActivity r = (MailReleaseActivity) open(m);
		// new char[501] gives 501 '\0' characters, and replace turns them into 501 copies of one
		// character, one over the 500 limit. The four-character text is one under the minimum of
		// five.
		String[] texts = { "四个字符", new String(new char[501]).replace('\0', '字') }, toasts = { "至少输入5个字符! ", "最多输入500个字符！" };
		for (int i = 0; i < 2; i++) {
			type(r, R.id.mail_release_edit, texts[i]);
			click(r, R.id.mail_next);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// A refused text must start no screen.
			assertNull(nextStarted(r));
		}
		// Exactly five characters passes the length check.
		type(r, R.id.mail_release_edit, "五个字符呢");
		click(r, R.id.mail_next);
		MailReleasetypeActivity t = (MailReleasetypeActivity) open(r);
		click(t, R.id.base_next_tv_123);
		assertEquals("请选择提问类型！", ShadowToast.getTextOfLatestToast());
		// With no type chosen, only a toast appears and the confirm dialog is never shown.
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
		ActContentActivity c = content(main, "校园歌手大赛");
		click(c, R.id.act_remark_ll);
		ActRemarkListActivity l = (ActRemarkListActivity) open(c);
		click(l, R.id.act_remark_remark);
		ActRemarkEditActivity e = (ActRemarkEditActivity) open(l);
		click(e, R.id.base_next_tv_123);
		confirm(true);
		// An empty remark is refused only after the confirm dialog, and the edit screen stays
		// open.
		assertEquals("还是说点什么吧！", ShadowToast.getTextOfLatestToast());
		assertTrue(!e.isFinishing());
	}

	/**
	 * Logs in, starts MainActivity, and drains every intent MainActivity starts on launch. After
	 * that, the next nextStarted call returns only what a test's click starts.
	 */
	static MainActivity main(String account) {
		login(account, "123456");
		MainActivity m = start(MainActivity.class, new Intent());
		while (nextStarted(m) != null) {
		}
		return m;
	}

	/** Clicks the tab, then the row at pos of the shown fragment's list, and starts what it opens. */
	static Activity cell(MainActivity m, int tab, int pos) throws Exception {
		click(m, tab);
		// Idling lets the clicked tab's fragment attach before the details container is searched.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup d = m.findViewById(R.id.details);
		// Only the fragment currently visible in the details container receives the row click.
		for (int i = 0; i < d.getChildCount(); i++) {
			if (d.getChildAt(i).getVisibility() == View.VISIBLE) {
				d.getChildAt(i).<ListView>findViewById(R.id.listview).performItemClick(null, pos, pos);
			}
		}
		return open(m);
	}

	static ActContentActivity content(MainActivity main, String name) throws Exception {
		ActMainActivity a = (ActMainActivity) cell(main, R.id.rl_tab3, 3);
		ListView lv = list(a, R.id.ua_refresh_lv);
		waitFor(() -> rows(lv).size() == 3);
		return (ActContentActivity) clickRow(a, lv, name);
	}

	static Activity open(Activity from) throws Exception {
		// The activity passed in must have started something, since the class name is read from
		// the recorded intent's component.
		last = nextStarted(from);
		return start(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last);
	}

	static Activity clickRow(Activity from, ListView lv, String text) throws Exception {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built fresh through getView with no convertView. The first row whose
			// text contains the wanted text is clicked, and if none matches the test fails with
			// that text.
			View row = lv.getAdapter().getView(i, null, lv);
			if (text(row).contains(text)) {
				lv.performItemClick(row, i, i);
				return open(from);
			}
		}
		throw new AssertionError(text);
	}

	static ListView page(ViewPager vp, int i) {
		// The page index follows the ViewPager's child order, which is why callers wait for at
		// least two children first.
		return vp.getChildAt(i).<PullToRefreshListView>findViewById(R.id.list_article).getRefreshableView();
	}

	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		// A list with no adapter yet gives an empty result rather than failing, which lets the
		// waitFor conditions poll.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			out.add(text(lv.getAdapter().getView(i, null, lv)));
		}
		return out;
	}

	static String text(View v) {
		// Collects text depth-first, adding "|" after every TextView, including EditText. For
		// example, a row holding views with "A" and then "B" gives "A|B|".
		StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	static String text(Activity a, int id) {
		return a.<TextView>findViewById(id).getText().toString();
	}

	/** Types the keyword and presses the key the layout puts on the keyboard. */
	static void go(Activity a, String keyword) {
		EditText et = a.findViewById(R.id.base_search_edit_et);
		et.setText(keyword);
		// Calling onEditorAction with the field's own imeOptions acts like pressing the action key
		// its layout sets.
		et.onEditorAction(et.getImeOptions());
	}

	static void confirm(boolean ok) {
		// Waits until a ConfirmDialog is actually showing, then presses OK when ok is true and
		// cancel otherwise.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(ok ? R.id.ll_button_ok : R.id.ll_button_cancel).performClick();
	}

	/** The question's read count as the stand-in holds it. */
	static int readCount(int questionId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://server.example:8092/app/control/BusinessServlet").openConnection();
		c.setDoOutput(true);
		// Sends optCode "3" with the question id in the JSON body; for id 5 the body ends with
		// "questionId":"5"}}.
		c.getOutputStream().write(("{\"did\":\"chairman.question.app\",\"biz\":{\"optCode\":\"3\",\"questionId\":\"" + questionId + "\"}}").getBytes("UTF-8"));
		// The \A delimiter makes Scanner return the whole body as one token. The count is then
		// read from data[0].question[0].questionReadCount.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("data").getJSONObject(0).getJSONArray("question").getJSONObject(0).getInt("questionReadCount");
	}
}
