/*
 * Drives the repair, complaint and opinion flows end to end through the app's own screens under
 * Robolectric. Host signs each test in at the home screen, and host.server's db answers every
 * request. Photo picking works in two steps. First, real image files are seeded into Robolectric's
 * media store. Then the picker's for-result round trip is walked by hand: openForResult remembers
 * the asking screen and its intent, and backWithResult hands the finished screen's result back to
 * it, so every openForResult must be followed by a backWithResult. Assertions check both what the
 * screens show and the rows and files the server stored.
 */
package com.bratetra.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.vo.CommplainVo;
import com.bratetra.community.vo.ImageVo;
import com.bratetra.community.vo.OptVo;
import com.bratetra.community.vo.RepairVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Repairs, complaints and opinions with photos, from the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageView.class)
public class RepairAndComplaintTest {

	private Host host;
	/**
	 * The screen that started the pending for-result request; set by openForResult and read by
	 * backWithResult.
	 */
	private Activity caller;
	/**
	 * The intent that request carried, which receiveResult needs to match the result to its
	 * request.
	 */
	private Intent asked;

	@Before
	public void setUp() {
		host = new Host();
		// Setup fails here if startAtHome gives no main screen.
		assertNotNull(host.startAtHome("13800000000", "123456", "101"));
	}

	/** The home's option with this title. */
	private void openOption(String title) {
		final AdapterView<?> grid = host.view(R.id.opt_grid);
		// The grid fills asynchronously, so its items are awaited before titles are matched; a
		// grid still empty after five seconds fails here.
		assertTrue(host.runUntil(5000, () -> grid.getCount() > 0));
		for (int i = 0; i < grid.getCount(); i++) {
			// Every row whose title matches is tapped, not just the first; if no title matches,
			// nothing opens and the wait below fails.
			if (title.equals(((OptVo) grid.getItemAtPosition(i)).getTitle())) {
				host.tapRow(grid, i);
			}
		}
		assertNotNull(host.runUntilShown(5000, CommonsActivity.class));
	}

