package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat open SDK: WeChat's answer to a request.
 */
public abstract class BaseResp {

	/** The outcome codes in {@link #errCode}. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String openId;

	/** One of the ConstantsAPI.COMMAND_ values. */
	public abstract int getType();

}
