package com.tencent.upload;

/**
 * Stand-in for the Tencent cloud upload SDK: its named values.
 */
public class Const {

	/** The kind of file a manager or task deals with. */
	public enum FileType {
		Photo
	}

}
