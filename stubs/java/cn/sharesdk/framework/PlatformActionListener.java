package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK framework: the answer to a platform action (sign-in, user info, share).
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);

}
