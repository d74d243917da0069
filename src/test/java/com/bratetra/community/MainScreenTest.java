package com.bratetra.community;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.activity.AddComCityActivity;
import com.bratetra.community.ui.activity.ApplyAddCommActivity;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.activity.SplashActivity;
import com.bratetra.community.ui.activity.me.ChooseXqActivity;
import com.bratetra.community.ui.activity.me.CutXiaoquAcitvity;
import com.bratetra.community.vo.OptVo;
import com.bratetra.community.vo.home.HomeVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The main screen and the choice of city and community, from the start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * A new Host per test; its constructor resets the shared server, so rows written by an earlier
	 * test are gone.
	 */
	private Host host;
	private PreferencesUtil pref;

	@Before
	public void setUp() {
		// The saved phone and password let the splash screen log in by itself; startAtHome adds
		// the community id and name.
		host = new Host();
		pref = new PreferencesUtil(RuntimeEnvironment.getApplication());
		pref.save("userphone", "13800000000");
		pref.save("password", "123456");
	}

	@After
	public void tearDown() {
		// Without this, a location set by one test would still be in place when the next test
		// starts.
		LocationClient.clearTestLocation();
	}

	/** Android's geocoder, answering the city of the place the run put the device in. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static because Robolectric creates the shadow instance itself; the test sets it before
		 * the app asks, and while it is unset the locality is null.
		 */
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates and maxResults are ignored: the answer is always a single address
			// whose locality is the city.
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			return Collections.singletonList(a);
		}
	}

	/**
	 * Waits up to 8 s for the text in the screen dump, and on failure prints the whole dump so the
	 * mismatch can be seen.
	 */
	private void assertShows(String text) {
		if (!host.runUntil(8000, () -> host.screen().contains(text))) {
			fail(text + " is not on\n" + host.screen());
		}
	}

	/**
	 * Looked up again on each call, by the phone saved in setUp, so assertions made after a step
	 * read the row as it is then.
	 */
	private Map<String, Object> user() {
		return host.server.db.find("users", "UserPhone", "13800000000");
	}

	/**
	 * The home appears before its data, so this waits first for MainActivity (up to 10 s) and then
	 * for opt_grid to be shown with at least one item.
	 */
	private MainActivity startAtHome(String communityId, String name) {
		pref.save("xqID", communityId);
		pref.save("Name", name);
		host.launch(SplashActivity.class);
		MainActivity main = host.runUntilShown(10000, MainActivity.class);
		assertNotNull(main);
		assertTrue(host.runUntil(8000, () -> main.findViewById(R.id.opt_grid).isShown()
				&& ((AdapterView<?>) main.findViewById(R.id.opt_grid)).getCount() > 0));
		return main;
	}

	/** Taps the row of the list that shows the text. */
	private void tapRow(int listId, String text) {
		ListView list = host.view(listId);
		// A one-element array because the lambda can't assign a local; runUntil keeps searching
		// until the row exists, and then its index is tapped.
		int[] at = { -1 };
		assertTrue(text, host.runUntil(8000, () -> (at[0] = rowOf(list, text)) >= 0));
		host.tapRow(list, at[0]);
	}

	private static int rowOf(ListView list, String text) {
		// getView with no view to reuse builds every row afresh, so rows scrolled off the screen
		// are found too; with no adapter the result is -1.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (Host.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts the adapter's items, not the rows on screen; 0 while the adapter is not yet set.
	 */
	private int rows(int listId) {
		ListView list = host.view(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Picks the community on the community screen and goes on to the home, which shows it. */
	private void chooseCommunity(String name) {
		// The dump writes a text view as "kind id: text", so "title: name" matches the home's
		// title view once the new community is shown.
		assertNotNull(host.runUntilShown(5000, ChooseXqActivity.class));
		tapRow(R.id.list_xqname, name);
		host.click(R.id.rlayout_sure);
		assertNotNull(host.runUntilShown(5000, MainActivity.class));
		assertShows("title: " + name);
	}

	@Test
	public void startWithSavedLoginAndCommunityShowsTheHome() {
		MainActivity main = startAtHome("101", "西溪花园");
		assertEquals("西溪花园", host.text(R.id.title));
		// The newest property notice, the services, the rush sale and the system message.
		assertEquals("<p>请各位业主于6月30日前通过APP缴纳第三季度物业费。</p>", host.text(R.id.property_content));
		String screen = host.screen();
		assertTrue(screen, screen.contains("物业缴费") && screen.contains("家政服务"));
		assertTrue(screen, screen.contains("新鲜草莓 500g") && screen.contains("¥19.90"));
		// Polled rather than read from the dump above, since the system message can come later
		// than the rest.
		assertShows("物业费缴纳提醒");
		// The adverts and the shops of the community.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void chooseCityBySearchThenCommunityIsSavedSentAndShown() {
		// The device stands in 中关村.
		LocationClient.setTestLocation(39.98, 116.31);
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(10000, ChooseCityActivity.class));
		// Six cities before the search; typing 北京 must leave one, with 北京市 as its first row.
		assertTrue(host.runUntil(8000, () -> rows(R.id.list_city) == 6));
		host.type(R.id.search_edit, "北京");
		assertTrue(host.runUntil(8000, () -> rows(R.id.list_city) == 1 && rowOf(host.view(R.id.list_city), "北京市") == 0));
		// An emptied field shows every city again.
		host.type(R.id.search_edit, "");
		assertTrue(host.runUntil(8000, () -> rows(R.id.list_city) == 6));
		tapRow(R.id.list_city, "北京市");
		// The city's communities nearest the device first.
		assertNotNull(host.runUntilShown(5000, ChooseXqActivity.class));
		assertTrue(host.runUntil(8000, () -> rows(R.id.list_xqname) == 2));
		// Row 0 is the community nearest the location set above.
		assertEquals(0, rowOf(host.view(R.id.list_xqname), "中关村小区"));
		chooseCommunity("望京花园");
		// The choice is checked in both places: the saved xqID and the user's row on the server,
		// with its city.
		assertEquals("201", pref.getString("xqID"));
		assertEquals("201", String.valueOf(user().get("CommunityId")));
		assertEquals("北京市", user().get("CityName"));
		assertShows("<p>本小区将于11月15日起正式供暖。</p>");
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void theLocatedCityLeadsToItsCommunities() {
		// Near 望京; the shadow geocoder turns this into 北京市 whatever the coordinates.
		LocationClient.setTestLocation(39.99, 116.47);
		CityGeocoder.city = "北京市";
		startAtHome("101", "西溪花园");
		// The device locates before the city list comes: the server answers once the screen is up.
		synchronized (host.server) {
			host.click(R.id.title);
			assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		}
		// tv_dwcity shows the located city, and rlayout_dw picks it without going through the city
		// list.
		assertShows("tv_dwcity: 北京市");
		host.click(R.id.rlayout_dw);
		chooseCommunity("望京花园");
		assertEquals("201", String.valueOf(user().get("CommunityId")));
	}

	@Test
	public void switchCommunityFromMeTabByAHotCity() {
		startAtHome("101", "西溪花园");
		// choise_xq on the Me tab opens a dialog; its tv_cut leads to the city screen.
		host.click(R.id.tab_me);
		host.click(R.id.choise_xq);
		host.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cut));
		assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		assertShows("热门城市");
		// The city is picked from the hot-city list, not the full one.
		tapRow(R.id.list_hot_city, "杭州市");
		chooseCommunity("滨江金色家园");
		assertShows("<p>本周六小区进行绿化修剪，请勿在草坪停留。</p>");
		assertEquals("102", String.valueOf(user().get("CommunityId")));
	}

	@Test
	public void switchCommunityWithTheCutScreen() {
		startAtHome("101", "西溪花园");
		// Launched directly rather than from a menu; list_yktcity holds cities to pick from.
		host.launch(CutXiaoquAcitvity.class);
		tapRow(R.id.list_yktcity, "杭州市");
		chooseCommunity("滨江金色家园");
		assertEquals("102", pref.getString("xqID"));
		assertEquals("102", String.valueOf(user().get("CommunityId")));
	}

	@Test
	public void applyForACommunityThatIsNotOpenYet() {
		// The token is copied from the server's row, since this test opens ChooseXqActivity
		// directly and never logs in.
		pref.save("token", String.valueOf(user().get("Token")));
		host.launch(ChooseXqActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseXqActivity.class)
				.putExtra("cityName", "杭州市").putExtra("type", "door"));
		host.click(R.id.tv_shq_comname);
		ApplyAddCommActivity apply = host.runUntilShown(5000, ApplyAddCommActivity.class);
		assertNotNull(apply);
		// Submitting with no community name gives this toast and sends nothing.
		host.click(R.id.btn_right);
		assertEquals("请填写申请的小区名称", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_applyname, "朝阳新城");
		host.type(R.id.edit_applyaddress, "朝阳区建国路1号");
		host.type(R.id.edit_applytel, "010-65000000");
		host.click(R.id.layout_apply_city);
		Activity areas = host.runUntilShown(5000, AddComCityActivity.class);
		// 北京市 is tapped twice because it names two levels in turn; the district tap then finishes
		// AddComCityActivity, which the next line checks.
		tapRow(R.id.list_applycity, "北京市");
		tapRow(R.id.list_applycity, "北京市");
		tapRow(R.id.list_applycity, "朝阳区");
		assertTrue(areas.isFinishing());
		// The finished activity's result code and intent are handed to apply by hand, and current
		// is set back to apply so later view lookups and taps go to it.
		Shadows.shadowOf(apply).receiveResult(new Intent(apply, AddComCityActivity.class),
				Shadows.shadowOf(areas).getResultCode(), Shadows.shadowOf(areas).getResultIntent());
		host.current = apply;
		// The picked levels are shown joined with no separator: 北京市 + 北京市 + 朝阳区.
		assertEquals("北京市北京市朝阳区", host.text(R.id.txt_city));
		host.click(R.id.btn_right);
		assertTrue(host.toastSays("小区申请成功"));
		// The first row is checked because the reset server holds no other application.
		Map<String, Object> row = host.server.db.table("communityApplies").get(0);
		assertEquals("朝阳新城", row.get("NameInfo"));
		assertEquals("110105", row.get("County"));
		assertEquals(user().get("ID"), row.get("UserID"));
	}

	@Test
	public void eachTabShowsItsData() {
		startAtHome("101", "西溪花园");
		host.click(R.id.tab_find);
		assertShows("西溪便利店");
		host.click(R.id.tab_me);
		assertShows("tv_username: 小区居民");
		assertShows("tv_xqname: 西溪花园");
		// The dump skips any view that isn't VISIBLE, with everything inside it, so a hidden tab's
		// texts are absent.
		assertFalse(host.screen().contains("西溪便利店"));
		host.click(R.id.tab_home);
		assertShows("物业缴费");
		assertFalse(host.screen().contains("小区居民"));
	}

	@Test
	public void commonsActivityOpensTheMoreListByItsTagAndBackLeavesIt() {
		// The list is fetched from the server by the test itself; the exception listener rethrows,
		// so a failed fetch fails the test.
		startAtHome("101", "西溪花园");
		// As the home's "all" tile does: the full service list and the home, from the server.
		Homeparser parser = new Homeparser();
		parser.setHandler(new Handler());
		parser.setExceptionListener(e -> {
			throw new RuntimeException(e);
		});
		HomeVo home = parser.gethomeIndex("101");
		Bundle extras = new Bundle();
		extras.putString("tag", "MoreListFm");
		extras.putSerializable("bean", (Serializable) home.getServiceList());
		extras.putSerializable("homeVo", home);
		CommonsActivity commons = host.launch(CommonsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommonsActivity.class).putExtras(extras));
		assertShows("title: 全部");
		// Every service but the last.
		AdapterView<?> grid = host.view(R.id.opt_grid);
		// Six items, with 电影票 last at index 5.
		assertEquals(6, grid.getCount());
		assertEquals("电影票", ((OptVo) grid.getItemAtPosition(5)).getTitle());
		// A tile tapped, then the screen left before the server answers: the answer opens nothing.
		CountDownLatch answered = new CountDownLatch(1);
		// Holding the server's lock, the test taps a tile, presses back and takes the activity
		// down before any answer can be handled.
		synchronized (host.server) {
			host.tapRow(grid, 0);
			commons.onBackPressed();
			assertTrue(commons.isFinishing());
			host.destroy(commons);
			// SERIAL_EXECUTOR runs tasks one at a time in the order given, so once the latch is at
			// zero, all work queued there before it has finished.
			AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
		}
		assertTrue(host.runUntil(5000, () -> answered.getCount() == 0));
		// Runs whatever was posted to the main looper by then, so any activity the answer would
		// start has already been asked for.
		host.idle();
		assertNull(Shadows.shadowOf(commons).getNextStartedActivity());
	}
}
