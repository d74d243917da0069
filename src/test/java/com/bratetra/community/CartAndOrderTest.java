/*
 * Robolectric tests that drive the app screen by screen from the home screen and then check both
 * the visible text and the tables in host.server.db. Each test starts logged in on the main
 * activity, and the seeded data (two stores, goods 3 and 4 already in the cart, addresses and
 * orders) sets the expected totals. The helpers wait for the next CommonsActivity screen, find
 * list rows by the text they show, tap views inside rows or dialogs, and hand activity results
 * back by hand, setting host.current to the screen the test works on. Because the helpers read
 * host.current, every step that leaves a screen must update it before the next lookup.
 */
package com.bratetra.community;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cart, delivery addresses and the buyer's orders, from the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartAndOrderTest {

	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// Failing here stops every test, so each one can rely on starting on the main screen.
		assertNotNull(host.startAtHome("13800000000", "123456", "101"));
	}

	/** Waits for a new screen of the app's fragment host and lets it load. */
	private void waitForNewScreen() {
		// The screen current at the start is kept so that only a different CommonsActivity ends
		// the wait, not the one already shown.
		final Object before = host.current;
		assertTrue(host.runUntil(5000, () -> host.current != before && host.current instanceof CommonsActivity));
		settle();
	}

	private void settle() {
		// The condition never holds, so this always waits the full 400 ms for pending work and
		// ignores the result.
		host.runUntil(400, () -> false);
	}

	/** The position of the list's item whose row shows the text, once it does. */
	private int position(AdapterView<?> list, String text) {
		assertTrue(host.runUntil(5000, () -> find(list, text) >= 0));
		// The row is known to exist after the wait, so searching again returns its position.
		return find(list, text);
	}

	private int find(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built anew from the adapter with no view to reuse, so rows scrolled off
			// screen are searched too and the position is the adapter's.
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The row of a list item on the screen, or else as the list's adapter makes it. */
	private View row(AdapterView<?> list, int position) {
		// The list's children start at the first visible position; a row off screen gives null,
		// and a freshly made row stands in.
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	private void tapItem(AdapterView<?> list, String text) {
		host.tapRow(list, position(list, text));
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A hidden or gone view adds nothing, and neither do its children, so the old price of
		// goods without promotion is left out of the row text.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Each text ends with a line break, which cartRows later turns into spaces.
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(texts(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Taps a view of the dialog the app shows. */
	private void tapInDialog(int id) {
		// Dialogs can appear only after a reply arrives, so this waits until the latest one is
		// showing and contains the view.
		assertTrue(host.runUntil(5000, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null));
		host.tap(ShadowDialog.getLatestDialog().findViewById(id));
	}

	/** From the main screen: finds the store, opens the goods and adds count pieces to the cart. */
	private Activity addToCart(String store, String goods, int count) {
		host.click(R.id.tab_find);
		tapItem(host.view(R.id.listview), store);
		waitForNewScreen();
		// Kept so browseOn can leave the store page with its back key.
		Activity storePage = host.current;
		tapItem(host.view(R.id.gridView), goods);
		waitForNewScreen();
		host.click(R.id.img_add_cart);
		// The dialog starts at one piece, so count 2 means one tap on the add button and count 1
		// means none.
		for (int i = 1; i < count; i++) {
			tapInDialog(R.id.img_goods_add);
		}
		tapInDialog(R.id.tv_buy_sure);
		return storePage;
	}

	/** "再逛逛" closes the goods page; the back key then leaves the store for the main screen. */
	private void browseOn(Activity storePage, MainActivity main) {
		tapInDialog(R.id.nocall);
		storePage.onBackPressed();
		// The back key does not move host.current, so it is set to the main screen by hand.
		host.current = main;
		settle();
	}

	/** Taps a view in the row of the list that shows the text. */
	private void tapInRow(AdapterView<?> list, String text, int id) {
		host.tap(host.row(list, position(list, text)).findViewById(id));
	}

	private void openCart() {
		host.click(R.id.tab_me);
		settle();
		host.click(R.id.goods_car);
		waitForNewScreen();
	}

	/** The cart's rows, one a line. */
	private String cartRows() {
		AdapterView<?> list = host.view(R.id.list_cart);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Trimmed and joined with spaces so each row is one line, as in the expected strings.
			sb.append(texts(row(list, i)).trim().replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	/** The screen that started the current one gets its result, as Android hands it back. */
	private void returnTo(Activity caller) {
		Activity child = host.current;
		// The result is read only once the child is finishing, so the code and data it set are
		// final.
		assertTrue(host.runUntil(5000, child::isFinishing));
		ShadowActivity shadow = Shadows.shadowOf(child);
		Shadows.shadowOf(caller).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		host.current = caller;
		settle();
	}

	private Map<String, Object> address(String detail) {
		// Matches on the full detail string, so a row found by part of its text needs its whole
		// detail here.
		return host.server.db.find("addresses", "AddressDef", detail);
	}

	/** The one order the user placed in this test. */
	private Map<String, Object> newOrder() {
		for (Map<String, Object> o : host.server.db.where("shopOrders", "UserID", 1)) {
			// Orders with IDs above 1000 are taken as made during the test; the first one of user
			// 1 is returned.
			if (((Number) o.get("ID")).longValue() > 1000) {
				return o;
			}
		}
		return null;
	}

	/** The order list of a tab of the buyer's orders (0 to ship, 1 to receive, 2 to rate, 3 rated). */
	private AdapterView<?> orderTab(int tab) {
		// The tab number indexes the four tab headers, then the list inside that tab's fragment in
		// the pager is returned.
		host.click(new int[] { R.id.lay_first, R.id.lay_second, R.id.lay_third, R.id.lay_fourth }[tab]);
		android.support.v4.view.ViewPager pager = host.view(R.id.vPager);
		return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.listview);
	}

	private String state(String order) {
		// The state is read as a string, so it compares to "7", "5" or "6" in the tests.
		return String.valueOf(host.server.db.find("shopOrders", "Order", order).get("State"));
	}

	private long cartCount(long goodsId) {
		for (Map<String, Object> item : host.server.db.where("cartItems", "UserID", 1)) {
			// Both sides become strings, so the match holds whatever number type the table stores.
			if (String.valueOf(item.get("GoodsID")).equals(String.valueOf(goodsId))) {
				return ((Number) item.get("Count")).longValue();
			}
		}
		// A goods without a cart row counts 0, which is how removal is checked.
		return 0;
	}

	@Test
	public void cartGroupsByShopCountsRemovesAndTotals() {
		MainActivity main = (MainActivity) host.current;
		Activity storePage = addToCart("西溪便利店", "土鸡蛋", 2);
		// No eggs were in the cart, so the count becomes 2; the apples below were 5 and become 6.
		assertTrue(host.runUntil(5000, () -> cartCount(2) == 2));
		browseOn(storePage, main);
		storePage = addToCart("鲜果坊", "红富士苹果", 1);
		assertTrue(host.runUntil(5000, () -> cartCount(4) == 6));
		browseOn(storePage, main);

		openCart();
		// Store rows are headers followed by their goods; promoted eggs show the price and the
		// struck old price.
		assertEquals("西溪便利店\n矿泉水 550ml ￥2.00 X2\n土鸡蛋 30枚 ￥25.00 ￥36.00 X2\n鲜果坊\n红富士苹果 ￥8.80 X6\n",
				cartRows());
		AdapterView<?> list = host.view(R.id.list_cart);
		// Each goods shows its picture, which the cart asks for in its style ("/ys11" after the address).
		final ImageView picture = host.row(list, position(list, "红富士苹果")).findViewById(R.id.img_cart_heard);
		assertTrue(host.runUntil(5000, () -> Host.loaded(picture)));
		// Ticking a shop ticks its goods and totals them: 2 x 2.00 + 2 x 25.00 (on promotion).
		tapInRow(list, "西溪便利店", R.id.chbox_shop);
		assertEquals("合计：54.00元", host.text(R.id.tv_sumprice));
		// Counts change in the edit mode and are sent on "完成".
		host.click(R.id.btn_right);
		tapInRow(list, "红富士苹果", R.id.tv_add);
		tapInRow(list, "矿泉水", R.id.tv_reduce);
		host.click(R.id.btn_right);
		assertTrue(host.runUntil(5000, () -> cartCount(4) == 7 && cartCount(3) == 1));
		// Removing: in the edit mode all is ticked; untick what stays, delete the rest.
		host.click(R.id.btn_right);
		// Unticking the fruit store and the eggs leaves only the water ticked, so only goods 3 is
		// deleted after the dialog's confirm.
		tapInRow(list, "鲜果坊", R.id.chbox_shop);
		tapInRow(list, "土鸡蛋", R.id.chbox_good);
		host.click(R.id.tv_choose_delete);
		tapInDialog(R.id.call);
		assertTrue(host.toastSays("删除成功！"));
		assertEquals(0, cartCount(3));
		assertEquals(7, cartCount(4));
		assertEquals(2, cartCount(2));
		// Leaving edit mode clears the ticks, so ticking the apples alone gives 7 × 8.80 = 61.60.
		host.click(R.id.btn_right);
		assertEquals("西溪便利店\n土鸡蛋 30枚 ￥25.00 ￥36.00 X2\n鲜果坊\n红富士苹果 ￥8.80 X7\n", cartRows());
		tapInRow(list, "红富士苹果", R.id.chbox_good);
		assertEquals("合计：61.60元", host.text(R.id.tv_sumprice));
	}

	@Test
	public void leavingTheEditModeLeavesNothingToCheckOut() {
		openCart();
		AdapterView<?> list = host.view(R.id.list_cart);
		host.click(R.id.btn_right);
		// Tapped twice, the box ends as it began; whatever edit mode ticked is not carried to
		// checkout.
		tapInRow(list, "红富士苹果", R.id.chbox_good);
		tapInRow(list, "红富士苹果", R.id.chbox_good);
		host.click(R.id.btn_right);
		host.click(R.id.tv_clearing);
		assertTrue(host.toastSays("请选择要结算的商品"));
	}

	@Test
	public void checkoutWithoutAnAddressAsksForOne() {
		// With the addresses table empty the user has no default, so checkout asks for one.
		host.server.db.table("addresses").clear();
		openCart();
		tapInRow(host.view(R.id.list_cart), "鲜果坊", R.id.chbox_shop);
		host.click(R.id.tv_clearing);
		assertTrue(host.runUntil(5000, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
		assertEquals("您还没有默认的收货地址，请设置收货地址",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		// Confirming the prompt opens the form for a new address.
		tapInDialog(R.id.call);
		waitForNewScreen();
		assertEquals("添加新地址", host.text(R.id.title));
	}

	@Test
	public void addEditSetDefaultAndDeleteAddresses() {
		host.click(R.id.tab_me);
		settle();
		host.click(R.id.setting);
		waitForNewScreen();
		host.click(R.id.rlayou_address);
		waitForNewScreen();
		Activity manage = host.current;
		AdapterView<?> list = host.view(R.id.list_address);
		// The seeded address must be listed before adding, so later checks see a list that has
		// loaded.
		position(list, "江南大道1000号");

		// Add: the app's own prompts for a missing name and phone, then the area in three steps.
		host.click(R.id.tv_new_address);
		waitForNewScreen();
		host.type(R.id.edit_address, "文三路100号");
		host.click(R.id.btn_right);
		// The form checks the name before the phone, and each click shows only the first missing
		// field.
		assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_ads_name, "李四");
		host.click(R.id.btn_right);
		assertEquals("请填写11位手机号码", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_ads_tel, "13911112222");
		Activity form = host.current;
		host.click(R.id.tv_area);
		assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		// Three taps narrow province, city and district; the last one finishes the picker with its
		// result.
		tapItem(host.view(R.id.list_city), "浙江省");
		tapItem(host.view(R.id.list_city), "杭州市");
		tapItem(host.view(R.id.list_city), "西湖区");
		returnTo(form);
		assertEquals("浙江省杭州市西湖区", host.text(R.id.tv_area));
		host.click(R.id.btn_right);
		assertTrue(host.runUntil(5000, () -> address("文三路100号") != null));
		assertEquals("13911112222", address("文三路100号").get("Phone"));
		// The dialog after saving is confirmed, and the form's result then goes back to the
		// address list.
		tapInDialog(R.id.call);
		returnTo(manage);
		list = host.view(R.id.list_address);
		position(list, "文三路100号");

		// Edit the new one.
		tapInRow(list, "文三路100号", R.id.lay_edit);
		waitForNewScreen();
		assertEquals("李四", host.text(R.id.edit_ads_name));
		host.type(R.id.edit_address, "文三路200号");
		host.click(R.id.btn_right);
		assertTrue(host.runUntil(5000, () -> address("文三路200号") != null));
		tapInDialog(R.id.call);
		returnTo(manage);

		// A tap on a row makes it the default.
		tapItem(list, "江南大道1000号");
		assertTrue(host.toastSays("设置成功！"));
		// Tapping the row makes it the default, checked by its full detail string.
		assertEquals(true, address("江南大道1000号金色家园8幢1201室").get("IsDefault"));

		// Delete, after the app asks.
		tapInRow(list, "文三路200号", R.id.lay_delete);
		tapInDialog(R.id.call);
		assertTrue(host.runUntil(5000, () -> address("文三路200号") == null));
		assertTrue(host.runUntil(5000, () -> find(host.view(R.id.list_address), "文三路200号") < 0));
	}

	@Test
	public void orderFromTheCartToAChosenAddress() {
		openCart();
		AdapterView<?> list = host.view(R.id.list_cart);
		// Below the shop's minimum (20.00) there is no checkout, only what is missing.
		tapInRow(list, "西溪便利店", R.id.chbox_shop);
		// The minimum is 20.00 and the ticked water is 2 × 2.00 = 4.00, so 16.00 is missing and
		// checkout is hidden.
		assertEquals("还差16.00元起送", host.text(R.id.tv_qisong));
		assertEquals(View.GONE, host.view(R.id.tv_clearing).getVisibility());
		tapInRow(list, "鲜果坊", R.id.chbox_shop);
		// Only the fruit store counts now: 5 apples × 8.80 = 44.00, without the water's 4.00.
		assertEquals("合计：44.00元", host.text(R.id.tv_sumprice));
		host.click(R.id.tv_clearing);
		waitForNewScreen();
		// The order screen starts with the default address, then takes the one picked from the
		// list.
		assertEquals("收货地址：浙江省杭州市西湖区西溪花园3幢2单元501室", host.text(R.id.tv_order_address));
		Activity sure = host.current;
		host.click(R.id.rlay_address);
		waitForNewScreen();
		tapItem(host.view(R.id.list_choose_address), "江南大道1000号");
		returnTo(sure);
		assertEquals("收货地址：浙江省杭州市滨江区江南大道1000号金色家园8幢1201室", host.text(R.id.tv_order_address));
		host.type(R.id.txt_order_memo, "放门口");
		host.click(R.id.tv_clearing);
		assertTrue(host.runUntil(5000, () -> newOrder() != null));
		Map<String, Object> o = newOrder();
		assertEquals("浙江省杭州市滨江区江南大道1000号金色家园8幢1201室", o.get("ConsigneeAddress"));
		assertEquals(44.0, o.get("SumPrice"));
		assertEquals("放门口", o.get("Description"));
		// The order holds the five apples; they leave the cart while the water stays at 2.
		assertTrue(o.get("Items").toString().contains("Count=5"));
		assertEquals(0, cartCount(4));
		assertEquals(2, cartCount(3));
		// The app goes on to the buyer's orders, where the new one waits to be shipped.
		assertTrue(host.runUntil(5000, () -> host.current != sure));
		settle();
		// The new order is listed on the to-ship tab under its order number.
		position(orderTab(0), String.valueOf(o.get("Order")));
	}

	@Test
	public void buyNowFromAGoodsPage() {
		host.click(R.id.tab_find);
		tapItem(host.view(R.id.listview), "西溪便利店");
		waitForNewScreen();
		tapItem(host.view(R.id.gridView), "土鸡蛋");
		waitForNewScreen();
		host.click(R.id.img_buy);
		// One tap on add makes 2 pieces: 2 × 25.00 = 50.00.
		tapInDialog(R.id.img_goods_add);
		tapInDialog(R.id.tv_buy_sure);
		waitForNewScreen();
		assertEquals("合计：￥50.00", host.text(R.id.tv_sum_price));
		host.click(R.id.tv_clearing);
		assertTrue(host.runUntil(5000, () -> newOrder() != null));
		Map<String, Object> o = newOrder();
		assertEquals(50.0, o.get("SumPrice"));
		assertEquals("浙江省杭州市西湖区西溪花园3幢2单元501室", o.get("ConsigneeAddress"));
		assertTrue(o.get("Items").toString().contains("GoodsID=2") && o.get("Items").toString().contains("Count=2"));
		// Buying now does not touch the cart, so the water is still 2.
		assertEquals(2, cartCount(3));
	}

	@Test
	public void myOrdersByStatePageByPageCancelReceiveAndRate() {
		Map<String, Object> shipped = host.server.db.find("shopOrders", "Order", "20240605100002");
		// Each copy drops its ID so the table assigns a new one, and gets its own number and time;
		// with the original that makes 22 orders to receive.
		for (int i = 0; i < 21; i++) {
			Map<String, Object> o = new java.util.LinkedHashMap<String, Object>(shipped);
			o.remove("ID");
			o.put("Order", "2024050110" + (1000 + i));
			o.put("Time", "2024-05-01 10:00:" + (10 + i));
			host.server.db.insert("shopOrders", o);
		}
		host.click(R.id.tab_me);
		settle();
		host.click(R.id.lay_dingdan);
		waitForNewScreen();

		// To ship: cancel, after the app asks.
		AdapterView<?> toShip = orderTab(0);
		tapInRow(toShip, "20240601100001", R.id.btn_order);
		tapInDialog(R.id.call);
		assertTrue(host.runUntil(5000, () -> state("20240601100001").equals("7")));
		// A cancelled order gets state "7" and leaves the to-ship list.
		assertTrue(host.runUntil(5000, () -> find(toShip, "20240601100001") < 0));

		// To receive: 22 orders, 20 a page; the list's footer loads the next page.
		AdapterView<?> toReceive = orderTab(1);
		position(toReceive, "20240605100002");
		// The first copy is not on the first page of 20, so it shows only after the next page
		// loads.
		assertTrue(find(toReceive, "20240501101000") < 0);
		// The last row is the list's footer, and tapping it loads the next page.
		host.tap(host.row(toReceive, toReceive.getCount() - 1));
		position(toReceive, "20240501101000");
		tapInRow(toReceive, "20240605100002", R.id.btn_order);
		tapInDialog(R.id.call);
		// State "5" marks the order received, which moves it to the to-rate tab.
		assertTrue(host.runUntil(5000, () -> state("20240605100002").equals("5")));

		// To rate: the received order is there; a like rates it.
		AdapterView<?> toRate = orderTab(2);
		position(toRate, "20240605100002");
		tapInRow(toRate, "20240605100002", R.id.btn_zan);
		// A like gives state "6" and stores the rating, and the order then shows on the rated tab.
		assertTrue(host.runUntil(5000, () -> state("20240605100002").equals("6")));
		assertEquals("1", host.server.db.find("shopOrders", "Order", "20240605100002").get("BugEvaluation"));
		position(orderTab(3), "20240605100002");
	}
}
