package com.bratetra.community;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bratetra.community.ui.activity.movie.MovieActivity;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.family.FamilyActivity;
import com.bratetra.community.ui.activity.family.FamilyDetailActivity;
import com.bratetra.community.ui.activity.family.FamilyOrderActivity;
import com.bratetra.community.ui.activity.family.FamilyOrderDetailActivity;
import com.bratetra.community.ui.activity.movie.MovieDetailActivity;
import com.bratetra.community.ui.activity.movie.MovieOrderActivity;
import com.bratetra.community.ui.activity.movie.MovieOrderDetailActivity;
import com.bratetra.community.ui.activity.movie.TicketsActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Films and home services, from the home against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MovieAndFamilyTest {

	/**
	 * A new Host per test, so the server's tables start from its reset contents.
	 */
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		assertNotNull(host.startAtHome("13800000000", "123456", "101"));
		// The result isn't asserted; openOption fails anyway when the grid holds no matching item.
		host.runUntil(5000, () -> ((GridView) host.view(R.id.opt_grid)).getCount() > 0);
	}

	@After
	public void tearDown() {
		// Without this, a test that set paid would leave payments succeeding for the next test.
		PayTask.setTestPaid(false);
	}

	/** Taps the home's option whose title is given. */
	private void openOption(String title) {
		GridView grid = host.view(R.id.opt_grid);
		for (int i = 0; i < grid.getCount(); i++) {
			// The title must be both in the screen dump and the item's own title; the first match
			// is tapped, scrolled into sight by tapRow.
			if (host.screen().contains(title) && title.equals(((com.bratetra.community.vo.OptVo) grid.getItemAtPosition(i)).getTitle())) {
				host.tapRow(grid, i);
				return;
			}
		}
		throw new AssertionError("no option " + title);
	}

	/** Taps the view of the given id in the first row of the list of the given id. */
	private void clickInFirstRow(int listId, int viewId) {
		// Waits for rows to be laid out; row() then asserts that row 0 is on the screen.
		host.runUntil(5000, () -> ((ListView) host.view(listId)).getChildCount() > 0);
		host.tap(host.row((ListView) host.view(listId), 0).findViewById(viewId));
	}

	/**
	 * The last row is the newest order; an empty table throws here.
	 */
	private Map<String, Object> lastOrder(String table) {
		List<Map<String, Object>> orders = host.server.db.table(table);
		return orders.get(orders.size() - 1);
	}

	@Test
	public void buyFilmTicketsUnpaidThenPaid() {
		openOption("电影票");
		assertNotNull(host.runUntilShown(8000, MovieActivity.class));
		clickInFirstRow(R.id.listview, R.id.buy_tickets);
		assertNotNull(host.runUntilShown(5000, MovieDetailActivity.class));
		host.click(R.id.tickets);
		assertNotNull(host.runUntilShown(5000, TicketsActivity.class));
		// Two tickets; finishing returns to MovieDetailActivity, whose sum then reads 2张.
		host.type(R.id.ticket_num, "2");
		host.click(R.id.finish);
		assertNotNull(host.runUntilShown(5000, MovieDetailActivity.class));
		assertEquals("2张", ((TextView) host.view(R.id.sum)).getText().toString());
		host.click(R.id.pay);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		// FeeState "0" for the unpaid order; FilmCount is stored as a long, hence 2L.
		assertEquals("0", lastOrder("filmOrders").get("FeeState"));
		assertEquals(2L, lastOrder("filmOrders").get("FilmCount"));
		// Finishing CommonsActivity lets Host.follow return to the nearest activity below it that
		// isn't finishing.
		host.current.finish();
		assertNotNull(host.runUntilShown(5000, MovieDetailActivity.class));
		PayTask.setTestPaid(true);
		host.click(R.id.pay);
		assertNotNull(host.runUntilShown(5000, MovieOrderDetailActivity.class));
		// The same last order row now has FeeState "1".
		assertEquals("1", lastOrder("filmOrders").get("FeeState"));
		assertTrue(host.screen().contains("2张"));
	}

	@Test
	public void aChinaUnicomNumberSeesTheFilmsPriceForItByItsBuyControl() {
		// The phone is changed both in the server's row and in the saved preferences, so the next
		// requests use 13000000000.
		host.server.db.find("users", "UserPhone", "13800000000").put("UserPhone", "13000000000");
		new PreferencesUtil(RuntimeEnvironment.getApplication()).save("userphone", "13000000000");
		openOption("电影票");
		assertNotNull(host.runUntilShown(8000, MovieActivity.class));
		clickInFirstRow(R.id.listview, R.id.buy_tickets);
		assertNotNull(host.runUntilShown(5000, MovieDetailActivity.class));
		assertTrue(host.runUntil(5000, () -> host.text(R.id.price).length() > 0));
		// The screen dump is the failure message, so a wrong amount shows what was on the screen
		// instead.
		assertEquals(host.screen(), "36.00元", host.text(R.id.actual_pay));
	}

	@Test
	public void pickAnotherCinemaShowsItsFilms() {
		openOption("电影票");
		assertNotNull(host.runUntilShown(8000, MovieActivity.class));
		host.runUntil(5000, () -> ((ListView) host.view(R.id.listview)).getCount() > 0);
		// Host.view prefers the name_tv that is shown, which is the current cinema's name.
		String first = ((TextView) host.view(R.id.name_tv)).getText().toString();
		host.click(R.id.pop_ll);
		// pop_ll opens a popup window; its list holds the cinemas, and row 1 is a different one.
		ListView cinemas = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
		assertTrue(cinemas.getCount() > 1);
		host.tapRow(cinemas, 1);
		String second = ((TextView) host.view(R.id.name_tv)).getText().toString();
		// The new name must differ from the first and match a row in the cinemas table.
		assertTrue(!first.equals(second) && host.server.db.find("cinemas", "CinemaName", second) != null);
	}

	@Test
	public void myFilmOrdersAndAnOrdersDetail() {
		openOption("电影票");
		assertNotNull(host.runUntilShown(8000, MovieActivity.class));
		host.click(R.id.order);
		assertNotNull(host.runUntilShown(5000, MovieOrderActivity.class));
		host.runUntil(5000, () -> ((ListView) host.view(R.id.listview)).getCount() > 0);
		ListView orders = host.view(R.id.listview);
		// The list must hold as many rows as the whole filmOrders table.
		assertEquals(host.server.db.table("filmOrders").size(), orders.getCount());
		host.tapRow(orders, 0);
		assertNotNull(host.runUntilShown(5000, MovieOrderDetailActivity.class));
		assertTrue(host.runUntil(5000, () -> host.screen().contains("M20240610001")));
	}

	@Test
	public void orderAHomeServiceUnpaidThenPaidAndSeeMyOrders() {
		openOption("家政服务");
		assertNotNull(host.runUntilShown(8000, FamilyActivity.class));
		host.runUntil(5000, () -> ((ListView) host.view(R.id.listview)).getChildCount() > 0);
		ListView services = host.view(R.id.listview);
		// A service is rated 5 of 10: two full stars, a half one and two empty ones.
		ViewGroup stars = host.row(services, 0).findViewById(R.id.ratingBar);
		// Reads the resource each star image was made from, in order.
		int[] shown = new int[stars.getChildCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = Shadows.shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
		}
		assertArrayEquals(new int[] { R.drawable.ic_xx, R.drawable.ic_xx, R.drawable.ic_xx_half, R.drawable.ic_xx_empty,
				R.drawable.ic_xx_empty }, shown);
		host.tapRow(services, 0);
		assertNotNull(host.runUntilShown(5000, FamilyDetailActivity.class));
		host.click(R.id.buy_tickets);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		assertEquals("0", lastOrder("familyOrders").get("OrderState"));
		host.current.finish();
		assertNotNull(host.runUntilShown(5000, FamilyDetailActivity.class));
		PayTask.setTestPaid(true);
		host.click(R.id.buy_tickets);
		assertNotNull(host.runUntilShown(5000, FamilyOrderDetailActivity.class));
		assertEquals("1", lastOrder("familyOrders").get("OrderState"));
		host.current.finish();
		// Not asserted; the click below fails if FamilyActivity isn't back on the screen.
		host.runUntil(2000, () -> host.current instanceof FamilyActivity);
		host.click(R.id.order);
		assertNotNull(host.runUntilShown(5000, FamilyOrderActivity.class));
		// The list must match the familyOrders rows whose UserID is 1.
		assertTrue(host.runUntil(5000, () -> ((ListView) host.view(R.id.listview)).getCount() == host.server.db
				.where("familyOrders", "UserID", 1).size()));
		assertTrue(host.screen().contains("已支付"));
	}
}
