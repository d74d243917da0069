package com.bratetra.community;

import com.bratetra.community.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric is its host. Starts the backend stand-in, launches the
 * launcher activity (SplashActivity, with CustomerApplication made from the manifest), lets the
 * app's own flow run until it settles and prints the screen it lands on.
 * Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Runs this class through JUnit, prints each failure's trace, and exits 0 only when every test
	 * passed.
	 */
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(AppStart.class);
		for (org.junit.runner.notification.Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Host host = new Host();
		host.launch(SplashActivity.class);
		String last = "";
		long settledSince = System.currentTimeMillis();
		long end = System.currentTimeMillis() + 20000;
		// Stops after 20 s in all, or once the screen text has stayed the same for 5 s.
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - settledSince < 5000) {
			// The condition never holds, so each pass just lets the app run for up to 200 ms.
			host.runUntil(200, () -> false);
			String now = host.screen();
			if (!now.equals(last)) {
				last = now;
				settledSince = System.currentTimeMillis();
			}
		}
		System.out.println("=== the app settled on:\n" + last);
	}
}
