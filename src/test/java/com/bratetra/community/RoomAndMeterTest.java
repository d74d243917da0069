/*
 * Exercises room certification, co-resident approval, meter readings and the property's
 * information screens through the app's real screens. Each test starts signed in at MainActivity
 * and then checks what host.server's db stored. Screens are mostly found by text rather than by
 * id: see waits for text to show, row and pick build each adapter row to find one by its text and
 * then tap it by position, and tapInDialog finds a dialog button by its label. The camera is faked
 * by takePhoto, which writes a JPEG where the capture intent asked, with MediaScanner registered
 * as the media provider. Because Host follows one current screen, tests set host.current back to
 * main or to a saved screen to go on from there.
 */
package com.bratetra.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.vo.OptVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rooms, residents, meter readings and the property's own screens, from the main screen through
 * the real screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomAndMeterTest {

	private Host host;
	/**
	 * The home screen start returned; tests make it current again to leave a chain of screens
	 * without pressing back.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		host = new Host();
		// The phone has its storage and a media store, which the camera's photo goes through.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the "media" authority, the one MediaStore uses.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
	}

	@Test
	public void certifyARoomAsItsOwnerThenItShowsInRoomManagement() {
		start("13800000001", "654321", "201");
		host.click(R.id.tab_me);
		see("李四");
		host.click(R.id.layout_wuye);
		see("验证房间");
		settle();
		// Building, unit, floor and room are each chosen from a dialog list; pick waits until the
		// wanted row appears.
		host.click(R.id.lay_ld);
		pick("1号楼");
		host.click(R.id.lay_unit);
		pick("1单元");
		host.click(R.id.lay_lc);
		pick("1层");
		host.click(R.id.lay_room);
		pick("101");
		host.click(R.id.txt_yz);
		host.type(R.id.edit_phone_room, "13800000001");
		host.click(R.id.img_opt_cus);
		// Without a name the app shows its own prompt before sending anything.
		assertEquals("请输入您的名字！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_zhshname, "李四");
		host.click(R.id.img_opt_cus);
		// A certified room leads on to PayBillActivity, and the server records the user as the
		// owner of room 307.
		assertNotNull(host.runUntilShown(5000, PayBillActivity.class));
		Map<String, Object> resident = host.server.db.find("certifiedRooms", "RoomInfoId", 307);
		assertEquals("业主", resident.get("Owner"));
		assertEquals("李四", resident.get("Name"));

		host.current = main;
		host.click(R.id.img_edit);
		// Room rows read as community, building, unit and room joined together; tapping one opens
		// its detail.
		tapRow("望京花园1号楼1单元101");
		see("我的身份：业主");
		see("建筑面积：76平米");
	}

	@Test
	public void ownerAcceptsACoResidentSeesThemWithTheChargesAndRemovesThem() {
		start("13800000000", "123456", "101");
		host.click(R.id.notice_fl);
		tapRow("同住人认证申请");
		see("李四");
		// txt_ty accepts (txt_bty refuses in the next test), confirmed with img_opt_cus;
		// application row 72 records the outcome.
		host.click(R.id.txt_ty);
		host.click(R.id.img_opt_cus);
		assertTrue(host.toastSays("操作成功！"));
		assertEquals("approved", host.server.db.find("roomApplies", "ID", 72).get("State"));

		host.current = main;
		host.click(R.id.tab_me);
		host.click(R.id.img_edit);
		tapRow("西溪花园1号楼1单元101");
		see("13800000001");
		// The room detail lists the co-resident's phone and the charges with their rates.
		assertTrue(host.screen().contains("物业费") && host.screen().contains("2.50元/平米·月"));
		tapRow("李四");
		// Tapping the resident asks for confirmation; confirming deletes that resident, leaving
		// one certified row for room 301.
		tapInDialog("确定");
		assertTrue(host.toastSays("删除成功！"));
		assertEquals(1, host.server.db.where("certifiedRooms", "RoomInfoId", 301).size());
	}

	@Test
	public void ownerRefusesACoResident() {
		start("13800000000", "123456", "101");
		host.click(R.id.notice_fl);
		tapRow("同住人认证申请");
		see("李四");
		host.click(R.id.txt_bty);
		host.click(R.id.img_opt_cus);
		assertTrue(host.toastSays("操作成功！"));
		assertEquals("refused", host.server.db.find("roomApplies", "ID", 72).get("State"));
		// A refusal certifies nobody.
		assertNull(host.server.db.find("certifiedRooms", "UserID", 2));
	}

	@Test
	public void ownerRemovesTheirRoom() {
		start("13800000000", "123456", "101");
		host.click(R.id.tab_me);
		host.click(R.id.img_edit);
		tapRow("西溪花园1号楼1单元101");
		see("我的身份：业主");
		host.click(R.id.btn_submit);
		tapInDialog("确定");
		assertTrue(host.toastSays("删除成功！"));
		// Removing the room deletes the owner's certified row.
		assertNull(host.server.db.find("certifiedRooms", "UserID", 1));
	}

	@Test
	public void readAMeterWithItsPhotoThenTheRecordShowsInMyMeterRecords() {
		start("13800000000", "123456", "101");
		tapGrid("水电抄表");
		see("西溪花园1号楼1单元101");
		settle();
		host.click(R.id.lay_tabel);
		pick("水表");
		// Choosing the meter type loads the month to be read.
		see("2024-06");
		host.type(R.id.txt_num_val, "125");
		// A photo upload must happen before submitting.
		takePhoto();
		assertTrue(host.toastSays("上传成功"));
		host.click(R.id.submit);
		// The dialog's button leads to the meter records, where the new reading shows with its
		// unit.
		tapInDialog("查看");
		assertNotNull(row("125吨"));
		Map<String, Object> reading = host.server.db.find("meterReadings", "FMonth", "2024-06");
		assertEquals(125.0, ((Number) reading.get("MeterNum")).doubleValue(), 0);
		// MeterID is compared as text, so it passes whether stored as a number or a string.
		assertEquals("601", String.valueOf(reading.get("MeterID")));
	}

	@Test
	public void aMeterReadingNeedsItsPhotoAndMayNotGoBack() {
		start("13800000000", "123456", "101");
		tapGrid("水电抄表");
		see("电表");
		settle();
		host.type(R.id.txt_num_val, "3100");
		// Without a photo the submit is refused first, before the reading itself is checked.
		host.click(R.id.submit);
		assertEquals("请重新拍照上传表照片！", ShadowToast.getTextOfLatestToast());
		takePhoto();
		assertTrue(host.toastSays("上传成功"));
		host.type(R.id.txt_num_val, "3000");
		host.click(R.id.submit);
		// Once the photo is in, a reading lower than the previous one is refused.
		assertTrue(host.toastSays("本次读数不能小于上次读数"));
		// The table still holds three rows, so neither refused submit stored one.
		assertEquals(3, host.server.db.table("meterReadings").size());
	}

	@Test
	public void myPropertyLeadsToMyPaymentsComplaintsMeterRecordsAndTheirPhotos() {
		start("13800000000", "123456", "101");
		host.click(R.id.tab_me);
		see("小区居民");
		host.click(R.id.layout_wuye);
		see("我的物业服务");
		// Saved so each sub-screen can be left by making this screen current again.
		Activity wuye = host.current;
		host.click(R.id.layou_jiaofei);
		see("收据编号：SJ202404150951");
		host.current = wuye;
		host.click(R.id.layou_tousu);
		see("小区东门垃圾桶长时间未清理");
		host.current = wuye;
		host.click(R.id.layou_chaobiao);
		// row builds the row afresh just to learn its position; the view actually on screen at
		// that position is the one tapped.
		int at = (Integer) row("112吨").getTag(R.id.listview);
		host.tap(host.row(host.view(R.id.listview), at).findViewById(R.id.tv_chakan));
		// Native graphics mode gives the bitmap real pixels, so its width can be read.
		assertTrue(host.runUntil(5000, () -> host.view(R.id.img_chakan) != null
				&& ((ImageView) host.view(R.id.img_chakan)).getDrawable() instanceof BitmapDrawable
				// The stand-in's photos are 64 pixels square, the app's placeholders 32.
				&& ((BitmapDrawable) ((ImageView) host.view(R.id.img_chakan)).getDrawable()).getBitmap().getWidth() == 64));
	}

	@Test
	public void thePropertysMaterialsShowTheCompanyAndTakePraise() {
		start("13800000000", "123456", "101");
		host.click(R.id.left_icon);
		see("绿城物业服务有限公司");
		assertTrue(host.screen().contains("0571-88880100") && host.screen().contains("36表扬"));
		// Praise raises the count by one, both on screen and in the server's GoodCount.
		host.click(R.id.rlay_zan);
		see("37表扬");
		assertEquals(37L, ((Number) host.server.db.find("propertyInfos", "CommunityId", 101).get("GoodCount")).longValue());
		// A phone row dials its number at once.
		host.click(R.id.layou_phone_tsjy);
		Intent call = Shadows.shadowOf(host.current).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0571-88880110"), call.getData());
	}

	// ---------------------------------------------------------------- helpers

	private void start(String phone, String password, String xqID) {
		main = host.startAtHome(phone, password, xqID);
		assertNotNull(main);
		// Waiting for the tab label and then for loading dialogs gives every test the same settled
		// home screen.
		see("我的");
		settle();
	}

	private void see(String text) {
		// Fails after five seconds with the missing text in the message.
		assertTrue("not shown: " + text, host.runUntil(5000, () -> host.screen().contains(text)));
	}

	/** Lets the app run until no loading dialog shows. */
	private void settle() {
		// The wait's result is ignored, so after five seconds the test goes on even if a dialog
		// still shows; only the latest dialog is checked.
		host.runUntil(5000, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		});
	}

	private void tapGrid(String title) {
		AdapterView<?> grid = host.view(R.id.opt_grid);
		assertTrue(host.runUntil(5000, () -> grid.getAdapter().getCount() > 0));
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((OptVo) grid.getAdapter().getItem(i)).getTitle())) {
				host.tapRow(grid, i);
				// Whether the screen opened is not asserted here; the test's next step fails if it
				// did not.
				host.runUntilShown(5000, CommonsActivity.class);
				// Only the first matching title is tapped; no match throws an AssertionError
				// naming the title.
				return;
			}
		}
		throw new AssertionError("no " + title);
	}

	/** The row of the screen's list that shows this text, as its adapter makes it. */
	private View row(String text) {
		// A one-slot array lets the lambda pass out the row it found, since a lambda cannot assign
		// a local.
		View[] found = new View[1];
		host.runUntil(5000, () -> (found[0] = rowIn(host.view(R.id.listview), text)) != null);
		assertNotNull("no row " + text, found[0]);
		return found[0];
	}

	private void tapRow(String text) {
		// The tag holds the adapter position that rowIn stored; the tap goes through the list by
		// position because the returned row is a fresh view, not the one on screen.
		int at = (Integer) row(text).getTag(R.id.listview);
		host.tapRow(host.view(R.id.listview), at);
	}

	/** Taps the row showing this text in the list of the dialog that opens. */
	private void pick(String text) {
		View[] found = new View[1];
		host.runUntil(5000, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Only the list_type list of the latest showing dialog is searched, and the match is
			// tapped by position in the same way.
			return d != null && d.isShowing() && (found[0] = rowIn(d.findViewById(R.id.list_type), text)) != null;
		});
		assertNotNull("no choice " + text, found[0]);
		host.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_type), (Integer) found[0].getTag(R.id.listview));
	}

	private static View rowIn(AdapterView<?> list, String text) {
		// No list yet, or an adapter that is not a ListAdapter, counts as no match, so the waits
		// keep polling.
		if (list == null || !(list.getAdapter() instanceof ListAdapter)) {
			return null;
		}
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// getView with a null convertView builds a new row, so rows off screen are searched
			// too and the list's own children are left alone.
			View row = a.getView(i, null, (ViewGroup) list);
			if (row != null && Host.texts(row).contains(text)) {
				// The position is kept on the row under the listview id, used here only as a tag
				// key.
				row.setTag(R.id.listview, i);
				return row;
			}
		}
		return null;
	}

	/** Taps the button with this text in the dialog that opens. */
	private void tapInDialog(String text) {
		View[] found = new View[1];
		host.runUntil(5000, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The dialog's whole view tree is searched, starting from its decor view.
			return d != null && d.isShowing() && (found[0] = withText(d.getWindow().getDecorView(), text)) != null;
		});
		assertNotNull("no button " + text, found[0]);
		host.tap(found[0]);
	}

	private static View withText(View v, String text) {
		// contentEquals needs the whole text to match, so a label that merely contains it is
		// skipped; the first match in a depth-first, child-order walk wins.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the photo, and the camera the app opens takes one. */
	private void takePhoto() {
		host.click(R.id.img_photo);
		ShadowActivity.IntentForResult camera = Shadows.shadowOf(host.current).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The app chooses the output file, and the photo must be written there; the URI is used as
		// a file path.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
			// A 40 by 30 bitmap saved as a JPEG at quality 90.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// An empty result intent is enough, since a capture with EXTRA_OUTPUT leaves the photo in
		// that file.
		Shadows.shadowOf(host.current).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
	}

	/** The phone's media store, as far as a camera intent asks it: a file is scanned as itself. */
	private static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The other operations answer empty: null for query, type and insert, and zero rows for
		 * delete and update.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
