/*
 * Covers browsing shops and goods under Robolectric: filtering and sorting shops in the find tab,
 * searching by name, opening a shop and its goods page by page, collecting and removing
 * favourites, and sharing shops. setUp clears the sharing test state and fixes the device
 * location, which the distance order and the 0米 label depend on; tearDown clears it. The helpers
 * read lists by building each row through the adapter and joining its visible texts with "|". They
 * tap rows, footers, dialog choices or texts so the app's own listeners run. addStore and addGoods
 * clone seeded server records to make extra data.
 */
package com.bratetra.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.bratetra.community.conf.Constant;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.fragment.main.FindFragment;
import com.bratetra.community.ui.fragment.shop.GoodsDetailFm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Shops and goods: finding, viewing, collecting and sharing them, from the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// Clears the last shared platform and parameters, so shareShops sees only its own shares.
		Platform.clearTestState();
		// The resident stands at the door of store 1 (西溪便利店).
		LocationClient.setTestLocation(30.2810, 120.0835);
	}

	@After
	public void tearDown() {
		LocationClient.clearTestLocation();
	}

	@Test
	public void findShopsByTypeAndOrderPageByPage() {
		// Adds 20 type-3 stores far from the resident, with two-digit numbers so their names sort
		// in order. With the four seeded stores the list holds 24: a first page of 20, then 4 more
		// after load-more.
		for (int i = 1; i <= 20; i++) {
			addStore("小吃店" + (i < 10 ? "0" : "") + i, "3");
		}
		AbsListView list = openFind();
		List<String> rows = rows(list);
		assertEquals(20, rows.size());
		// The store at the resident's location is nearest and shows 0米; the next one is a little
		// farther away.
		assertTrue(rows.get(0), rows.get(0).startsWith("西溪便利店|") && rows.get(0).contains("|0米"));
		assertTrue(rows.get(1), rows.get(1).startsWith("西溪理发店|") && !rows.get(1).contains("|0米"));
		assertTrue(rows.get(2), rows.get(2).startsWith("鲜果坊|"));
		assertTrue(tapRow(list, "点击加载更多"));
		assertTrue(host.runUntil(5000, () -> rows(list).size() == 24));
		assertTrue(rows(list).get(23).startsWith("老街面馆|"));

		chooseFrom(R.id.tv_spinner1, "餐饮美食");
		// Filtering by type 3 leaves the 20 added stores and 老街面馆, 21 in all. The first page shows
		// 20, and 查看更多 brings in the 21st.
		assertTrue(host.runUntil(5000, () -> rows(list).size() == 20));
		assertTrue(rows(list).get(0).startsWith("小吃店"));
		assertFalse(String.join("\n", rows(list)).contains("老街面馆"));
		assertTrue(tapRow(list, "查看更多"));
		// Advances the main looper by two seconds so the load that follows 查看更多 can run.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(host.runUntil(5000, () -> rows(list).size() == 21));
		assertTrue(rows(list).get(20).startsWith("老街面馆|"));
		chooseFrom(R.id.tv_spinner1, "全部");
		chooseFrom(R.id.tv_spinner2, "好评率由高到低");
		assertTrue(host.runUntil(5000, () -> rows(list).get(0).startsWith("鲜果坊|")));
		assertTrue(rows(list).get(1).startsWith("西溪便利店|"));
		chooseFrom(R.id.tv_spinner2, "距离由近及远");
		assertTrue(host.runUntil(5000, () -> rows(list).get(0).startsWith("西溪便利店|")));
		assertTrue(rows(list).get(1).startsWith("西溪理发店|"));
	}

	@Test
	public void searchShopsByWord() {
		// Four of seven residents like 西溪理发店 (0.57).
		Map<String, Object> barber = host.server.db.find("stores", "ID", 4);
		barber.put("GoodCount", 4);
		barber.put("BadCount", 3);
		openFind();
		host.click(R.id.btn_search);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		host.click(R.id.img_search);
		// An empty search only shows this prompt, and no list is filled.
		assertEquals("请输入店铺名搜索", ShadowToast.getTextOfLatestToast());
		host.type(R.id.search_edit, "西溪");
		host.click(R.id.img_search);
		AdapterView<?> list = host.view(R.id.list_store);
		assertTrue(host.runUntil(5000, () -> rows(list).size() == 2));
		assertTrue(rows(list).get(0).startsWith("西溪便利店|"));
		assertTrue(rows(list).get(1).startsWith("西溪理发店|"));
		// 4 good of 4 + 3 ratings is 57.14%, shown as 57.0%.
		assertTrue(rows(list).get(1), rows(list).get(1).contains("|57.0%"));
		// The row of 西溪便利店 and its tip, shown again for 西溪理发店, which has no tip.
		View again = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.GONE, again.findViewById(R.id.tv_shmen).getVisibility());
		host.type(R.id.search_edit, "花店");
		host.click(R.id.img_search);
		assertTrue(host.runUntil(5000, () -> "没有搜索到您要找的店铺!".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void goodsPageOpenedByItsTagTotalsAtThePriceItShows() {
		// 新鲜草莓 500g: ¥19.90 on sale instead of ¥29.90.
		host.launch(CommonsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonsActivity.class)
				.putExtra("tag", "GoodsDetailFm").putExtra("type", GoodsDetailFm.DIPLAY_TYPE_NORMAL).putExtra("storeId", "1")
				.putExtra("IsGoodColl", "false"));
		// Waits for the price to arrive; adding one item then totals at the sale price, not the
		// old one.
		assertTrue(host.runUntil(5000, () -> "¥19.90".equals(host.text(R.id.txt_money))));
		host.click(R.id.img_goods_add);
		assertEquals("总价19.90元", host.text(R.id.txt_card_money));
	}

	@Test
	public void openShopWithItsGoodsPageByPageAndAGood() {
		// Ten newer goods for store 1 fill the grid's first page, so the seeded strawberries are
		// not on it. Pulling up loads the rest: 10 + 3 seeded = 13.
		for (int i = 1; i <= 10; i++) {
			addGoods(1, "饼干" + i);
		}
		assertTrue(tapRow(openFind(), "西溪便利店"));
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		AdapterView<?> grid = host.view(R.id.gridView);
		assertTrue(host.runUntil(5000, () -> rows(grid).size() == 10));
		assertEquals("杭州市西湖区文二西路88号西溪花园南门", host.text(R.id.shop_addres));
		assertEquals("08:00--22:00", host.text(R.id.txt_shop_time));
		assertFalse(String.join("\n", rows(grid)).contains("新鲜草莓"));
		pullUp(grid);
		assertTrue(host.runUntil(5000, () -> rows(grid).size() == 13));

		assertTrue(tapRow(grid, "新鲜草莓 500g"));
		assertTrue(host.runUntil(5000, () -> host.current.findViewById(R.id.txt_name2) != null
				&& "新鲜草莓 500g".equals(host.text(R.id.txt_name2))));
		assertEquals("¥19.90", host.text(R.id.txt_money2));
		assertEquals("¥29.90", host.text(R.id.tv_old_money2));
		assertEquals("还剩50盒", host.text(R.id.txt_surplus_num2));
		assertEquals("当季草莓，香甜多汁。", host.text(R.id.txt_intro));
		assertEquals(1, ((BGABanner) host.view(R.id.banner)).getItemCount());
	}

	@Test
	public void collectAndUncollectShopAndGoodAndDeleteFavourites() {
		startMain();
		host.click(R.id.tab_me);
		host.click(R.id.lay_favorite);
		FragmentActivity favourites = host.runUntilShown(5000, CommonsActivity.class);
		AdapterView<?> stores = host.view(R.id.listview);
		// The signed-in resident starts with one collected store.
		assertTrue(host.runUntil(5000, () -> rows(stores).size() == 1 && rows(stores).get(0).startsWith("西溪便利店")));

		assertTrue(tapRow(stores, "西溪便利店"));
		assertTrue(host.runUntil(5000, () -> host.current != favourites && host.text(R.id.shop_addres).length() > 0));
		host.click(R.id.img_opt_favorite);
		assertTrue(host.runUntil(5000, () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		// Uncollecting removes the row from storeColls, and collecting again adds exactly one.
		assertTrue(host.server.db.table("storeColls").isEmpty());
		host.click(R.id.img_opt_favorite);
		assertTrue(host.runUntil(5000, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, host.server.db.table("storeColls").size());

		AdapterView<?> grid = host.view(R.id.gridView);
		// tapRow is the wait's condition, so the tap is retried until the grid's row exists.
		assertTrue(host.runUntil(5000, () -> tapRow(grid, "矿泉水 550ml")));
		assertTrue(host.runUntil(5000, () -> host.current.findViewById(R.id.txt_name2) != null
				&& "矿泉水 550ml".equals(host.text(R.id.txt_name2))));
		// Clears the toasts, so the earlier store-collect toast cannot satisfy the next wait.
		ShadowToast.reset();
		host.click(R.id.img_opt_favorite);
		assertTrue(host.runUntil(5000, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		assertNotNull(host.server.db.find("goodsColls", "GoodsID", 3));
		host.click(R.id.img_opt_favorite);
		assertTrue(host.runUntil(5000, () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(host.server.db.find("goodsColls", "GoodsID", 3));

		// The shop and goods screens moved host.current; it is pointed back at the favourites
		// screen, which still owns the stores list.
		host.current = favourites;
		// Deleting goes through the long-press dialog, and the row and the server record must both
		// disappear.
		assertTrue(longTapRow(stores, "西溪便利店"));
		assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		assertTrue(host.runUntil(5000, () -> rows(stores).isEmpty()));
		assertTrue(host.server.db.table("storeColls").isEmpty());
		// txt_right switches the favourites screen to collected goods.
		host.click(R.id.txt_right);
		AdapterView<?> goods = host.view(R.id.listview);
		assertTrue(host.runUntil(5000, () -> rows(goods).size() == 1 && rows(goods).get(0).startsWith("新鲜草莓 500g")));
		assertTrue(longTapRow(goods, "新鲜草莓 500g"));
		assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
		assertTrue(host.runUntil(5000, () -> rows(goods).isEmpty()));
		assertTrue(host.server.db.table("goodsColls").isEmpty());
	}

	@Test
	public void shareShops() {
		AbsListView list = openFind();
		FragmentActivity main = (FragmentActivity) host.current;
		// A shop without online orders opens its plain page; it shares its own introduction.
		assertTrue(tapRow(list, "西溪理发店"));
		assertTrue(host.runUntil(5000, () -> host.current != main && host.text(R.id.txt_tel).length() > 0));
		assertEquals("会员剪发8折", host.text(R.id.txt_youhui));
		assertEquals("赵师傅", host.text(R.id.txt_name));
		host.click(R.id.img_opt_fixed);
		assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ"));
		assertEquals(QQ.NAME, Platform.lastSharePlatform);
		assertEquals("西溪理发店", Platform.lastShareParams.getTitle());
		assertEquals("二十年老手艺，剪发烫发。", Platform.lastShareParams.getText());
		// The shared link is the store page for store 4, with os=2.
		assertEquals(Constant.Url.HOST + "/Home/StoreInfo?id=4&os=2", Platform.lastShareParams.getUrl());

		host.current = main;
		assertTrue(tapRow(list, "鲜果坊"));
		assertTrue(host.runUntil(5000, () -> host.current != main && host.text(R.id.shop_addres).length() > 0));
		host.click(R.id.img_opt_fixed);
		assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信"));
		// idle lets the share's result run, which sets the last share and posts the success toast.
		host.idle();
		assertEquals(Wechat.NAME, Platform.lastSharePlatform);
		assertEquals("鲜果坊", Platform.lastShareParams.getTitle());
		assertEquals("我在社区发现了一家好店“鲜果坊”，快来看看吧", Platform.lastShareParams.getText());
		String url = Constant.Url.HOST + "/Home/StoreInfo?id=2&os=2";
		assertEquals(url, Platform.lastShareParams.getUrl());
		// A share to WeChat also carries the link as its title link.
		assertEquals(url, Platform.lastShareParams.getTitleUrl());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ helpers

	private void startMain() {
		assertNotNull(host.startAtHome("13800000000", "123456", "101"));
	}

	/** From the start, the "find" tab with its first page of shops. */
	private AbsListView openFind() {
		startMain();
		host.click(R.id.tab_find);
		// Waits for the FindFragment, its mListView and at least one row. FindFragment is cast to
		// BaseAbsListFm to reach mListView.
		assertTrue(host.runUntil(8000, () -> findFragment() != null && ((BaseAbsListFm) findFragment()).mListView != null
				&& rows(((BaseAbsListFm) findFragment()).mListView).size() > 0));
		return ((BaseAbsListFm) findFragment()).mListView;
	}

	private FindFragment findFragment() {
		// Returns the first FindFragment among the current activity's support fragments, or null
		// if none is attached.
		for (Fragment f : ((FragmentActivity) host.current).getSupportFragmentManager().getFragments()) {
			if (f instanceof FindFragment) {
				return (FindFragment) f;
			}
		}
		return null;
	}

	/** Taps the view that opens a choice dialog, then the choice shown with that text. */
	private void chooseFrom(int opener, String choice) {
		host.click(opener);
		assertTrue(host.runUntil(5000, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The condition both waits for a showing dialog and taps the choice. tapText returns
			// false until the choice's view exists, so the tap is retried.
			return d != null && d.isShowing() && tapText(d.getWindow().getDecorView(), choice);
		}));
		// idle lets the reload started by the choice begin before the caller checks the rows.
		host.idle();
	}

	/** The texts of each data row of a list, as shown, joined with "|". */
	private static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows whose item is null, such as footers added without data, are left out, so only
			// data rows are returned.
			if (list.getItemAtPosition(i) != null) {
				out.add(texts(list.getAdapter().getView(i, null, list)));
			}
		}
		return out;
	}

	/** Taps the row of a list (a footer too) that shows the text; false when there is none. */
	private boolean tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				// A footer has no item, so it is tapped as a view. A data row goes through
				// host.tapRow so that the item-click listener runs.
				if (list.getItemAtPosition(i) == null) {
					host.tap(host.row(list, i));
				} else {
					host.tapRow(list, i);
				}
				return true;
			}
		}
		return false;
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
		}
		// Nested AdapterViews are not descended into; their children are recycled rows, not this
		// row's own texts.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Clicks the first visible view under root showing exactly this text. */
	private boolean tapText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			// A text view with its own click listener is tapped directly. Otherwise the code
			// climbs to the child of the nearest AdapterView and taps that item. When there is
			// neither, it returns false and the caller's loop moves on to the next sibling.
			if (root.hasOnClickListeners()) {
				host.tap(root);
				return true;
			}
			View v = root;
			while (v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
				v = (View) v.getParent();
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				host.tapRow(list, list.getPositionForView(v));
				return true;
			}
			return false;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (tapText(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Pulls the goods up from their end, as a finger would, and lets the page come. */
	private void pullUp(AdapterView<?> grid) {
		// Selects the last item so the grid sits at its end, then drags its parent upward. The
		// drag goes down near the bottom, makes ten moves 40 px apart, and lifts 400 px higher
		// after 120 ms.
		grid.setSelection(grid.getCount() - 1);
		host.idle();
		View pull = (View) grid.getParent();
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Long-presses the data row of a list that shows the text. */
	private boolean longTapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) != null) {
				View row = list.getAdapter().getView(i, null, list);
				if (texts(row).contains(text)) {
					// Calls the long-click listener directly with a freshly built row; idle then
					// lets its dialog show.
					list.getOnItemLongClickListener().onItemLongClick(list, row, i, list.getItemIdAtPosition(i));
					host.idle();
					return true;
				}
			}
		}
		return false;
	}

	/** Goods on sale in the store, newer than the seeded ones. */
	private void addGoods(long storeId, String name) {
		// Clones good 3 without its ID, so the insert gives a new one after the seeded rows.
		Map<String, Object> g = new LinkedHashMap<String, Object>(host.server.db.find("goods", "ID", 3));
		g.remove("ID");
		g.put("StoreID", storeId);
		g.put("GoodsName", name);
		host.server.db.insert("goods", g);
	}

	/** An open store serving community 101, far from the resident. */
	private Map<String, Object> addStore(String name, String type) {
		// Clones store 4 with a new name, type and latitude, and ratings reset to zero so it does
		// not share the clone's counts.
		Map<String, Object> st = new LinkedHashMap<String, Object>(host.server.db.find("stores", "ID", 4));
		st.remove("ID");
		st.put("StoreName", name);
		st.put("StoreType", type);
		st.put("Latitude", "30.3500");
		st.put("GoodCount", 0);
		st.put("BadCount", 0);
		return host.server.db.insert("stores", st);
	}
}
