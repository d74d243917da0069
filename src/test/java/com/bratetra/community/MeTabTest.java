package com.bratetra.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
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

/** The "me" tab's own screens, from the start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

	private Host host;
	private PreferencesUtil pref;
	private final List<ShadowActivity.IntentForResult> requests = new ArrayList<ShadowActivity.IntentForResult>();

	@Before
	public void setUp() {
		host = new Host();
		pref = new PreferencesUtil(RuntimeEnvironment.getApplication());
		Platform.clearTestState();
	}

	/** Starts the app with the saved login and community and opens the "me" tab. */
	private Activity meTab() {
		pref.save("userphone", "13800000000");
		pref.save("password", "123456");
		pref.save("xqID", "101");
		host.launch(SplashActivity.class);
		Activity main = host.runUntilShown(8000, MainActivity.class);
		assertNotNull(main);
		host.click(R.id.tab_me);
		assertTrue(host.runUntil(5000, () -> text(R.id.tv_username).length() > 0 && !"未登录".equals(text(R.id.tv_username))));
		return main;
	}

	/** Taps and waits for the next screen the app opens. */
	private Activity open(int id) {
		Activity from = host.current;
		host.click(id);
		assertTrue(host.runUntil(5000, () -> host.current != from));
		return host.current;
	}

	/** The screen that finished with a result gives it to the one that asked for it, as Android does. */
	private void backTo(Activity caller) {
		Activity child = host.current;
		assertTrue(host.runUntil(5000, child::isFinishing));
		List<ShadowActivity.IntentForResult> popped = new ArrayList<ShadowActivity.IntentForResult>();
		ShadowActivity.IntentForResult r;
		while ((r = Shadows.shadowOf(caller).getNextStartedActivityForResult()) != null) {
			popped.add(0, r);
		}
		requests.addAll(popped);
		int code = -1;
		for (ShadowActivity.IntentForResult req : requests) {
			if (req.intent.filterEquals(child.getIntent())
					&& String.valueOf(req.intent.getStringExtra("tag")).equals(String.valueOf(child.getIntent().getStringExtra("tag")))) {
				code = req.requestCode;
			}
		}
		host.current = caller;
		Shadows.shadowOf(caller).callOnActivityResult(code, Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
		host.idle();
	}

	private String text(int id) {
		TextView v = host.view(id);
		return v == null ? "" : v.getText().toString();
	}

	private boolean toastSays(final String text) {
		return host.runUntil(5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Map<String, Object> user(String phone) {
		return host.server.db.find("users", "UserPhone", phone);
	}

	/** A photo in the device's gallery, as the system's media store lists it. */
	private String galleryPhoto() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(p);
				c.addRow(new Object[] { "DCIM", file.getPath() });
				return c;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		return file.getPath();
	}

	/** Picks the first photo of the gallery grid (after its camera cell). */
	private void pickFirstPhoto() {
		assertTrue(host.runUntil(5000, () -> ((GridView) host.view(R.id.grid)).getCount() > 1));
		GridView grid = host.view(R.id.grid);
		grid.performItemClick(null, 1, 1);
		host.idle();
	}

	@Test
	public void seeAndChangeMyProfile() throws Exception {
		meTab();
		Activity info = open(R.id.img_edit);
		assertTrue(host.runUntil(5000, () -> "张三".equals(text(R.id.txt_persname))));
		assertEquals("小区居民", text(R.id.tv_nicheng));
		assertEquals("13800000000", text(R.id.txt_persphone));

		open(R.id.tv_nicheng);
		host.type(R.id.edit_nickname, "  ");
		host.click(R.id.btn_right);
		assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
		host.type(R.id.edit_nickname, "老张");
		host.click(R.id.btn_right);
		backTo(info);
		assertEquals("老张", text(R.id.tv_nicheng));
		assertEquals("老张", user("13800000000").get("UserName"));

		String photo = galleryPhoto();
		open(R.id.cirimg_head);
		pickFirstPhoto();
		backTo(info);
		assertTrue(toastSays("头像更新成功！"));
		String head = (String) user("13800000000").get("HeadImg");
		assertTrue(head, head.contains("/StandIn/Files/") && head.endsWith("photo.jpg"));
		assertTrue(photo.length() > 0);
	}
}
