/*
 * Checks the sign-in jobs through the app's own screens, with host.server answering requests. It
 * covers starting from the splash screen with and without a saved login, logging in with a
 * password, and registering or resetting a password with the code the server keeps in db.codes. It
 * also covers signing in through WeChat or QQ. A login counts as successful when
 * ChooseCityActivity opens, and PreferencesUtil reads back what the app saved. Third-party
 * sign-ins use a Platform test user set by the test.
 */
package com.bratetra.community;

import android.content.Intent;
import android.widget.CheckBox;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.ForgetPwdActivity;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.activity.OutRegisterActivity;
import com.bratetra.community.ui.activity.RegisterActivity;
import com.bratetra.community.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in jobs, through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private Host host;
	/**
	 * Reads back the preference values the app saves, such as userphone, password and token.
	 */
	private PreferencesUtil pref;

	@Before
	public void setUp() {
		host = new Host();
		pref = new PreferencesUtil(RuntimeEnvironment.getApplication());
		// Tests set Platform test users, so that state is cleared before each one.
		Platform.clearTestState();
	}

	private void clearSavedLogin() {
		// commit writes synchronously, so the next screen starts with no saved phone, password or
		// token.
		RuntimeEnvironment.getApplication().getSharedPreferences("community_preferences", 0).edit().clear().commit();
	}

	private LoginActivity loginScreen() {
		return host.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra(LoginActivity.EXTRA_TYPE, LoginActivity.DIPLAY_TYPE_NORMAL));
	}

	private boolean logIn(String phone, String password) {
		loginScreen();
		host.type(R.id.edit_phone, phone);
		host.type(R.id.edit_pwd, password);
		host.click(R.id.btn_login);
		// True only if ChooseCityActivity opens within five seconds, so a refused login takes that
		// long to report false.
		return host.runUntilShown(5000, ChooseCityActivity.class) != null;
	}

	@Test
	public void startWithoutLoginLeadsToLogin() {
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, LoginActivity.class));
	}

	@Test
	public void startWithSavedLoginLogsInAndChoosesCity() {
		pref.save("userphone", "13800000000");
		pref.save("password", "123456");
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, ChooseCityActivity.class));
		// The splash screen logs in with the saved phone and password, and the token from that
		// reply is saved.
		assertNotNull(pref.getString("token"));
	}

	@Test
	public void logInSavesTheUser() {
		assertTrue(logIn("13800000000", "123456"));
		assertEquals("13800000000", pref.getString("userphone"));
		assertEquals("123456", pref.getString("password"));
		// The saved token is the one the server holds for that user.
		assertEquals(host.server.db.find("users", "UserPhone", "13800000000").get("Token"), pref.getString("token"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyPhoneTheAppsPrompt() {
		assertTrue(!logIn("13800000000", "wrong-pw"));
		// The toast carries the server's refusal message, and no token is saved.
		assertTrue(host.toastSays("密码错误"));
		assertNull(pref.getString("token"));
		// The failed attempt leaves the login screen current, so the empty phone is caught by the
		// app's own check.
		host.type(R.id.edit_phone, "");
		host.click(R.id.btn_login);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerThenLogIn() {
		host.launch(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", "1"));
		host.type(R.id.edit_mobile, "13912345678");
		host.click(R.id.btn_sendyzhma);
		assertTrue(host.runUntil(5000, () -> host.server.db.codes.get("13912345678") != null));
		// The code is read from what the server sent, the only place it is kept.
		host.type(R.id.edit_securitycode, host.server.db.codes.get("13912345678"));
		host.type(R.id.edit_rpwd, "abc12345");
		((CheckBox) host.view(R.id.ckb_agree)).setChecked(true);
		host.click(R.id.btn_suer);
		assertNotNull(host.runUntilShown(5000, ChooseCityActivity.class));
		// Cleared so the login below relies only on the typed credentials of the new account.
		clearSavedLogin();
		assertTrue(logIn("13912345678", "abc12345"));
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		host.launch(ForgetPwdActivity.class);
		host.type(R.id.edit_fmobile, "13800000000");
		host.click(R.id.btn_f_sendyzhma);
		assertTrue(host.runUntil(5000, () -> host.server.db.codes.get("13800000000") != null));
		host.type(R.id.edit_fcheckcode, host.server.db.codes.get("13800000000"));
		host.type(R.id.edit_newpwd, "newpass1");
		host.click(R.id.btn_fsuer);
		// Leaving the reset screen marks the reset as done.
		assertTrue(host.runUntil(5000, () -> !(host.current instanceof ForgetPwdActivity)));
		clearSavedLogin();
		// After the reset the old password is refused and the new one works.
		assertTrue(!logIn("13800000000", "123456"));
		assertTrue(logIn("13800000000", "newpass1"));
	}

	@Test
	public void weChatSignInOfAnUnknownIdentityLeadsToBindingAPhone() {
		host.install("com.tencent.mm");
		loginScreen();
		host.click(R.id.img_weixin);
		// Before a test user is set, the tap keeps the login screen.
		assertTrue(host.current instanceof LoginActivity);
		Platform.setTestUser(Wechat.NAME, "wx-new-person", "新朋友", "m", "");
		// The first tap authorizes, as the code's listener does nothing more; the next one signs in.
		host.click(R.id.img_weixin);
		host.click(R.id.img_weixin);
		assertNotNull(host.runUntilShown(5000, OutRegisterActivity.class));
	}

	@Test
	public void qqSignInLeadsToBindingAPhone() {
		// The login screen shows the QQ button only when QQ is installed.
		host.install("com.tencent.mobileqq");
		loginScreen();
		Platform.setTestUser(QQ.NAME, "qq-new-person", "新朋友", "m", "");
		host.click(R.id.img_qq);
		assertNotNull(host.runUntilShown(5000, OutRegisterActivity.class));
		// The bind screen gets the outside system through outSystem, "3" for QQ.
		assertEquals("3", host.current.getIntent().getStringExtra("outSystem"));
	}
}
