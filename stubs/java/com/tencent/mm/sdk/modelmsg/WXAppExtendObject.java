package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK: app data carried by a message.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
	public String filePath;

}
