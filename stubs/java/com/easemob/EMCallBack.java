package com.easemob;

/**
 * Stand-in for the Easemob chat SDK: the answer to a chat call such as a login.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);

}
