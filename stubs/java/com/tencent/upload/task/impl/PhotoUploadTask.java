package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

/**
 * Stand-in for the Tencent cloud upload SDK: the upload of one photo file.
 */
public class PhotoUploadTask extends UploadTask {

	public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
		super(filePath, listener);
	}

}
