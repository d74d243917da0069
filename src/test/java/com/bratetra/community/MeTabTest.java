/*
 * Each test gets a fresh Host from setUp, which resets the shared backend server, and then drives
 * the app as a user would. meTab logs in and opens the "me" tab, open taps a view and waits for
 * the next activity, and backTo hands a finished screen's result to the screen that asked for it.
 * Checks read the screen through Host, the latest toast, and the rows in host.server.db that the
 * app's requests changed. Within one test, the requests list keeps every start-for-result taken
 * off a caller, so a later backTo can still find its request code.
 */
package com.bratetra.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.activity.OutIsCheckCodeActivity;
import com.bratetra.community.ui.activity.OutPassWordActivity;
import com.bratetra.community.ui.activity.OutRegisterActivity;
import com.bratetra.community.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The "me" tab's own screens, from the start against the backend stand-in. Showing a chosen photo
 * (the head picture) decodes it with Robolectric's native graphics, which needs the JVM option
 * --add-opens=java.base/java.io=ALL-UNNAMED.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	private Host host;
	private PreferencesUtil pref;
	/**
	 * Filled only by backTo and never cleared within a test, because each
	 * getNextStartedActivityForResult call takes its entry off the caller's queue for good.
	 */
	private final List<ShadowActivity.IntentForResult> requests = new ArrayList<ShadowActivity.IntentForResult>();

	@Before
	public void setUp() {
		// The Host constructor calls server.reset(), so every test starts from the same server
		// data and the same granted permissions.
		host = new Host();
		pref = new PreferencesUtil(RuntimeEnvironment.getApplication());
		// Resets Platform's test state, which the WeChat test fills with setTestUser.
		Platform.clearTestState();
	}

	/** Starts the app with the saved login and community and opens the "me" tab. */
	private Activity meTab() {
		// startAtHome saves this phone, password and community "101" in the preferences, launches
		// the splash and waits up to 8 s for MainActivity; it returns null if MainActivity never
		// shows.
		Activity main = host.startAtHome("13800000000", "123456", "101");
		assertNotNull(main);
		host.click(R.id.tab_me);
		// The header holds "未登录" or nothing until the user's data arrives, so the wait lasts until
		// it shows some other name.
		assertTrue(host.runUntil(5000, () -> host.text(R.id.tv_username).length() > 0 && !"未登录".equals(host.text(R.id.tv_username))));
		return main;
	}

	/** Taps and waits for the next screen the app opens. */
	private Activity open(int id) {
		// Captured before the click because Host.follow, run inside runUntil, replaces
		// host.current with each activity the app starts.
		Activity from = host.current;
		host.click(id);
		assertTrue(host.runUntil(5000, () -> host.current != from));
		return host.current;
	}

	/** The screen that finished with a result gives it to the one that asked for it, as Android does. */
	private void backTo(Activity caller) {
		// The screen opened last, which is expected to finish and leave its result code and intent
		// on its shadow.
		Activity child = host.current;
		assertTrue(host.runUntil(5000, child::isFinishing));
		List<ShadowActivity.IntentForResult> popped = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult r;
		// Each call takes one entry off the caller's queue until it returns null. Inserting at
		// index 0 reverses the order they come off, and because the loop below keeps the last
		// match, whichever matching entry ends up last in requests wins.
		while ((r = Shadows.shadowOf(caller).getNextStartedActivityForResult()) != null) {
			popped.add(0, r);
		}
		requests.addAll(popped);
		// Stays -1 when no kept request matches the child, and onActivityResult then receives -1
		// as the request code.
		int code = -1;
		for (ShadowActivity.IntentForResult req : requests) {
			// filterEquals ignores extras, so the "tag" extra is compared separately to tell apart
			// two requests for the same screen. String.valueOf turns a missing tag into "null", so
			// two intents without a tag still match.
			if (req.intent.filterEquals(child.getIntent())
					&& String.valueOf(req.intent.getStringExtra("tag")).equals(String.valueOf(child.getIntent().getStringExtra("tag")))) {
				code = req.requestCode;
			}
		}
		// Set by hand so that the following text, click and view calls read the caller's screen,
		// not the finished one.
		host.current = caller;
		Shadows.shadowOf(caller).callOnActivityResult(code, Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
		// Runs whatever the caller's onActivityResult posted to the main looper.
		host.idle();
	}

	private Map<String, Object> user(String phone) {
		// The server's row in the "users" table whose UserPhone equals the phone; the tests use it
		// to see what the app saved on the backend.
		return host.server.db.find("users", "UserPhone", phone);
	}

	/** Two photos in the device's gallery, as the system's media store lists them. */
	private void galleryPhoto() throws Exception {
		// Writes two 40×30 JPEGs into DCIM under the emulated external storage.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
		File file2 = new File(file.getParentFile(), "photo2.jpg");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file2);
		// Any query to the "media" authority gets these two rows. Values go in by position into
		// whatever projection the app asks for, so that projection must have exactly two columns,
		// with the folder first and the file path second, or MatrixCursor.addRow throws.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(p);
				c.addRow(new Object[] { "DCIM", file.getPath() });
				c.addRow(new Object[] { "DCIM", file2.getPath() });
				return c;
			}
			// The gallery only reads, so the other provider operations do nothing.
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	/** Picks the first photo of the gallery grid (after its camera cell). */
	private void pickFirstPhoto() {
		// Position 0 is the camera cell, so a count above 1 means at least one photo has been
		// listed.
		assertTrue(host.runUntil(5000, () -> ((GridView) host.view(R.id.grid)).getCount() > 1));
		// tapRow scrolls the grid to position 1, asserts that the cell can be seen and performs
		// the item click.
		host.tapRow(host.view(R.id.grid), 1);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void seeAndChangeMyProfile() throws Exception {
		Activity main = meTab();
		Activity info = open(R.id.img_edit);
		// Waits for the profile to be fetched from the server before checking the fields.
		assertTrue(host.runUntil(5000, () -> "张三".equals(host.text(R.id.txt_persname))));
		assertEquals("小区居民", host.text(R.id.tv_nicheng));
		assertEquals("13800000000", host.text(R.id.txt_persphone));

		open(R.id.tv_nicheng);
		// Two spaces must be refused. The toast is read right after the click, so the check has to
		// run synchronously, without a server call.
		host.type(R.id.edit_nickname, "  ");
		host.click(R.id.btn_right);
		assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_nickname, "老张");
		host.click(R.id.btn_right);
		// The nickname screen finishes with the new name, and backTo delivers it to the profile
		// screen, which then shows it.
		backTo(info);
		assertEquals("老张", host.text(R.id.tv_nicheng));
		// Proves that the name was also sent to the backend, not only shown.
		assertEquals("老张", user("13800000000").get("UserName"));

		// Registered before the picker opens, since the picker queries the media store as it
		// starts.
		galleryPhoto();
		open(R.id.cirimg_head);
		pickFirstPhoto();
		backTo(info);
		assertTrue(host.toastSays("头像更新成功！"));
		String head = (String) user("13800000000").get("HeadImg");
		// The failure message is the stored address, and it must point into the server's uploaded
		// files and end with the picked file's name.
		assertTrue(head, head.contains("/StandIn/Files/") && head.endsWith("photo.jpg"));
		// The new head shows, as fetched in the avatar's style ("/ys7" after its address).
		assertTrue(host.runUntil(5000, () -> Host.loaded(host.view(R.id.cirimg_head))));

		// Leaving the profile finishes it, and main, once it has the result, shows the new
		// nickname in its header.
		host.click(R.id.back_lay);
		backTo(main);
		assertEquals("老张", host.text(R.id.tv_username));
	}

	private boolean logIn(String phone, String password) {
		// Launched straight at the normal login type, with no splash in between. The method
		// returns false when MainActivity does not show within 5 s, as after a rejected password.
		host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra(LoginActivity.EXTRA_TYPE, LoginActivity.DIPLAY_TYPE_NORMAL));
		host.type(R.id.edit_phone, phone);
		host.type(R.id.edit_pwd, password);
		host.click(R.id.btn_login);
		return host.runUntilShown(5000, MainActivity.class) != null;
	}

	@Test
	public void changePasswordAfterwardsOnlyTheNewOneLogsIn() {
		meTab();
		open(R.id.img_edit);
		open(R.id.lay_pwd);
		// A wrong old password; the toast is checked at once, so the server's refusal must arrive
		// before the click returns.
		host.type(R.id.edit_pwd, "654321");
		host.type(R.id.edit_newpwd, "newpass1");
		host.type(R.id.edit_dnewpwd, "newpass1");
		host.click(R.id.btn_suer_pwd);
		assertEquals("密码不正确，您输入的旧密码不正确！", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_pwd, "123456");
		host.click(R.id.btn_suer_pwd);
		// After a successful change the app sends the user to log in again.
		assertNotNull(host.runUntilShown(5000, LoginActivity.class));
		assertEquals("newpass1", pref.getString("password"));
		// The old password must now be refused by the server, with a toast saying so, while the
		// new one logs in.
		assertFalse(logIn("13800000000", "123456"));
		assertTrue(host.toastSays("密码错误"));
		assertTrue(logIn("13800000000", "newpass1"));
	}

	/** The web view inside the app's TxWebView, where the page is shown. */
	private ShadowWebView web(int id) {
		// The app's TxWebView holds the real WebView as its first child, and the shadow exposes
		// the loaded URLs and the JavaScript interfaces.
		return Shadows.shadowOf((android.webkit.WebView) ((android.view.ViewGroup) host.view(id)).getChildAt(0));
	}

	/** The page's script calls the app's bridge, as a script in the page would. */
	private void script(Object bridge, String method, Object... args) throws Exception {
		// Every public method with that name is invoked with the same arguments. setAccessible
		// lets the reflective call go through even when the bridge's class is not public.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
		// Runs whatever the bridge method posted to the main looper.
		host.idle();
	}

	@Test
	public void myPublicationsPageAndItsPhotos() throws Exception {
		galleryPhoto();
		meTab();
		Activity publish = open(R.id.lay_fabu);
		// Waits until the page's bridge named "android" has been registered.
		assertTrue(host.runUntil(5000, () -> web(R.id.webview_mypublish).getJavascriptInterface("android") != null));
		ShadowWebView page = web(R.id.webview_mypublish);
		assertEquals(host.server.base() + "/AppWeb/page/House/myPublish.html?userId=1", page.getLastLoadedUrl());
		Object bridge = page.getJavascriptInterface("android");

		script(bridge, "getloginInfo");
		// The answer is a javascript: URL that passes the saved token and community "101", joined
		// by a comma, to loginInfoCallBack.
		assertEquals("javascript:loginInfoCallBack('" + pref.getString("token") + ",101')", page.getLastLoadedUrl());

		// The page asks for the album with the argument "3", and the wait lasts until the picker
		// screen is shown.
		script(bridge, "getonAlbum", "3");
		assertTrue(host.runUntil(5000, () -> host.current != publish));
		pickFirstPhoto();
		// Positions 1 and 2 pick both photos, and tapping preview ends the picker with its result.
		host.tapRow(host.view(R.id.grid), 2);
		host.click(R.id.preview);
		backTo(publish);
		// The callback joins the uploaded addresses with "|": photo.jpg comes first, and
		// photo2.jpg is last.
		assertTrue(host.runUntil(5000, () -> page.getLastLoadedUrl().contains("photo.jpg|http")));
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("photo2.jpg')"));
		// One uploaded file on the server for each picked photo.
		assertEquals(2, host.server.db.files.size());

		script(bridge, "getdelImgCallBack", 0);
		// Removing index 0 leaves exactly one address, photo2's; the [^|]* part of the pattern
		// fails if any separator remains.
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches("javascript:albumCallBack\\('http[^|]*photo2\\.jpg'\\)"));
	}

	@Test
	public void settingsLogOutForgetsTheLoginAndTheStartLeadsToLogin() {
		meTab();
		open(R.id.setting);
		host.click(R.id.btn_quit);
		// Logging out needs the confirming tap in the dialog that opens.
		host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tuichu));
		assertNotNull(host.runUntilShown(5000, LoginActivity.class));
		// Both the token and the password must be gone from the preferences.
		assertNull(pref.getString("token"));
		assertNull(pref.getString("password"));
		// A fresh start finds no saved login and ends on the login screen.
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, LoginActivity.class));
	}

	@Test
	public void aboutOffersTheNewerVersionAndDownloadsIt() throws Exception {
		meTab();
		open(R.id.lay_about);
		// The installed version is "1.0", and the server offers "1.1".
		assertEquals("1.0", host.text(R.id.txt_version));
		host.click(R.id.layou_version);
		// The offer dialog comes only after the server has answered, so the wait is for a dialog
		// that holds the update text.
		assertTrue(host.runUntil(5000, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_content) != null));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(R.id.umeng_update_content)).getText().toString().startsWith("1.1版本"));
		host.tap(offer.findViewById(R.id.umeng_update_id_ok));
		// The download is saved under external storage with the offered version in its file name.
		File apk = new File(Environment.getExternalStorageDirectory(), "wlife_1.1.apk");
		assertTrue(host.runUntil(8000, apk::exists));
		// The file must hold what the server serves for the installer, so a partial or empty
		// download fails.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("installer community_1.1.apk"));
	}

	@Test
	public void aboutSaysTheSameVersionIsTheLatest() {
		// The server's version row for this package is set to the installed "1.0" before the app
		// checks it.
		host.server.db.find("versions", "package", "com.wlife.community.android").put("VersionID", "1.0");
		meTab();
		open(R.id.lay_about);
		host.click(R.id.layou_version);
		assertTrue(host.toastSays("当前已是最新版本"));
	}

	@Test
	public void aboutSendsFeedback() {
		meTab();
		open(R.id.lay_about);
		open(R.id.layou_feedback);
		host.type(R.id.txt_cotent, "太短了");
		host.type(R.id.txt_phone, "13800000000");
		host.click(R.id.submit);
		// The three-character text is below the allowed length; the refusal toast is checked at
		// once.
		assertEquals("意见反馈的内容为10-200汉字", ShadowToast.getTextOfLatestToast());
		host.type(R.id.txt_cotent, "希望物业缴费能支持更多的支付方式");
		host.click(R.id.submit);
		assertTrue(host.toastSays("谢谢您的宝贵建议或意见，我们会尽快处理！"));
		// The server stores the feedback text under the key Massage.
		Map<String, Object> row = host.server.db.find("feedbacks", "UserPhone", "13800000000");
		assertEquals("希望物业缴费能支持更多的支付方式", row.get("Massage"));
	}

	/** What the stand-in serves at the address the screen's web view loaded. */
	private String served(int webViewId) throws Exception {
		android.webkit.WebView v = host.view(webViewId);
		// The address the web view loaded last; a plain URL fetch reads the page from the server.
		// For https this goes through the default socket factory, which the Host constructor set
		// to trust the server's certificate.
		String url = Shadows.shadowOf(v).getLastLoadedUrl();
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void aboutShowsTheProtocolsAndAboutUs() throws Exception {
		meTab();
		Activity about = open(R.id.lay_about);
		open(R.id.layou_protocal);
		assertEquals("用户服务协议", host.text(R.id.title));
		assertTrue(served(R.id.webview2).contains("用户注册协议"));
		// The protocol screen does not finish, so current is set back by hand, and open then
		// clicks on the about screen and waits to leave it.
		host.current = about;
		open(R.id.layou_kd_protocal);
		assertTrue(served(R.id.webview).contains("开店协议"));
		host.current = about;
		open(R.id.layou_about);
		assertTrue(served(R.id.webview3).contains("关于我们"));
	}

	@Test
	public void weChatSignInWithoutAccountBindsAPhoneThenSignsIn() {
		// With this package installed, the login screen offers WeChat sign-in.
		host.install("com.tencent.mm");
		Platform.setTestUser(Wechat.NAME, "wx-new-person", "新朋友", "m", "");
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, LoginActivity.class));
		host.click(R.id.img_weixin);
		host.click(R.id.img_weixin);
		assertNotNull(host.runUntilShown(5000, OutRegisterActivity.class));

		host.type(R.id.edit_out_mobile, "13955556666");
		host.click(R.id.btn_out_suer);
		assertNotNull(host.runUntilShown(5000, OutIsCheckCodeActivity.class));
		// The verification code is read from the server's codes map for this phone.
		host.type(R.id.edit_securitycode, host.server.db.codes.get("13955556666"));
		host.click(R.id.btn_out_ysuer);
		assertNotNull(host.runUntilShown(5000, OutPassWordActivity.class));
		host.type(R.id.edit_pwd, "wxpass1");
		host.click(R.id.btn_pwd_suer);
		assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		// The server bound the WeChat openid to the new account and set OutSystem to "1".
		assertEquals("wx-new-person", user("13955556666").get("WeChatOpenID"));
		assertEquals("1", user("13955556666").get("OutSystem"));

		// Clearing the community_preferences file wipes the saved login, so the next start ends on
		// the login screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("community_preferences", 0).edit().clear().commit();
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, LoginActivity.class));
		host.click(R.id.img_weixin);
		// The WeChat user now has an account, so signing in goes straight to choosing a city.
		assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		assertEquals(user("13955556666").get("Token"), pref.getString("token"));
		// The next start logs in by itself with what the third-party login saved.
		pref.save("token", null);
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, ChooseCityActivity.class));
		assertEquals(user("13955556666").get("Token"), pref.getString("token"));
	}
}
