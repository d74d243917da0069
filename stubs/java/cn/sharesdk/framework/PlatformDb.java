package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK framework: what a platform knows of its signed-in user. Empty (apart
 * from the platform's name) until a sign-in has answered an identity.
 */
public class PlatformDb {

	private final String platformName;
	private final String token;
	private final String userId;
	private final String userName;
	private final String userGender;
	private final String userIcon;

	PlatformDb(String platformName, String token, String userId, String userName, String userGender,
			String userIcon) {
		this.platformName = platformName;
		this.token = token;
		this.userId = userId;
		this.userName = userName;
		this.userGender = userGender;
		this.userIcon = userIcon;
	}

	public String getPlatformNname() {
		return platformName;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserIcon() {
		return userIcon;
	}

}
