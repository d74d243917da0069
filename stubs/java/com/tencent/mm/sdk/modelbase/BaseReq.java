package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK: a request between the app and WeChat.
 */
public abstract class BaseReq {

	public String openId;

	/** One of the ConstantsAPI.COMMAND_ values. */
	public abstract int getType();

}