	private void openScreen(String tag) {
		// Opens CommonsActivity directly, skipping the home grid, with the given string as its
		// "tag" extra.
		host.launch(CommonsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonsActivity.class)
				.putExtra("tag", tag));
	}

	/** A small real image on the device, listed in its media store (Robolectric's fake provider). */
	private void deviceImage(String name) throws Exception {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// The provider picks the file path for the new row; it is read back through the DATA
		// column rather than chosen here.
		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (Cursor c = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			File f = new File(c.getString(0));
			f.getParentFile().mkdirs();
			// A 40 by 30 PNG is written at that path so the row has a real decodable file behind
			// it; the directories may not exist yet, hence mkdirs.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		}
	}

	/** Opens the screen the current one asked a result of. */
	private void openForResult() {
		caller = host.current;
		// Idling first lets the click's startActivityForResult be recorded before the queue is
		// read.
		host.idle();
		ShadowActivity.IntentForResult next = Shadows.shadowOf(caller).getNextStartedActivityForResult();
		assertNotNull(next);
		// The same start is also queued as a plain started activity; popping it keeps a later
		// getNextStartedActivity on this screen from returning it.
		Shadows.shadowOf(caller).getNextStartedActivity();
		asked = next.intent;
		// The picker or preview gets a parcelled copy of the request, as it would arrive on a
		// device.
		host.launch(CommonsActivity.class, delivered(asked));
	}

	/** Hands the closed screen's result back to the one that asked for it. */
	private void backWithResult() {
		Activity done = host.current;
		// Only a finishing screen hands back a result; this fails if the picker or preview stayed
		// open.
		assertTrue(done.isFinishing());
		Shadows.shadowOf(caller).receiveResult(asked, Shadows.shadowOf(done).getResultCode(),
				delivered(Shadows.shadowOf(done).getResultIntent()));
		// Host is pointed back at the asking screen, and idling lets its result handling run
		// before the test looks at it.
		host.current = caller;
		host.idle();
	}

	/** The intent as another screen gets it on a device: its extras written out and read back. */
	private static Intent delivered(Intent intent) {
		// Write, rewind to position zero before reading, then recycle; without the rewind
		// createFromParcel would start reading at the end of the data.
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	private Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks newest first, so when several showing dialogs hold the id, the latest one is
		// returned; null if none does.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	private Dialog waitForDialog(int id) {
		assertTrue(host.runUntil(5000, () -> dialogWith(id) != null));
		// Looked up again because the lambda cannot hand its match out.
		return dialogWith(id);
	}

	/** Opens the picker the form asked for and ticks these images (grid positions after the camera cell). */
	private void pick(int... positions) {
		openForResult();
		final AdapterView<?> grid = host.view(R.id.grid);
		// More than one item is required because position 0 is the camera cell; the images seeded
		// by deviceImage follow from position 1.
		assertTrue(host.runUntil(5000, () -> grid.getCount() > 1));
		for (int p : positions) {
			host.tapRow(grid, p);
		}
	}

	/** The repair form with a type chosen and a description. */
	private void fillRepair(String description) {
		openOption("报事报修");
		host.click(R.id.rl_type);
		// The type list lives in a dialog, so it is found through that dialog; tapping row 0 picks
		// the first type.
		AdapterView<?> types = waitForDialog(R.id.list_type).findViewById(R.id.list_type);
		host.tapRow(types, 0);
		host.type(R.id.edit_des, description);
	}

	private Map<String, Object> newest(String table) {
		List<Map<String, Object>> rows = host.server.db.table(table);
		// Rows are taken in insertion order, so the last one is the newest; an empty table throws
		// IndexOutOfBoundsException.
		return rows.get(rows.size() - 1);
	}

	/** The stored file an address the app sent points at. */
	private byte[] storedFile(String address) {
		// The key is the text after the 15-character marker "/StandIn/Files/": an address ending
		// in "/StandIn/Files/x.png" gives "x.png", and null means no such upload was stored.
		return host.server.db.files.get(address.substring(address.indexOf("/StandIn/Files/") + 15));
	}

	@Test
	public void reportAPublicRepairWithUpToThreePhotos() throws Exception {
		// Four images, one more than the form accepts, so the refusal can be seen.
		for (String n : new String[] { "a.png", "b.png", "c.png", "d.png" }) {
			deviceImage(n);
		}
		fillRepair("楼道灯不亮了，请尽快维修");
		// Picking type row 0 shows this label on the form.
		assertEquals("公共照明", host.text(R.id.txt_bx_type_val));
		// While no photo is attached, position 0 of the photo grid is the add tile.
		host.tapRow(host.view(R.id.gridview_pub), 0);
		pick(1, 2, 3, 4);
		// The form takes three photos: the fourth is refused.
		assertEquals("超出可选图片的张数", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(3/3)", host.text(R.id.preview));
		// The confirm button finishes the picker with the three ticked images.
		host.click(R.id.preview);
		backWithResult();
		final AdapterView<?> photos = host.view(R.id.gridview_pub);
		// Uploads finish in the background; the form is done once three files are stored and the
		// third tile is a photo, which shows that a full grid keeps no add tile.
		assertTrue(host.runUntil(8000, () -> host.server.db.files.size() == 3 && photos.getCount() == 3
				&& !((ImageVo) photos.getItemAtPosition(2)).isIsadd()));
		// Each tile shows its photo as fetched from the address that its upload answered.
		for (int i = 0; i < 3; i++) {
			final ImageView tile = host.row(photos, i).findViewById(R.id.img_grid);
			assertTrue(host.runUntil(5000, () -> Host.loaded(tile)));
		}
		host.click(R.id.submit);
		Dialog done = waitForDialog(R.id.rlay_yes);
		assertEquals("提交成功，您的报修已经成功提交，物业公司会尽快进行处理", ((TextView) done.findViewById(R.id.tv_title)).getText());
		Map<String, Object> r = newest("repairs");
		assertEquals("楼道灯不亮了，请尽快维修", r.get("WordDes"));
		// The first type in the dialog is stored as service type 51.
		assertEquals(51L, r.get("ServiceType"));
		// Repairs keep their photo addresses as one comma-joined string, and each address must
		// resolve to a stored upload.
		String[] addresses = ((String) r.get("ImgDes")).split(",");
		assertEquals(3, addresses.length);
		for (String p : addresses) {
			assertNotNull(storedFile(p));
		}
	}

	@Test
	public void repairWithoutDescriptionGetsTheAppsPrompt() {
		fillRepair("");
		host.click(R.id.submit);
		assertEquals("情况描述的字数在5-200汉字！", ShadowToast.getTextOfLatestToast());
		// The app catches the empty description itself: the toast is its own prompt, and the
		// repairs table still holds four rows.
		assertEquals(4, host.server.db.table("repairs").size());
	}

	@Test
	public void inHomeRepairShowsTheStaffToCall() {
		openOption("报事报修");
		// Here txt_right leads to the staff list; in makeAComplaint the same id opens the
		// complaint form.
		host.click(R.id.txt_right);
		final AdapterView<?> staff = host.view(R.id.listview);
		assertTrue(host.runUntil(5000, () -> staff.getCount() > 0));
		View row = host.row(staff, 0);
		assertEquals("王师傅", ((TextView) row.findViewById(R.id.txt_repair_name)).getText());
		host.tap(row.findViewById(R.id.img_tel));
		Dialog call = waitForDialog(R.id.call);
		assertEquals("13900000001", ((TextView) call.findViewById(R.id.tv_sphone)).getText());
		host.tap(call.findViewById(R.id.call));
		Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A dial intent carries the number as a tel: URI, which must match the number the dialog
		// showed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getData().toString());
	}

	@Test
	public void pickPreviewAndRemovePhotosBeforeSending() throws Exception {
		for (String n : new String[] { "a.png", "b.png", "c.png" }) {
			deviceImage(n);
		}
		fillRepair("电梯按钮失灵无法到达8楼");
		final AdapterView<?> photos = host.view(R.id.gridview_pub);
		host.tapRow(photos, 0);
		// Three of three, so the grid ends full.
		pick(1, 2, 3);
		host.click(R.id.preview);
		backWithResult();
		assertTrue(host.runUntil(8000, () -> host.server.db.files.size() == 3 && photos.getCount() == 3));
		// The third tile can turn into a photo after the upload count is reached, hence a second
		// wait.
		assertTrue(host.runUntil(3000, () -> !((ImageVo) photos.getItemAtPosition(2)).isIsadd()));
		// Tapping an attached photo opens its preview, again as a for-result request.
		host.tapRow(photos, 0);
		openForResult();
		assertEquals(View.VISIBLE, host.view(R.id.img_chakan).getVisibility());
		// Deleting finishes the preview, and backWithResult passes the removal to the form.
		host.click(R.id.btn_delimg);
		backWithResult();
		// Two photos are left, and the add tile is back for another one.
		assertEquals(3, photos.getCount());
		assertTrue(((ImageVo) photos.getItemAtPosition(2)).isIsadd());
		host.click(R.id.submit);
		waitForDialog(R.id.rlay_yes);
		// Only the two remaining addresses are sent.
		assertEquals(2, ((String) newest("repairs").get("ImgDes")).split(",").length);
	}

	@Test
	public void myRepairsNewestFirstPageByPageAndRateAFinishedOne() {
		// Seventeen rows for UserID 1, numbered 0 to 16 with commit days 1 to 17, so row 16 is the
		// latest.
		for (int i = 0; i < 17; i++) {
			host.server.db.insert("repairs", StandInServer.map("UserID", 1, "CommunityId", 101, "ServiceType", 51,
					"WordDes", "第" + i + "次报修", "ImgDes", "", "ContractPeople", "张三", "ContractTel", "13800000000",
					"CommitTime", String.format("2024-07-%02d 10:00:00", i + 1), "HandleTime", "", "EndTime", "",
					"ServHandleType", 1, "Evaluation", -1, "ServiceOrder", "BX" + i));
		}
		openScreen("MyRecordRepairFm");
		final AdapterView<?> list = host.view(R.id.listview);
		assertTrue(host.runUntil(5000, () -> list.getAdapter().getCount() > 1));
		// The first page fills the adapter to 21 entries, newest first, so the row numbered 16
		// leads.
		assertEquals(21, list.getAdapter().getCount());
		assertEquals("第16次报修", ((RepairVo) list.getItemAtPosition(0)).getWordDes());
		// mLoadMore is the list fragment's load-more view; tapping it fetches the next page, which
		// adds one entry here.
		host.tap(((BaseAbsListFm) ((FragmentActivity) host.current).getSupportFragmentManager().getFragments().get(0)).mLoadMore);
		assertTrue(host.runUntil(5000, () -> list.getAdapter().getCount() == 22));
		// Entry 20 is a row the server already held, with MainID 801.
		assertEquals(801L, ((RepairVo) list.getItemAtPosition(20)).getMainID());
		host.tapRow(list, 19);
		assertTrue(host.runUntil(5000, () -> host.current.findViewById(R.id.txt_des) != null
				&& host.text(R.id.txt_des).length() > 0));
		assertEquals("厨房下水管道漏水，地面有积水", host.text(R.id.txt_des));
		assertEquals("已处理", host.text(R.id.txt_status));
		assertTrue(host.runUntil(5000, () -> Host.loaded(host.view(R.id.img_baoxiu_photo))));
		// Rating the handled repair stores Evaluation as the number 1 on row 802.
		host.click(R.id.img_repair_ok);
		assertTrue(host.runUntil(5000, () -> Long.valueOf(1).equals(host.server.db.find("repairs", "ID", 802).get("Evaluation"))));
	}

	@Test
	public void makeAComplaintWithAPhoto() throws Exception {
		deviceImage("a.png");
		openOption("投诉建议");
		host.click(R.id.txt_right);
		host.type(R.id.edit_des, "楼下垃圾桶一周没有清理");
		// img_photo opens the picker directly, and a single tick finishes it, so no preview tap
		// comes before backWithResult.
		host.click(R.id.img_photo);
		pick(1);
		backWithResult();
		assertTrue(host.toastSays("上传成功"));
		host.click(R.id.submit);
		waitForDialog(R.id.rlay_sure);
		Map<String, Object> c = newest("complaints");
		assertEquals("楼下垃圾桶一周没有清理", c.get("Description"));
		assertEquals("张三", c.get("ContactName"));
		// Complaints store their photos as a list, unlike the comma-joined string of repairs.
		List<?> imgs = (List<?>) c.get("Imgs");
		assertEquals(1, imgs.size());
		assertNotNull(storedFile((String) imgs.get(0)));
	}

	@Test
	public void sendAnOpinion() {
		openOption("投诉建议");
		// The option's first screen is the opinion form, so no txt_right tap is needed.
		host.type(R.id.edit_content, "希望小区增加儿童游乐设施");
		host.click(R.id.submit);
		assertTrue(host.runUntil(5000, () -> host.server.db.table("opinions").size() > 0));
		Map<String, Object> o = newest("opinions");
		assertEquals("希望小区增加儿童游乐设施", o.get("Description"));
		// The phone is not typed on this form; it comes from the signed-in user.
		assertEquals("13800000000", o.get("ContactPhone"));
	}

	@Test
	public void myComplaintsListAndDetailAndAgree() {
		openScreen("MyRecordComplainFm");
		final AdapterView<?> list = host.view(R.id.listview);
		assertTrue(host.runUntil(5000, () -> list.getAdapter().getCount() > 1));
		assertEquals("小区东门垃圾桶长时间未清理", ((CommplainVo) list.getItemAtPosition(0)).getDescription());
		// Row 1 opens the detail of a handled complaint.
		host.tapRow(list, 1);
		assertTrue(host.runUntil(5000, () -> host.current.findViewById(R.id.txt_des) != null
				&& host.text(R.id.txt_des).length() > 0));
		assertEquals("楼下商铺夜间噪音扰民，影响休息", host.text(R.id.txt_des));
		assertEquals("已处理", host.text(R.id.txt_status));
		assertTrue(host.runUntil(5000, () -> Host.loaded(host.view(R.id.img_tousu_photo))));
		host.click(R.id.img_complain_Yes);
		// Complaints keep Evaluation as the string "1", where repairs keep a number.
		assertTrue(host.runUntil(5000, () -> "1".equals(host.server.db.find("complaints", "ID", 901).get("Evaluation"))));
	}
}
