package com.bratetra.community;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
		PreferencesUtil pref = new PreferencesUtil(RuntimeEnvironment.getApplication());
		pref.save("userphone", "13800000000");
		pref.save("password", "123456");
		pref.save("xqID", "101");
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, MainActivity.class));
	}

	/** Waits for a new screen of the app's fragment host and lets it load. */
	private void waitForNewScreen() {
		final Object before = host.current;
		assertTrue(host.runUntil(5000, () -> host.current != before && host.current instanceof CommonsActivity));
		settle();
	}

	private void settle() {
		host.runUntil(1200, () -> false);
	}

	/** The position of the item of the list whose text (toString of its fields) holds the text. */
	private int position(AdapterView<?> list, String text) {
		assertTrue(host.runUntil(5000, () -> find(list, text) >= 0));
		return find(list, text);
	}

	private int find(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The row view of a list item, as the list's adapter makes it. */
	private View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private void tapItem(AdapterView<?> list, String text) {
		int i = position(list, text);
		list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
		host.idle();
	}

	/** The view of this id that the screen shows (a hidden tab may hold one of the same id). */
	@SuppressWarnings("unchecked")
	private <V extends View> V shown(int id) {
		return (V) shown(host.current.getWindow().getDecorView(), id);
	}

	private static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = shown(g.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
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

	/** Taps a view of the latest dialog. */
	private void tapInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		host.idle();
	}

	/** From the main screen: finds the store, opens the goods and adds count pieces to the cart. */
	private void addToCart(String store, String goods, int count) {
		host.click(R.id.tab_find);
		tapItem(shown(R.id.listview), store);
		waitForNewScreen();
		tapItem(host.view(R.id.gridView), goods);
		waitForNewScreen();
		host.click(R.id.img_add_cart);
		for (int i = 1; i < count; i++) {
			tapInDialog(R.id.img_goods_add);
		}
		tapInDialog(R.id.tv_buy_sure);
	}

	/** Back to the main screen, as the back key would go. */
	private void backTo(MainActivity main) {
		while (host.current != main) {
			host.current.onBackPressed();
			host.idle();
			host.current = main;
		}
		settle();
	}

	/** Taps a view in the row of the list that shows the text. */
	private void tapInRow(AdapterView<?> list, String text, int id) {
		row(list, position(list, text)).findViewById(id).performClick();
		host.idle();
	}

	private MainActivity openCart() {
		MainActivity main = (MainActivity) host.current;
		host.click(R.id.tab_me);
		settle();
		host.click(R.id.goods_car);
		waitForNewScreen();
		return main;
	}

	private String cartRows() {
		AdapterView<?> list = host.view(R.id.list_cart);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			sb.append(texts(row(list, i)).trim().replace('\n', ' ')).append('\n');
		}
		return sb.toString();
	}

	private String text(int id) {
		return ((TextView) host.view(id)).getText().toString();
	}

	private long cartCount(long goodsId) {
		for (Map<String, Object> item : host.server.db.where("cartItems", "UserID", 1)) {
			if (String.valueOf(item.get("GoodsID")).equals(String.valueOf(goodsId))) {
				return ((Number) item.get("Count")).longValue();
			}
		}
		return 0;
	}

	@Test
	public void cartGroupsByShopCountsRemovesAndTotals() {
		MainActivity main = (MainActivity) host.current;
		addToCart("西溪便利店", "土鸡蛋", 2);
		assertTrue(host.runUntil(5000, () -> cartCount(2) == 2));
		tapInDialog(R.id.nocall);
		backTo(main);
		addToCart("鲜果坊", "红富士苹果", 1);
		assertTrue(host.runUntil(5000, () -> cartCount(4) == 6));
		tapInDialog(R.id.nocall);
		backTo(main);

		openCart();
		System.out.println(cartRows());
		AdapterView<?> list = host.view(R.id.list_cart);
		// Ticking a shop ticks its goods and totals them: 2 x 2.00 + 2 x 25.00 (on promotion).
		tapInRow(list, "西溪便利店", R.id.chbox_shop);
		assertEquals("合计：54.00元", text(R.id.tv_sumprice));
		// Counts change in the edit mode and are sent on "完成".
		host.click(R.id.btn_right);
		tapInRow(list, "红富士苹果", R.id.tv_add);
		tapInRow(list, "矿泉水", R.id.tv_reduce);
		host.click(R.id.btn_right);
		assertTrue(host.runUntil(5000, () -> cartCount(4) == 7 && cartCount(3) == 1));
		// Removing: in the edit mode all is ticked; untick what stays, delete the rest.
		host.click(R.id.btn_right);
		tapInRow(list, "鲜果坊", R.id.chbox_shop);
		tapInRow(list, "土鸡蛋", R.id.chbox_good);
		host.click(R.id.tv_choose_delete);
		tapInDialog(R.id.call);
		assertTrue(host.runUntil(5000, () -> cartCount(3) == 0));
		assertEquals(7, cartCount(4));
		assertEquals(2, cartCount(2));
		host.click(R.id.btn_right);
		System.out.println(cartRows());
		tapInRow(list, "红富士苹果", R.id.chbox_good);
		assertEquals("合计：61.60元", text(R.id.tv_sumprice));
	}
}
