package com.bratetra.community;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.activity.SplashActivity;

import backend.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * The host that runs the app under Robolectric, for the start and the tests: it brings up the
 * backend stand-in, launches activities as Android would, runs the main looper while the app's
 * background work goes on, follows each activity the app starts, and reads or taps the screen.
 */
public class Host {

	public final StandInServer server;
	public Activity current;
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
	/** For an activity started for a result: the one that asked and its request code. */
	private final Map<Activity, Object[]> requests = new HashMap<Activity, Object[]>();

	public Host() {
		server = StandInServer.shared();
		server.reset();
		// The device trusts its server's certificate, as a phone trusts the one of the real backend.
		try {
			KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			trusted.load(null, null);
			trusted.setCertificateEntry("backend", server.certificate());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// The person using the app allows what it asks for.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CALL_PHONE);
	}

	/** Launches an activity by its intent, as the system would. */
	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(c);
		current = c.get();
		idle();
		return c.get();
	}

	/** Takes a finished activity down, as the system does after it leaves the screen. */
	public void destroy(Activity a) {
		for (ActivityController<? extends Activity> c : controllers) {
			if (c.get() == a) {
				c.pause().stop().destroy();
			}
		}
	}

	/**
	 * Starts the app as a resident who logged in and chose a community before, and lets it run to
	 * the main screen; returns it, or null when the app doesn't get there.
	 */
	public MainActivity startAtHome(String phone, String password, String communityId) {
		PreferencesUtil pref = new PreferencesUtil(RuntimeEnvironment.getApplication());
		pref.save("userphone", phone);
		pref.save("password", password);
		pref.save("xqID", communityId);
		launch(SplashActivity.class);
		return runUntilShown(8000, MainActivity.class);
	}

