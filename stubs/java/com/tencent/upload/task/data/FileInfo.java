package com.tencent.upload.task.data;

/**
 * Stand-in for the Tencent cloud upload SDK: a stored file, as an upload answers it.
 */
public class FileInfo {

	/** The id the task gave the file. */
	public String fileId;
	/** Where the stored file can be fetched. */
	public String url;

}
