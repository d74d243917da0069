/*
 * Exercises a resident's own shop under Robolectric. The tests open a shop through its multi-step
 * form, edit it after approval, manage its goods, pause and reopen it, and follow an order from
 * the seller's side to the buyer's and back. Each test signs in through Host, drives the screens,
 * and checks both what the app shows and the records in host.server.db. Tests often change those
 * records directly to play the operator's part. FileImageView is installed as a shadow, setUp
 * writes real pictures so the photo picker has files to list and upload, and tearDown clears any
 * test location.
 */
package com.bratetra.community;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.LocationClient;
import com.bratetra.community.ui.activity.BMapActivity;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.ChoseOpenxqActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A resident's own shop, from the "me" tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageView.class)
public class OwnShopTest {

	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		// Four pictures are enough for the largest pick, two at once, plus the picker's camera
		// cell.
		givePhotos(4);
	}

	@After
	public void tearDown() {
		LocationClient.clearTestLocation();
	}

	/** Small real pictures on the device, listed in its media store (Robolectric's own provider). */
	private void givePhotos(int n) throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// Robolectric's provider gives each inserted image a DATA path, but no file exists
			// there yet. The loop creates the parent folders and writes a PNG at that path.
			Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			try (Cursor c = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
				c.moveToFirst();
				File f = new File(c.getString(0));
				f.getParentFile().mkdirs();
				// The width grows with i (16, 17, 18, 19), so each picture differs from the
				// others.
				ImageIO.write(new BufferedImage(16 + i, 12, BufferedImage.TYPE_INT_RGB), "png", f);
			}
		}
	}

	/** Signs in from the start with a saved login and opens the "me" tab. */
	private void startAs(String phone, String password, String xqId) {
		assertNotNull(host.startAtHome(phone, password, xqId));
		host.click(R.id.tab_me);
	}

	private void openMyStores(String phone, String password, String xqId) {
		startAs(phone, password, xqId);
		host.click(R.id.lay_store);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
	}

	private boolean shows(String text) {
		return host.runUntil(5000, () -> host.screen().contains(text));
	}

	private String row(AbsListView lv, int position) {
		// Builds the row fresh with a null convertView and joins its texts through Host.texts.
		return Host.texts(lv.getAdapter().getView(position, null, lv));
	}

	/** The position of the list's first row that shows the text, once it shows it; -1 if none does. */
	private int rowShowing(AbsListView lv, String text) {
		// The wait's result is ignored; searching again returns -1 if the text never appeared.
		host.runUntil(5000, () -> find(lv, text) >= 0);
		return find(lv, text);
	}

	private int find(AbsListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (row(lv, i).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private void tapRow(AbsListView lv, int position) {
		host.tapRow(lv, position);
	}

	private void tapRow(AbsListView lv, String text) {
		int position = rowShowing(lv, text);
		assertTrue("no row " + text, position >= 0);
		tapRow(lv, position);
	}

	/** Taps a control (by id) inside the list's row that shows the text. */
	private void tapInRow(AbsListView lv, String text, int id) {
		int position = rowShowing(lv, text);
		assertTrue("no row " + text, position >= 0);
		host.tap(host.row(lv, position).findViewById(id));
	}

	/** The list of the screen (of any tab) that has a row showing the text, once one has; or null. */
	private ListView listWith(String text) {
		ListView[] found = new ListView[1];
		// A one-element array carries the result out of the lambda, which cannot assign a local.
		// The search walks the whole decor view of the current window, so it reaches a list in
		// whichever fragment is attached.
		host.runUntil(5000, () -> (found[0] = listWith(host.current.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	private ListView listWith(View v, String text) {
		// A ListView counts only once it has an adapter. The search is depth-first and returns the
		// first matching list.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null && find((ListView) v, text) >= 0) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listWith(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the row, in any list of the screen, that shows the text. */
	private String anyRow(String text) {
		ListView lv = listWith(text);
		// Gives an empty string when no list shows the text, so the callers' contains checks fail
		// instead of throwing.
		return lv == null ? "" : row(lv, find(lv, text));
	}

	private ListView dialogList() {
		// The list_type list of the most recent dialog, where the shop type and the goods unit are
		// chosen.
		return ShadowDialog.getLatestDialog().findViewById(R.id.list_type);
	}

	/** Picks photos in the picture screen the app opened (its first cell is the camera). */
	private void pickPhotos(int count) {
		assertTrue(host.runUntil(5000, () -> {
			GridView g = host.view(R.id.grid);
			// Needs more cells than count because cell 0 is the camera; for example, picking 2
			// waits for at least 3 cells.
			return g != null && g.getAdapter().getCount() > count;
		}));
		GridView g = host.view(R.id.grid);
		// Starts at cell 1 to skip the camera.
		for (int i = 1; i <= count; i++) {
			tapRow(g, i);
		}
		// preview is clicked only when it is shown, so the helper works whether or not the picker
		// displays it.
		if (host.view(R.id.preview).isShown()) {
			host.click(R.id.preview);
		}
	}

	/** Toasts shown before this test's first upload. */
	private int toastsBefore;

	/** The n-th upload of the test is on the server, and the app took its answer (it says 上传成功). */
	private boolean uploaded(int n) {
		// Waits for three things together: exactly n files on the server, at least n toasts since
		// toastsBefore, and the latest toast saying 上传成功. For example, after three uploads and
		// pickPhotos(2), uploaded(5) needs 5 files and 5 new toasts.
		return host.runUntil(5000, () -> host.server.db.files.size() == n
				&& ShadowToast.shownToastCount() >= toastsBefore + n && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private void pickTime(int field, int hour, int minute) {
		host.click(field);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The TimePicker is found by type in the dialog's view tree, since it has no id here. The
		// positive button then confirms the chosen time.
		TimePicker p = find(d.getWindow().getDecorView(), TimePicker.class);
		p.setCurrentHour(hour);
		p.setCurrentMinute(minute);
		host.tap(d.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/**
	 * Depth-first; returns the first view of the class, or null when the tree has none.
	 */
	private <V extends View> V find(View v, Class<V> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the state of the store's row in my stores. */
	private void tapMyStore(String name) {
		// Taps the lay_state control of the row, not the row itself.
		tapInRow(host.view(R.id.listview), name, R.id.lay_state);
	}

	/** Taps 确定 on the app's confirmation, once it shows. */
	private void confirmDialog() {
		// Waits for the confirmation's rlay_yes control to exist before tapping it.
		assertTrue(host.runUntil(5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.rlay_yes) != null));
		host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_yes));
	}

	/** From the protocol to the base-info form of a new shop. */
	private void startOpening() {
		openMyStores("13800000000", "123456", "101");
		assertTrue(shows("开店协议"));
		host.click(R.id.txt_ok);
		assertTrue(shows("基本信息填写"));
		// The baseline is taken once the form shows, so toasts from signing in do not count toward
		// uploaded(n).
		toastsBefore = ShadowToast.shownToastCount();
	}

	@Test
	public void openAShopThenEditItOnceReviewed() {
		startOpening();
		// Five uploads in order: the head picture (1), the img_camera picture (2), the img_add
		// picture (3), then two pictures from the grid's first cell (4 and 5).
		host.click(R.id.img_heard);
		pickPhotos(1);
		assertTrue(uploaded(1));
		host.type(R.id.edit_shopname, "西溪小厨");
		host.click(R.id.tv_type);
		tapRow(dialogList(), "餐饮美食");
		host.type(R.id.edit_linkman, "张三");
		host.type(R.id.edit_linkcall, "13800000000");
		pickTime(R.id.edit_starttime, 9, 0);
		pickTime(R.id.edit_endtime, 21, 30);
		host.click(R.id.img_camera);
		pickPhotos(1);
		assertTrue(uploaded(2));
		host.click(R.id.img_add);
		pickPhotos(1);
		assertTrue(uploaded(3));
		host.type(R.id.edit_xxjs, "家常菜，小区内送餐。");
		tapRow((GridView) host.view(R.id.gridview), 0);
		pickPhotos(2);
		assertTrue(uploaded(5));
		host.click(R.id.next_lay);

		assertTrue(shows("地址及服务小区"));
		host.click(R.id.lay_city);
		assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		// The province and then its city are both chosen in the same list screen.
		tapRow((ListView) host.view(R.id.list_city), "浙江省");
		tapRow((ListView) host.view(R.id.list_city), "杭州市");
		assertTrue(shows("所在区县"));
		host.click(R.id.lay_county);
		assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		tapRow((ListView) host.view(R.id.list_city), "西湖区");
		assertTrue(shows("所在区县"));
		assertTrue(shows("西湖区"));
		host.click(R.id.lay_xiaoqu);
		assertNotNull(host.runUntilShown(5000, ChoseOpenxqActivity.class));
		tapRow((ListView) host.view(R.id.list_openxq), "西溪花园");
		host.click(R.id.btn_right);
		assertTrue(shows("已指定"));
		host.type(R.id.edit_addres, "文二西路88号");
		// Set before the map opens, so the map screen shows this latitude.
		LocationClient.setTestLocation(30.2806, 120.0830);
		host.click(R.id.lay_loc);
		assertNotNull(host.runUntilShown(5000, BMapActivity.class));
		assertTrue(shows("纬度：30.2806"));
		host.click(R.id.btn_right);
		assertTrue(shows("已选定"));
		host.click(R.id.next_lay);

		assertTrue(shows("在线订单"));
		host.click(R.id.img_shmensong);
		host.type(R.id.edit_lessmoney, "20");
		host.click(R.id.img_nohouse);
		host.click(R.id.next_lay);
		assertTrue(host.toastSays("提交成功"));
		confirmDialog();
		assertTrue(shows("我的店铺"));
		Map<String, Object> st = host.server.db.find("stores", "StoreName", "西溪小厨");
		// The new store starts with AuditType "01". Later the test writes "02" into the record
		// itself, in place of the operator's approval.
		assertEquals("01", st.get("AuditType"));
		assertEquals("3", st.get("StoreType"));
		// The times picked above, 9:00 and 21:30, come out zero-padded and joined here.
		assertEquals("09:00-21:30", st.get("BeginTime") + "-" + st.get("EndTime"));
		assertEquals("330106", st.get("DistrictID"));
		assertEquals("文二西路88号", st.get("Address"));
		// The two pictures picked from the form's grid are stored as StoreImgs.
		assertEquals(2, ((List<?>) st.get("StoreImgs")).size());
		assertEquals("[101]", String.valueOf(st.get("Community")));
		assertTrue(String.valueOf(st.get("StoreLog")).contains("/StandIn/Files/"));

		// The operator approves it; later the owner finds it among the stores and edits it.
		st.put("AuditType", "02");
		host.click(R.id.back_lay);
		assertNotNull(host.runUntilShown(5000, MainActivity.class));
		host.click(R.id.lay_store);
		assertTrue(shows("编辑"));
		tapMyStore("西溪小厨");
		assertTrue(shows("店铺名： 西溪小厨"));
		// The shop's details have come when its communities show.
		assertTrue(host.runUntil(5000, () -> ((TextView) host.view(R.id.tv_cityName)).length() > 0));
		host.click(R.id.relay_storeinfo);
		assertTrue(shows("确定修改"));
		assertTrue(shows("家常菜，小区内送餐。"));
		host.type(R.id.edit_xxjs, "家常菜，晚上十点前送到。");
		host.click(R.id.btn_right);
		assertTrue(shows("编辑店铺"));
		host.click(R.id.btn_submit);
		assertTrue(host.runUntil(5000, () -> "家常菜，晚上十点前送到。".equals(st.get("StoreIntroduction"))));
		// The edit changes the introduction but leaves the opening time as it was.
		assertEquals("09:00", st.get("BeginTime"));
	}

	@Test
	public void aShopWithoutANameGetsTheAppsPrompt() {
		startOpening();
		host.click(R.id.next_lay);
		assertEquals("店铺名称尚未填写，请填写", ShadowToast.getTextOfLatestToast());
		assertTrue(shows("基本信息填写"));
	}

	@Test
	public void goodsPutOnSaleEditedTakenOffAndBack() {
		openMyStores("13800000001", "654321", "201");
		tapMyStore("望京洗衣店");
		assertTrue(shows("编辑店铺"));
		host.click(R.id.relay_goods);
		assertTrue(shows("羽绒服清洗"));
		host.click(R.id.add_new);
		assertTrue(shows("确定添加"));
		// This test does not use startOpening, so it takes its own upload baseline.
		toastsBefore = ShadowToast.shownToastCount();
		tapRow((GridView) host.view(R.id.gridview_good), 0);
		pickPhotos(2);
		assertTrue(uploaded(2));
		host.type(R.id.edit_shopname, "窗帘清洗");
		host.type(R.id.edit_fee, "25.5");
		host.click(R.id.edit_fee_unit);
		tapRow(dialogList(), "件");
		host.type(R.id.edit_shop_limit, "30");
		host.type(R.id.edit_shop_memo, "上门拆装");
		host.click(R.id.btn_right);
		assertTrue(host.runUntil(5000, () -> host.server.db.find("goods", "GoodsName", "窗帘清洗") != null));
		Map<String, Object> g = host.server.db.find("goods", "GoodsName", "窗帘清洗");
		assertEquals("01", g.get("GoodsState"));
		// Price is compared as a Double and CountSum as a Long: the server keeps the typed text as
		// parsed numbers. The chosen unit is stored as "1".
		assertEquals(25.5, g.get("Price"));
		assertEquals(30L, g.get("CountSum"));
		assertEquals("1", g.get("UnitType"));
		assertEquals(2, ((List<?>) g.get("GoodsImgs")).size());
		confirmDialog();
		assertTrue(shows("添加新商品"));

		// Edited and taken off sale: into the store.
		tapRow((ListView) host.view(R.id.listview), "窗帘清洗");
		assertTrue(shows("出售中（点击下架）"));
		host.type(R.id.edit_fee, "28");
		host.type(R.id.edit_shop_limit, "12");
		// button_state1 takes the good off sale, which the server records as GoodsState "02".
		host.click(R.id.button_state1);
		host.click(R.id.btn_right);
		assertTrue(host.toastSays("修改成功"));
		assertEquals("02", g.get("GoodsState"));
		assertEquals(28.0, g.get("Price"));
		assertEquals(12L, g.get("CountSum"));
		assertTrue(shows("添加新商品"));
		// anyRow searches every list on the screen, since the goods may be shown by any attached
		// fragment.
		assertTrue(anyRow("窗帘清洗").contains("已下架"));

		// And back on sale.
		tapRow((ListView) host.view(R.id.listview), "窗帘清洗");
		assertTrue(shows("已下架（点击上架）"));
		host.click(R.id.button_state2);
		host.click(R.id.btn_right);
		assertTrue(host.runUntil(5000, () -> "01".equals(g.get("GoodsState"))));
	}

	@Test
	public void closeAndReopenTheShop() {
		// The owner has 20 more stores after 望京洗衣店: two pages of 20.
		for (int i = 1; i <= 20; i++) {
			// Clones store 3 without its ID, twenty times. The owner then has 21 stores: 20 on the
			// first page and 1 more after load-more. The count below subtracts the list's header
			// and footer rows to get 21.
			Map<String, Object> more = new LinkedHashMap<String, Object>(host.server.db.find("stores", "ID", 3));
			more.remove("ID");
			more.put("StoreName", "洗衣分店" + i);
			host.server.db.insert("stores", more);
		}
		openMyStores("13800000001", "654321", "201");
		ListView stores = host.view(R.id.listview);
		host.tap(host.row(stores, rowShowing(stores, "点击加载更多")));
		assertTrue(host.runUntil(5000, () -> find(stores, "已全部加载") >= 0
				&& stores.getCount() - stores.getHeaderViewsCount() - stores.getFooterViewsCount() == 21));
		Map<String, Object> st = host.server.db.find("stores", "ID", 3);
		tapMyStore("望京洗衣店");
		assertTrue(shows("编辑店铺"));
		host.click(R.id.check_status);
		// Checking check_status pauses the shop, which sets AuditType "07" and IsIntermission
		// true. Unchecking it later restores "02" and false.
		assertTrue(host.runUntil(5000, () -> "07".equals(st.get("AuditType"))));
		assertEquals(true, st.get("IsIntermission"));
		host.click(R.id.back_lay);
		assertTrue(host.runUntil(5000, () -> anyRow("望京洗衣店").contains("休息")));

		tapMyStore("望京洗衣店");
		assertTrue(shows("编辑店铺"));
		// Waits until the checkbox shows the paused state before unchecking it; a click before
		// then would not undo the pause.
		assertTrue(host.runUntil(5000, () -> ((CheckBox) host.view(R.id.check_status)).isChecked()));
		host.click(R.id.check_status);
		assertTrue(host.runUntil(5000, () -> "02".equals(st.get("AuditType"))));
		assertEquals(false, st.get("IsIntermission"));
		host.click(R.id.back_lay);
		assertTrue(host.runUntil(5000, () -> anyRow("望京洗衣店").contains("编辑")));
	}

	@Test
	public void shipAnOrderTheBuyerSeesItAndTakesIt() {
		startAs("13800000001", "654321", "201");
		host.click(R.id.lay_dingdan);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		host.click(R.id.txt_left);
		// txt_left opens the shop's side of the orders, where this order waits to be shipped.
		assertTrue(anyRow("20240601100001").contains("确认发货"));
		assertTrue(anyRow("20240601100001").contains("张三"));
		tapInRow(listWith("20240601100001"), "20240601100001", R.id.btn_order);
		// The call control of the dialog confirms the shipment.
		host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.call));
		assertTrue(host.toastSays("操作成功"));
		Map<String, Object> order = host.server.db.find("shopOrders", "Order", "20240601100001");
		// Shipping moves the order to State "3"; the buyer's receipt below moves it to "5".
		assertEquals("3", order.get("State"));
		assertTrue(host.runUntil(5000, () -> anyRow("20240601100001").contains("已确认，发货中")));

		// The buyer's orders show it shipped; the buyer takes it.
		startAs("13800000000", "123456", "101");
		host.click(R.id.lay_dingdan);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		assertTrue(anyRow("20240601100001").contains("卖家已发货"));
		// The shipped order waits under 待收货, the tab a person opens to take it.
		host.click(R.id.lay_second);
		tapInRow(listWith("20240601100001"), "20240601100001", R.id.btn_order);
		host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.call));
		assertTrue(host.runUntil(5000, () -> "5".equals(order.get("State"))));

		// The shop's delivered orders show it.
		startAs("13800000001", "654321", "201");
		host.click(R.id.lay_dingdan);
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
		host.click(R.id.txt_left);
		assertTrue(host.runUntil(5000, () -> anyRow("20240601100001").contains("买家确认收货")));
		assertTrue(anyRow("20240601100001").contains("买家尚未评价"));
	}
}
