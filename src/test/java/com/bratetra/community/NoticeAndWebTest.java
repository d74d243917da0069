/*
 * Drives the app's notice and web-page screens under Robolectric. Each test signs in to the home
 * screen through Host, taps controls, and then checks the lists, the WebView shadows and the
 * records in host.server.db. setUp waits until the home screen's property message has text, so
 * every test starts after the home data has arrived. titles and showsTitles read the notice list
 * through its adapter. web unwraps the app's web view to reach the android.webkit.WebView, whose
 * Robolectric shadow records loaded URLs, loaded HTML data and registered JavaScript interfaces.
 */
package com.bratetra.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.BrowActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.MoreWebActivity;
import com.bratetra.community.ui.activity.ZfNoticeActivity;
import com.bratetra.community.ui.fragment.main.MeFragment;
import com.bratetra.community.ui.widgets.JavaScriptinterface;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.OptVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Notices and the screens that show web pages, from the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndWebTest {

	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		assertNotNull(host.startAtHome("13800000000", "123456", "101"));
		// The wait's result is not asserted. If the message never fills, the test still runs and
		// its own checks fail instead.
		host.runUntil(5000, () -> host.view(R.id.wuye_msg) != null && ((TextView) host.view(R.id.wuye_msg)).length() > 0);
	}

	/**
	 * Searches the current activity's support fragments in order and returns the view with this id
	 * from the first fragment that is an instance of cls. Returns null when no such fragment is
	 * attached. host.current must be a FragmentActivity, or the cast throws.
	 */
	private View inFragment(Class<? extends Fragment> cls, int id) {
		for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView().findViewById(id);
			}
		}
		return null;
	}

	/** The titles of the notice list's rows, top to bottom, as its adapter draws them. */
	private List<String> titles() {
		ListView list = host.view(R.id.listview);
		List<String> titles = new ArrayList<String>();
		// Each row is built fresh by getView with a null convertView, so the titles follow the
		// adapter's data, not the rows on screen. Rows without a title view, such as a load-more
		// footer, add nothing.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_notice_title);
			if (t != null) {
				titles.add(t.getText().toString());
			}
		}
		return titles;
	}

	private void showsTitles(String... expected) {
		host.runUntil(5000, () -> titles().equals(Arrays.asList(expected)));
		// The wait above may time out silently; this assertion then fails with the expected and
		// actual lists in its message.
		assertEquals(Arrays.asList(expected), titles());
	}

	private void openNoticeBoardFromHome() {
		host.click(R.id.notice_fl);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
	}

	@Test
	public void noticeBoardFromTheHomeListsSystemMessagesAndPropertyNotices() {
		openNoticeBoardFromHome();
		// The board opens on its first tab; txt_right switches it to the second tab, whose titles
		// follow.
		showsTitles("同住人认证申请", "订单已发货", "欢迎使用");
		host.click(R.id.txt_right);
		showsTitles("物业费缴纳提醒", "电梯年检", "停水通知");
	}

	@Test
	public void noticeOpenedFromTheMeTabShowsItsDetailAndIsMarkedRead() {
		host.click(R.id.tab_me);
		host.tap(inFragment(MeFragment.class, R.id.right_rl));
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		host.click(R.id.txt_right);
		showsTitles("物业费缴纳提醒", "电梯年检", "停水通知");
		ListView list = host.view(R.id.listview);
		// Row 1 shows its img_tip mark before it is opened; the read record checked below is
		// written only by opening it.
		assertTrue(Host.seen(host.row(list, 1).findViewById(R.id.img_tip)));
		host.tapRow(list, 1);
		// The board is captured before the tap so the wait can tell when the detail screen has
		// replaced it.
		CommonsActivity board = (CommonsActivity) host.current;
		assertTrue(host.runUntil(5000, () -> host.current != board));
		assertTrue(host.runUntil(5000, () -> "电梯年检".equals(host.text(R.id.txt_title))));
		assertEquals("绿城物业服务有限公司", host.text(R.id.txt_property_name));
		// The notice body reaches the WebView as HTML data with a base URL, not as a URL, so it is
		// read through getLastLoadDataWithBaseURL.
		assertTrue(Shadows.shadowOf((WebView) host.view(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("3号楼电梯将于6月15日"));
		// Opening the notice must have written a read record with MainId 2 to the server's
		// msgReads table.
		assertNotNull(host.server.db.find("msgReads", "MainId", 2));
		Activity detail = host.current;
		host.click(R.id.back_lay);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void noSystemMessagesIsSaid() {
		// Removes every notice whose UserID matches 1 under Db.same. The board's first tab then
		// gets nothing, which must produce the empty-list toast and no rows.
		host.server.db.table("notices").removeIf(n -> StandInServer.Db.same(n.get("UserID"), 1));
		openNoticeBoardFromHome();
		assertTrue(host.toastSays("暂时没有消息通知"));
		assertEquals(0, titles().size());
	}

	@Test
	public void propertyNoticesComePageByPage() {
		// Adds 21 property notices for community 101. %02d gives two-digit days, so the send times
		// order with i. With the three seeded notices there are 24: the first page holds 20 with
		// 通知21 on top, and the second page holds the remaining 4, 通知1 followed by the three seeded
		// ones.
		for (int i = 1; i <= 21; i++) {
			host.server.db.insert("notices", StandInServer.map("MainId", 100 + i, "MainType", 2, "CommunityId", 101,
					"NoticeType", "1", "NoticeTitle", "通知" + i, "NoticeContent", "<p>内容" + i + "</p>",
					"SendTrueTime", String.format("2025-01-%02d 09:00:00", i), "RoomApplyId", ""));
		}
		host.click(R.id.more_messege);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		assertTrue(host.runUntil(5000, () -> titles().size() > 0));
		assertEquals(20, titles().size());
		assertEquals("通知21", titles().get(0));
		ListView list = host.view(R.id.listview);
		// The adapter's last row is the LoadMoreView footer. Its message changes from the
		// load-more prompt to the all-loaded text once the second page has come.
		LoadMoreView more = (LoadMoreView) host.row(list, list.getAdapter().getCount() - 1);
		assertEquals("点击加载更多", ((TextView) more.findViewById(R.id.message)).getText().toString());
		host.tap(more);
		assertTrue(host.runUntil(5000, () -> titles().size() == 24));
		assertEquals(Arrays.asList("通知1", "物业费缴纳提醒", "电梯年检", "停水通知"), titles().subList(20, 24));
		assertEquals("已全部加载", ((TextView) more.findViewById(R.id.message)).getText().toString());
	}

	/** The android.webkit.WebView inside the app's web view (the X5 stand-in). */
	private WebView web(View txWebView) {
		// Relies on the app's web view being a ViewGroup whose first child is the platform
		// WebView.
		return (WebView) ((ViewGroup) txWebView).getChildAt(0);
	}

	private String token() {
		// The token saved at sign-in; pages that need the login carry it in their URL.
		return new PreferencesUtil(RuntimeEnvironment.getApplication()).getString("token");
	}

	@Test
	public void noticeStripOfTheHomeOpensTheNoticeTextOrItsPage() {
		Activity main = host.current;
		ViewPager strip = host.view(R.id.zf_notice);
		// A person waits for the strip's first picture to come.
		host.runUntil(5000, () -> strip.getChildCount() > 0 && ((ImageView) strip.getChildAt(0)).getDrawable() != null);
		host.tap(strip.getChildAt(0));
		ZfNoticeActivity notice = host.runUntilShown(5000, ZfNoticeActivity.class);
		assertNotNull(notice);
		assertEquals("西湖区街道提醒：请居民做好垃圾分类，按时投放。", host.text(R.id.text_content).trim());
		host.click(R.id.back);
		assertTrue(notice.isFinishing());
		// Points host.current back at the main screen, so the later host.view lookups search the
		// home layout again.
		host.current = main;
		// The strip turns by itself, but its turning animation doesn't run here: it may count the
		// second picture as shown while it still shows the first. Turn it to the first, then to the
		// second, as a person's swipes would.
		strip.setCurrentItem(0, false);
		strip.setCurrentItem(1, false);
		// The second picture leads to a web page in BrowActivity instead of the text screen the
		// first one opened.
		host.tap(strip.getChildAt(1));
		assertNotNull(host.runUntilShown(5000, BrowActivity.class));
		assertEquals(host.server.base() + "/AppWeb/page/Notice/fire.html",
				Shadows.shadowOf(web(host.view(R.id.webview))).getLastLoadedUrl());
	}

	@Test
	public void rushSaleOpensItsPageUnderItsTitleWithThePayInterface() {
		host.click(R.id.qg_detail);
		BrowActivity brow = host.runUntilShown(5000, BrowActivity.class);
		assertNotNull(brow);
		assertEquals("抢购列表", host.text(R.id.title));
		WebView web = web(host.view(R.id.webview));
		assertEquals(host.server.base() + "/APPH5/hot/1?token=" + token(), Shadows.shadowOf(web).getLastLoadedUrl());
		// The page hands its order to the pay interface; the payment stand-in answers unpaid.
		((JavaScriptinterface) Shadows.shadowOf(web).getJavascriptInterface("android")).showInfoFromJs("order=1");
		assertTrue(host.toastSays("支付失败"));
		host.click(R.id.back_lay);
		assertTrue(brow.isFinishing());
	}

	@Test
	public void roomLeaseServiceOpensItsPageWhoseScriptGetsTheLogin() throws Exception {
		GridView grid = host.view(R.id.opt_grid);
		int lease = 0;
		// Finds the service by its title, so the test does not depend on the grid's order.
		while (!"房屋租赁".equals(((OptVo) grid.getItemAtPosition(lease)).getTitle())) {
			lease++;
		}
		host.tapRow(grid, lease);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		WebView web = web(host.view(R.id.webview_house));
		assertEquals(host.server.base() + "/AppWeb/page/RoomLease/roomList.html?isNeed", Shadows.shadowOf(web).getLastLoadedUrl());
		Object js = Shadows.shadowOf(web).getJavascriptInterface("android");
		// The interface is reached by reflection because its class is not named here;
		// setAccessible lets invoke work even when that class is not public.
		Method m = js.getClass().getMethod("getloginInfo");
		m.setAccessible(true);
		m.invoke(js);
		// idle runs the posted callback. After that the last loaded URL is the javascript: call
		// carrying the token and community 101.
		host.idle();
		assertEquals("javascript:loginInfoCallBack('" + token() + ",101')", Shadows.shadowOf(web).getLastLoadedUrl());
		Activity page = host.current;
		host.click(R.id.layout_webback);
		assertTrue(page.isFinishing());
	}

	@Test
	public void linkOfTheHomePageOpensInTheMoreWebScreen() {
		WebView door = web(host.view(R.id.webview));
		assertEquals(host.server.base() + "/AppDoor/Index?communityID=101", Shadows.shadowOf(door).getLastLoadedUrl());
		String link = host.server.base() + "/AppWeb/page/Notice/fire.html";
		// Calls the page's WebViewClient directly with a link, as a tap inside the page would. The
		// app answers by opening MoreWebActivity with that link.
		Shadows.shadowOf(door).getWebViewClient().shouldOverrideUrlLoading(door, link);
		MoreWebActivity more = host.runUntilShown(5000, MoreWebActivity.class);
		assertNotNull(more);
		assertEquals(link, Shadows.shadowOf(web(host.view(R.id.webview_house))).getLastLoadedUrl());
		host.click(R.id.layout_webback);
		assertTrue(more.isFinishing());
	}

	@Test
	public void repairWorkerOpensTheWorkOrderPage() {
		// The user record is edited in place before the me tab is opened. The app must read
		// IsMaintenance when lay_wy is tapped so that the worker page opens.
		Map<String, Object> user = host.server.db.find("users", "UserPhone", "13800000000");
		user.put("IsMaintenance", true);
		host.click(R.id.tab_me);
		host.tap(inFragment(MeFragment.class, R.id.lay_wy));
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		WebView web = web(host.view(R.id.webview_repairs));
		assertEquals(host.server.base() + "/APPH5/repair/worker?token=" + token(), Shadows.shadowOf(web).getLastLoadedUrl());
		assertNotNull(Shadows.shadowOf(web).getJavascriptInterface("android"));
	}

	@Test
	public void publicRepairPageOpenedByItsTagGetsTheScriptInterface() {
		String page = host.server.base() + "/AppWeb/page/Repair/public.html";
		host.launch(CommonsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonsActivity.class)
				.putExtra("tag", "PublicRepairWebFm").putExtra("Url", "life95://web?url=" + page.substring("http://".length())));
		WebView web = web(host.view(R.id.webview_repair));
		assertEquals(page, Shadows.shadowOf(web).getLastLoadedUrl());
		assertNotNull(Shadows.shadowOf(web).getJavascriptInterface("android"));
	}
}
