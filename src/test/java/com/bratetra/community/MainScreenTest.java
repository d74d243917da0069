package com.bratetra.community;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen and the choice of city and community, from the start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private Host host;
	private PreferencesUtil pref;

	@Before
	public void setUp() {
		host = new Host();
		pref = new PreferencesUtil(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startWithSavedLoginAndCommunityShowsTheHome() {
		pref.save("userphone", "13800000000");
		pref.save("password", "123456");
		pref.save("xqID", "101");
		host.launch(SplashActivity.class);
		assertNotNull(host.runUntilShown(8000, MainActivity.class));
		host.runUntil(3000, () -> false);
		System.out.println(host.screen());
		assertTrue(host.screen().length() > 0);
	}
}
