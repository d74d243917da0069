package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK: a message with its description and its media.
 */
public class WXMediaMessage {

	/** The media a message carries, e.g. {@link WXAppExtendObject}. */
	public interface IMediaObject {
	}

	public String description;
	public IMediaObject mediaObject;

}
