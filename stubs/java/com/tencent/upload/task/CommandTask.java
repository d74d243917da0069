package com.tencent.upload.task;

/**
 * Stand-in for the Tencent cloud upload SDK: a command on stored files (e.g. a delete), sent
 * through UploadManager.sendCommand.
 */
public abstract class CommandTask implements ITask {

	/** The signature for the store; the stand-in store asks for none. */
	public void setAuth(String auth) {
	}

}
