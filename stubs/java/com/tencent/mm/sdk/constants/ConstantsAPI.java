package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat open SDK: the kinds of request and response that pass between the app
 * and WeChat (the stand-in's own numbering).
 */
public interface ConstantsAPI {

	int COMMAND_SENDAUTH = 1;
	int COMMAND_SHOWMESSAGE_FROM_WX = 4;
	int COMMAND_PAY_BY_WX = 5;
	int COMMAND_LAUNCH_BY_WX = 6;

}
