/*
 * Runs the life-board screens end to end: market, lost and found, groups, life queries, the user's
 * own posts and replies, praises and the photo album. Each test logs in, opens a screen through
 * cell from a list in a main tab, waits for server rows, and then acts through rows, popups and
 * dialogs. list, has, count, row and bound read list contents, either through each adapter item's
 * toString or through the text of bound rows. popup, send and publish drive the comment popup and
 * the confirm dialog. call sends a raw share.lifecontact.app request, which lets a test create or
 * query posts outside the UI.
 */
package com.galdefen.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.StandInSupport;
import com.galdefen.business.sys.dao.GroupCamDao;
import com.galdefen.business.sys.dao.LifeContactDao;
import com.galdefen.business.sys.domian.LifeContactBean;
import com.galdefen.business.sys.view.activity.GroupCamActivity;
import com.galdefen.business.sys.view.activity.InfoPubActivity;
import com.galdefen.business.sys.view.activity.LifeContactActivity;
import com.galdefen.business.sys.view.activity.LifeContactDetailActivity;
import com.galdefen.business.sys.view.activity.LifeContactPraisedActivity;
import com.galdefen.business.sys.view.activity.LifeQueryActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.MineAblumShow;
import com.galdefen.business.sys.view.activity.MineLifeContactActivity;
import com.galdefen.business.sys.view.activity.MinePhotoActivity;
import com.galdefen.core.network.HttpRequest;
import com.galdefen.core.network.RequestUtil;
import com.galdefen.core.widget.gallery.Bimp;
import com.galdefen.core.widget.gallery.PicSelPagerActivity;
import com.galdefen.core.widget.gallery.PickPhotoActivity;
import com.galdefen.core.widget.pullRefresh.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LifeTest extends StandInSupport {

	@Test
	public void marketAndLostAndFound() throws Exception {
		login("13800000001", "123456");
		LifeContactActivity lost = start(LifeContactActivity.class, cell(R.id.rl_tab3, 1));
		// Cell 1 of the third tab opens lost and found, and cell 0 opens the market.
		waitFor(() -> has(list(lost), "在食堂捡到一张校园卡"));
		LifeContactActivity market = start(LifeContactActivity.class, cell(R.id.rl_tab3, 0));
		waitFor(() -> has(list(market), "转让大一二手教材") && settled());
		// The market list must not show lost-and-found posts.
		assertFalse(has(list(market), "在食堂捡到一张校园卡"));
		assertTrue(LifeContactDao.queryLifeContactPubList().size() > 0);
		// Every item in the stored pub list has creator "2".
		for (LifeContactBean b : LifeContactDao.queryLifeContactPubList()) {
			assertEquals("2", b.getInfoCreator());
		}
		// Creates a post through the server with creator 5, then refreshes the market without a
		// touch so the new post is listed.
		call("{optCode:'1',infoType:1,infoStatus:1,infoContent:'出售台灯',infoCreator:5}");
		((PullToRefreshListView) market.findViewById(R.id.refresh_lv)).doPullRefreshing(false, 0);
		waitFor(() -> row(market, "出售台灯") != null && settled());
		row(market, "出售台灯").findViewById(R.id.ll_com).performClick();
		// An empty comment must only give the toast. The popup is then opened again for the real
		// comment.
		send("");
		assertEquals("请输入评论的内容", ShadowToast.getTextOfLatestToast());
		row(market, "出售台灯").findViewById(R.id.ll_com).performClick();
		send("便宜点吗");
		// The row's comment count must show 1 once the comment is saved. settled keeps the test
		// waiting while any dialog is still showing.
		waitFor(() -> "1".equals(text(row(market, "出售台灯"), R.id.tv_comment)) && settled());
		row(market, "出售台灯").findViewById(R.id.ll_praise).performClick();
		waitFor(() -> "1".equals(text(row(market, "出售台灯"), R.id.tv_praise)) && settled());
		// Praising the same post a second time must give the already-praised toast.
		row(market, "出售台灯").findViewById(R.id.ll_praise).performClick();
		assertEquals("您已点赞", waitForToast());
		row(market, "出售台灯").findViewById(R.id.rl_content).performClick();
		assertEquals("出售台灯", ((LifeContactBean) nextStarted(market).getSerializableExtra("lifeContactBean")).getInfoContent());
	}

	@Test
	public void postDetail() throws Exception {
		login("13800000004", "123456");
		LifeContactActivity market = start(LifeContactActivity.class, cell(R.id.rl_tab3, 0));
		waitFor(() -> has(list(market), "出售九成新自行车") && settled());
		ListView lv = list(market);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Clicks the matching row found through the adapter, and nextStarted then gives the
			// detail intent it sent.
			if (has(lv, i, "出售九成新自行车")) {
				lv.getAdapter().getView(i, null, lv).findViewById(R.id.rl_content).performClick();
			}
		}
		LifeContactDetailActivity d = start(LifeContactDetailActivity.class, nextStarted(market));
		ListView coms = (ListView) d.findViewById(R.id.listview);
		waitFor(() -> has(coms, "还在吗？") && settled());
		// Position 0 of the comment list is the post header, with the content, images and counts.
		View head = coms.getAdapter().getView(0, null, coms);
		assertEquals("出售九成新自行车，价格面议", text(head, R.id.tv_content));
		assertEquals(2, ((AdapterView<?>) head.findViewById(R.id.gv_img)).getAdapter().getCount());
		// count matches on the items' toString, so this relies on comment items printing
		// "comType=1" for comments and "comType=2" for praises.
		assertEquals("评论" + count(coms, "comType=1"), text(head, R.id.tv_comment_count));
		click(d, R.id.ll_com);
		send("还能便宜吗");
		waitFor(() -> has(coms, "还能便宜吗") && settled());
		Thread.sleep(1000);
		click(d, R.id.ll_praise);
		waitFor(() -> has(coms, "comType=2, comUser=5,") && settled());
		assertEquals("赞" + count(coms, "comType=2"), text(head, R.id.tv_praise_count));
		assertTrue(LifeContactDao.queryLifeContactResponseList().size() > 0);
		// The stored response list must hold responses for post 1 only.
		for (LifeContactBean b : LifeContactDao.queryLifeContactResponseList()) {
			assertEquals(1, b.getInfoId());
		}
	}

	@Test
	public void publishText() throws Exception {
		login("13800000001", "123456");
		LifeContactActivity lost = start(LifeContactActivity.class, cell(R.id.rl_tab3, 1));
		waitFor(() -> settled());
		click(lost, R.id.iv_add);
		// Tag 1 in the add popup starts a text-only post.
		popup().findViewWithTag(1).performClick();
		Intent i = nextStarted(lost);
		InfoPubActivity pub = start(InfoPubActivity.class, i);
		click(pub, R.id.ibtn_top_back);
		// text looks the id up inside the view it is given, and findViewById matches the view
		// itself, so passing tv_content twice reads that view.
		assertEquals("退出此次编辑？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content), R.id.tv_content));
		// Cancelling the leave dialog keeps the editor open for the publish checks below.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_cancel).performClick();
		// Publishing with no content must be rejected with a toast.
		publish(pub);
		assertEquals("还是说点什么吧！", ShadowToast.getTextOfLatestToast());
		type(pub, R.id.et_content, "捡到一把伞");
		publish(pub);
		assertEquals("发表成功", waitForToast());
		// Passes the editor's result code back to the list screen, which must then show the new
		// post.
		shadowOf(lost).receiveResult(i, shadowOf(pub).getResultCode(), null);
		waitFor(() -> has(list(lost), "捡到一把伞") && settled());
	}

	@Test
	public void publishPictures() throws Exception {
		login("13800000001", "123456");
		photos(photo("a.png"), photo("b.png"), photo("c.png"));
		LifeContactActivity lost = start(LifeContactActivity.class, cell(R.id.rl_tab3, 1));
		waitFor(() -> settled());
		click(lost, R.id.iv_add);
		// Taps tag 0 in the first popup, then tag 1 in the popup that comes after it, which leads
		// to the photo picker.
		popup().findViewWithTag(0).performClick();
		popup().findViewWithTag(1).performClick();
		Intent i = nextStarted(lost);
		PickPhotoActivity pick = start(PickPhotoActivity.class, i);
		for (int n = 0; n < 3; n++) {
			((AdapterView<?>) pick.findViewById(R.id.gv_pick_photo)).performItemClick(null, n, n);
		}
		click(pick, R.id.btn_pick_ok);
		// Bimp.drr is static and holds the three picked paths.
		assertEquals(3, Bimp.drr.size());
		shadowOf(lost).receiveResult(i, shadowOf(pick).getResultCode(), null);
		i = nextStarted(lost);
		// The paths arrive comma-joined. The third is kept because the two deletions below,
		// starting from image 1, must leave only it.
		String third = i.getStringExtra("imgPaths").split(",")[2];
		InfoPubActivity pub = start(InfoPubActivity.class, i);
		((AdapterView<?>) pub.findViewById(R.id.gv_image)).performItemClick(null, 1, 1);
		i = nextStarted(pub);
		PicSelPagerActivity sel = start(PicSelPagerActivity.class, i);
		for (int n = 0; n < 2; n++) {
			click(sel, R.id.ibtn_top_del);
			ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		}
		click(sel, R.id.ibtn_top_back);
		// The pager screen returns what is left under "piclist", and that list is passed back to
		// the editor.
		assertEquals(Collections.singletonList(third), shadowOf(sel).getResultIntent().getStringArrayListExtra("piclist"));
		shadowOf(pub).receiveResult(i, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		type(pub, R.id.et_content, "失物照片");
		publish(pub);
		assertEquals("发表成功", waitForToast());
		JSONArray posts = call("{optCode:'3',infoType:2,infoContent:'失物照片'}").getJSONArray("data");
		// The stored post's infoImages must be a single .jpg name with no comma, so one image was
		// sent.
		assertTrue(posts.getJSONObject(0).getString("infoImages").matches("[^,]+\\.jpg"));
	}

	@Test
	public void groups() {
		login("13800000001", "123456");
		GroupCamActivity g = start(GroupCamActivity.class, cell(R.id.rl_tab3, 2));
		// A group row's toString holds the name and the description, joined by a newline.
		waitFor(() -> list(g).getAdapter() != null && has(list(g), "摄影协会\n每周六外拍"));
		// Nothing is stored under 2 before the click, so the stored row afterwards comes from
		// clicking the group.
		assertTrue(GroupCamDao.queryGroupCamList(2).isEmpty());
		for (int i = 0; i < list(g).getAdapter().getCount(); i++) {
			if (has(list(g), i, "摄影协会")) {
				list(g).performItemClick(null, i, i);
			}
		}
		assertEquals("摄影协会", GroupCamDao.queryGroupCamList(2).get(0).getGroupName());
	}

	@Test
	public void lifeQuery() {
		LifeQueryActivity q = start(LifeQueryActivity.class, cell(R.id.rl_tab3, 4));
		ListView lv = (ListView) q.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null);
		// Query rows print the department name, a newline, then its phone and mobile numbers.
		assertTrue(has(lv, "保卫处\n电话：010-00000002    手机：13900000002"));
	}

	@Test
	public void minePostsRepliesPraisesAlbum() throws Exception {
		login("13800000001", "123456");
		MineLifeContactActivity posts = start(MineLifeContactActivity.class, cell(R.id.rl_tab5, 1));
		waitFor(() -> has(list(posts), "转让大一二手教材"));
		// My posts must not include posts by other users.
		assertFalse(has(list(posts), "在食堂捡到一张校园卡"));
		// bound is used because the row may be off screen, where row would miss it.
		waitFor(() -> "1".equals(text(bound(posts, "在图书馆附近丢失钥匙一串"), R.id.tv_praise)));
		bound(posts, "在图书馆附近丢失钥匙一串").findViewById(R.id.ll_praise).performClick();
		waitFor(() -> "2".equals(text(bound(posts, "在图书馆附近丢失钥匙一串"), R.id.tv_praise)) && settled());
		PullToRefreshListView refresh = (PullToRefreshListView) posts.findViewById(R.id.refresh_lv);
		// Touch events at y 300, 400, 500 and x 100 pull the list down to start a refresh that
		// gets no reply.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 500 } }) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0)); // pulls down, with no reply handled yet
		}
		// The handler is private, so it is read by reflection and given an empty message directly.
		Field f = MineLifeContactActivity.class.getDeclaredField("handler");
		f.setAccessible(true);
		((Handler) f.get(posts)).handleMessage(Message.obtain()); // the list request failed: what 0
		// Even on failure the refresh header must be hidden.
		assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
		MineLifeContactActivity replies = start(MineLifeContactActivity.class, cell(R.id.rl_tab5, 2));
		waitFor(() -> has(list(replies), "在食堂捡到一张校园卡"));
		LifeContactPraisedActivity praised = start(LifeContactPraisedActivity.class, cell(R.id.rl_tab5, 3));
		ListView pl = (ListView) praised.findViewById(R.id.listview);
		// Praised items print as JSON text, so the match includes the quotes around the key and
		// the value.
		waitFor(() -> has(pl, "\"text4\":\"李明\""));
		MinePhotoActivity photo = start(MinePhotoActivity.class, new Intent());
		ListView al = (ListView) photo.findViewById(R.id.show_ablum);
		waitFor(() -> has(al, "\"infoImages\":\"p3.png\""));
		// Two paths in "listImg" must show as two grid cells.
		MineAblumShow show = start(MineAblumShow.class, new Intent().putStringArrayListExtra("listImg", new ArrayList<String>(Arrays.asList("p1.png", "p2.png"))));
		assertEquals(2, ((AdapterView<?>) show.findViewById(R.id.gv_img)).getAdapter().getCount());
	}

	static Intent cell(int tab, int position) {
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, tab);
		// Running the main looper's queue lets the tab's fragment finish building its views before
		// they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// The last child of the container is the fragment just shown for the clicked tab, and its
		// list receives the click.
		ViewGroup details = (ViewGroup) main.findViewById(R.id.details);
		((ListView) details.getChildAt(details.getChildCount() - 1).findViewById(R.id.listview)).performItemClick(null, position, 0);
		return nextStarted(main);
	}

	static void publish(InfoPubActivity pub) {
		click(pub, R.id.ibtn_top_add);
		// Every publish goes through a confirm dialog, and this clicks its OK button.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
	}

	static boolean settled() {
		// No dialog ever shown counts as settled.
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing();
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.refresh_lv)).getRefreshableView();
	}

	static boolean has(ListView lv, int i, String text) {
		// Matches on String.valueOf of the adapter item, so the text must appear in the item's
		// toString, whether or not it is on screen.
		return String.valueOf(lv.getAdapter().getItem(i)).contains(text);
	}

	static boolean has(ListView lv, String text) {
		return count(lv, text) > 0;
	}

	static int count(ListView lv, String text) {
		int n = 0;
		// An adapter that is not set yet counts as no matches, so waitFor conditions can call this
		// early.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			n += has(lv, i, text) ? 1 : 0;
		}
		return n;
	}

	static View row(Activity a, String content) {
		ListView lv = list(a);
		// Only laid-out children are searched, so a row scrolled off screen gives null.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (content.equals(text(lv.getChildAt(i), R.id.tv_content))) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** The row bound afresh, for a row the screen may not show. */
	static View bound(Activity a, String content) {
		ListView lv = list(a);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (has(lv, i, content)) {
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		return null;
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * The comment popup is looked up again for each step because popup returns the latest popup
	 * window.
	 */
	static void send(String comment) {
		((TextView) popup().findViewById(R.id.et_coment)).setText(comment);
		popup().findViewById(R.id.btn_coment_send).performClick();
	}

	static JSONObject call(String biz) throws Exception {
		JSONObject[] reply = new JSONObject[1];
		// Wraps the lenient JSON, which org.json accepts with single quotes and unquoted keys,
		// into the share.lifecontact.app request and blocks until the callback delivers the reply.
		HttpRequest.execute(RequestUtil.RequestProtocol("share.lifecontact.app", new JSONObject(biz)),
				"http://server.example:8092/app/control/BusinessServlet", response -> reply[0] = response, RuntimeEnvironment.getApplication());
		waitFor(() -> reply[0] != null);
		return reply[0];
	}
}
