package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK: the app's line to WeChat.
 */
public interface IWXAPI {

	/** Whether the app is now known to WeChat. */
	boolean registerApp(String appId);

	/** Whether the request reached WeChat. */
	boolean sendReq(BaseReq req);

}
