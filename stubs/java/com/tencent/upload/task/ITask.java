package com.tencent.upload.task;

/**
 * Stand-in for the Tencent cloud upload SDK: a task sent through the UploadManager, and the states
 * an upload passes through.
 */
public interface ITask {

	enum TaskState {
		/** Handed to the manager, not sending yet. */
		WAITING,
		SENDING,
		PAUSE,
		CANCEL,
		FAILED,
		SUCCEED
	}

}
