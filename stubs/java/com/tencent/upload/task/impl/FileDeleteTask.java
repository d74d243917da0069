package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.CommandTask;

/**
 * Stand-in for the Tencent cloud upload SDK: deleting a stored file. The stand-in store keeps its
 * files, so the UploadManager answers this command with {@link IListener#onFailure(int, String)}.
 */
public class FileDeleteTask extends CommandTask {

	/** Told, on the main thread, how the delete went. */
	public interface IListener {
		void onSuccess(Void result);

		void onFailure(int ret, String msg);
	}

	private final IListener listener;

	/**
	 * Keeps only the listener; the SDK uses fileId.
	 */
	public FileDeleteTask(String fileId, Const.FileType fileType, String bucket, IListener listener) {
		this.listener = listener;
	}

	public IListener getListener() {
		return listener;
	}

}
