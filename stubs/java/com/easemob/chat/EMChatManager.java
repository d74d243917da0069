package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for the Easemob chat SDK: there is no chat server here, so a login can't succeed. It is
 * answered at once, on the calling thread, through {@link EMCallBack#onError(int, String)}.
 */
public class EMChatManager {

	/** The stand-in's own code for "no chat server". */
	public static final int ERROR_NO_SERVER = -1;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String userName, String password, EMCallBack callback) {
		if (callback != null) {
			callback.onError(ERROR_NO_SERVER, "no chat server");
		}
	}

	/** Nobody is logged in to a chat server here, so logging out has nothing to undo. */
	public void logout(EMCallBack callback) {
		if (callback != null) {
			callback.onSuccess();
		}
	}

}
