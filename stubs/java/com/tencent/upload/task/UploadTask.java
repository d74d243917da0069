package com.tencent.upload.task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Tencent cloud upload SDK: one file to upload, with the listener told how it
 * goes. The UploadManager sends it and keeps its state.
 */
public abstract class UploadTask implements ITask {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final int taskId = NEXT_ID.getAndIncrement();
	private final String filePath;
	private final IUploadTaskListener listener;
	private String fileId;
	private volatile TaskState state = TaskState.WAITING;

	protected UploadTask(String filePath, IUploadTaskListener listener) {
		this.filePath = filePath;
		this.listener = listener;
	}

	public int getTaskId() {
		return taskId;
	}

	public TaskState getTaskState() {
		return state;
	}

	/** Set by the UploadManager as the upload goes on. */
	public void setTaskState(TaskState state) {
		this.state = state;
	}

	public String getFilePath() {
		return filePath;
	}

	public IUploadTaskListener getListener() {
		return listener;
	}

	/** The store's folder for the file; the stand-in store has one folder. */
	public void setBucket(String bucket) {
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/** The signature for the store; the stand-in store asks for none. */
	public void setAuth(String auth) {
	}

}