	/** The phone has this app installed (the login screen offers a third-party sign-in only then). */
	public void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
	}

	public <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Runs what is queued on the main looper now. */
	public void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the app run for up to the given time, following every activity it starts, until the
	 * condition holds; returns whether it did.
	 */
	public boolean runUntil(long millis, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The app's clock moves on with the real one, so its frames are drawn and its delayed
			// work runs.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			follow();
			try {
				if (condition.call()) {
					return true;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets the app run until the screen shows the activity of this class. */
	public <T extends Activity> T runUntilShown(long millis, final Class<T> cls) {
		return runUntil(millis, () -> cls.isInstance(current) && !current.isFinishing()) ? cls.cast(current) : null;
	}

	/**
	 * Starts the activity that the current one asked for, if any; when the current one has finished,
	 * goes back to the one below it and hands it the result it asked for.
	 */
	@SuppressWarnings("unchecked")
	public void follow() {
		if (current == null) {
			return;
		}
		ShadowActivity.IntentForResult forResult = Shadows.shadowOf(current).getNextStartedActivityForResult();
		Intent next = Shadows.shadowOf(current).getNextStartedActivity();
		if (next == null) {
			next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next != null && next.getComponent() != null) {
			try {
				Activity from = current;
				launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
				if (forResult != null) {
					requests.put(current, new Object[] { from, forResult.requestCode });
				}
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		} else if (current.isFinishing()) {
			Activity done = current;
			for (int i = controllers.size() - 1; i >= 0; i--) {
				Activity a = controllers.get(i).get();
				if (!a.isFinishing()) {
					current = a;
					break;
				}
			}
			Object[] request = requests.remove(done);
			if (request != null && current == request[0]) {
				ReflectionHelpers.callInstanceMethod(Activity.class, current, "onActivityResult",
						ClassParameter.from(int.class, request[1]),
						ClassParameter.from(int.class, Shadows.shadowOf(done).getResultCode()),
						ClassParameter.from(Intent.class, Shadows.shadowOf(done).getResultIntent()));
				idle();
			}
		}
	}

	/** The view of this id that the screen shows, else the first of this id (a hidden tab may hold one). */
	@SuppressWarnings("unchecked")
	public <V extends View> V view(int id) {
		View shown = shown(current.getWindow().getDecorView(), id);
		return shown != null ? (V) shown : current.findViewById(id);
	}

	private static View shown(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/** The text of this view of the current screen; "" when the screen has no such view. */
	public String text(int id) {
		TextView v = view(id);
		return v == null ? "" : v.getText().toString();
	}

	/** Lets the app run until its latest toast says this. */
	public boolean toastSays(String text) {
		return runUntil(5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The texts of a view and all views inside it, each followed by "|". */
	public static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	public void click(int id) {
		tap(view(id));
	}

	/**
	 * Taps a view as a person would: it scrolls into sight first, and a view that is not shown, has
	 * no size or shows nothing can't be tapped.
	 */
	public void tap(View v) {
		assertTrue("no view to tap", v != null);
		assertTrue("a person can't see " + name(v) + " to tap it", scrollToSee(v));
		v.performClick();
		idle();
	}

	/** Scrolls the view into sight, as a person would, and lets the screen settle; whether it is seen. */
	private boolean scrollToSee(View v) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		for (int i = 0; i < 50 && !seen(v); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The screen is drawn, as a device draws it: a pager or a list scrolls only while drawn.
			v.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		}
		return seen(v);
	}

	/** Whether a person sees the view: shown on the screen with a size, and showing something. */
	public static boolean seen(View v) {
		Rect r = new Rect();
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(r) || r.isEmpty()) {
			return false;
		}
		if (v instanceof ImageView && v.getBackground() == null) {
			return ((ImageView) v).getDrawable() != null;
		}
		if (v instanceof TextView && v.getBackground() == null) {
			TextView t = (TextView) v;
			Drawable[] d = t.getCompoundDrawables();
			return t.getText().length() > 0 || t.getHint() != null && t.getHint().length() > 0 || d[0] != null || d[1] != null
					|| d[2] != null || d[3] != null;
		}
		return true;
	}

	/**
	 * Whether the image view shows a fetched picture, not a placeholder of the app's own (a drawable
	 * made from no resource: its id is -1, or 0 under native graphics).
	 */
	public static boolean loaded(ImageView v) {
		return v.getDrawable() != null && Shadows.shadowOf(v.getDrawable()).getCreatedFromResId() <= 0;
	}

	/** The row of the list at this position as the screen shows it, after scrolling the list to it. */
	public View row(AdapterView<?> list, int position) {
		assertTrue("a person can't see the list " + name(list), scrollToSee(list));
		for (int i = 0; i < 25 && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()
				|| list.isLayoutRequested()); i++) {
			list.setSelection(position);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertTrue("row " + position + " of " + name(list) + " is not on the screen", row != null);
		return row;
	}

	/** Taps the row of the list at this position, as a person would. */
	public void tapRow(AdapterView<?> list, int position) {
		View row = row(list, position);
		assertTrue("a person can't see row " + position + " of " + name(list), scrollToSee(row));
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The texts, hints and controls of the current screen, one per line, after its activity's name. */
	public String screen() {
		StringBuilder sb = new StringBuilder(current.getClass().getName()).append('\n');
		dump(current.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private void dump(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String kind = v instanceof EditText ? "field" : v instanceof Button || v.isClickable() ? "button" : "text";
			String text = t.getText().length() > 0 ? t.getText().toString()
					: t.getHint() != null ? "(" + t.getHint() + ")" : "";
			if (text.length() > 0 || !"text".equals(kind)) {
				sb.append("  ").append(kind).append(' ').append(name(v)).append(": ").append(text).append('\n');
			}
		} else if (v.isClickable() && v.getId() != View.NO_ID) {
			sb.append("  control ").append(name(v)).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), sb);
			}
		}
	}

	private static String name(View v) {
		try {
			return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "#" + v.getId();
		}
	}
}
