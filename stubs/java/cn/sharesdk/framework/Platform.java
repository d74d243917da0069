package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ShareSDK framework: one third-party platform (WeChat, QQ, Weibo ...). There is no
 * such service here. Every answer goes to the action listener at once, on the calling thread:
 * <ul>
 * <li>{@link #share(ShareParams)} keeps what it was given in {@link #lastShareParams} and
 * {@link #lastSharePlatform} and reports completion;</li>
 * <li>{@link #authorize()} and {@link #showUser(String)} answer an identity only when a test has
 * set one for this platform through {@link #setTestUser}; otherwise they report an error.</li>
 * </ul>
 */
public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** Test-only reading: the parameters of the last share, on any platform (null before one). */
	public static volatile ShareParams lastShareParams;
	/** Test-only reading: the name of the platform the last share went to (null before one). */
	public static volatile String lastSharePlatform;

	/** Identities set by tests, by platform name: token, user id, name, gender, icon. */
	private static final Map<String, String[]> testUsers = new HashMap<String, String[]>();
	/** Platforms whose sign-in has answered an identity and was not removed since. */
	private static final Set<String> signedIn = new HashSet<String>();

	/**
	 * Test-only: the identity that the named platform (e.g. Wechat.NAME) answers to a sign-in from
	 * now on.
	 */
	public static synchronized void setTestUser(String platformName, String userId, String userName,
			String userGender, String userIcon) {
		testUsers.put(platformName, new String[] { "token-" + platformName + "-" + userId, userId,
				userName, userGender, userIcon });
	}

	/**
	 * Test-only: forget every identity set by {@link #setTestUser}, every sign-in and the last share.
	 */
	public static synchronized void clearTestState() {
		testUsers.clear();
		signedIn.clear();
		lastShareParams = null;
		lastSharePlatform = null;
	}

	private static synchronized String[] testUser(String platformName) {
		return testUsers.get(platformName);
	}

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Whether to use the platform's own app for sign-in; the stand-in has none either way. */
	public void SSOSetting(boolean disable) {
	}

	public boolean isAuthValid() {
		synchronized (Platform.class) {
			return signedIn.contains(name) && testUsers.containsKey(name);
		}
	}

	public PlatformDb getDb() {
		String[] u = isAuthValid() ? testUser(name) : null;
		if (u == null) {
			return new PlatformDb(name, null, null, null, null, null);
		}
		return new PlatformDb(name, u[0], u[1], u[2], u[3], u[4]);
	}

	/** Forgets this platform's sign-in. */
	public void removeAccount(boolean removeCookie) {
		synchronized (Platform.class) {
			signedIn.remove(name);
		}
	}

	public void authorize() {
		if (signIn(ACTION_AUTHORIZING) && listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	/** Signs in if needed and answers the user's details (the account argument is not used). */
	public void showUser(String account) {
		if (signIn(ACTION_USER_INFOR) && listener != null) {
			PlatformDb db = getDb();
			HashMap<String, Object> res = new HashMap<String, Object>();
			res.put("userId", db.getUserId());
			res.put("userName", db.getUserName());
			res.put("userGender", db.getUserGender());
			res.put("userIcon", db.getUserIcon());
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	/** True when a test identity is set; otherwise reports the error and answers false. */
	private boolean signIn(int action) {
		synchronized (Platform.class) {
			if (testUsers.containsKey(name)) {
				signedIn.add(name);
				return true;
			}
		}
		if (listener != null) {
			listener.onError(this, action, new Throwable("no " + name + " account can sign in here"));
		}
		return false;
	}

	/** Keeps what is shared for tests to read and reports completion. */
	public void share(ShareParams params) {
		lastShareParams = params;
		lastSharePlatform = name;
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** What one share carries. */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String imageUrl;
		private String[] imageArray;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageArray(String[] imageArray) {
			this.imageArray = imageArray;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

}
