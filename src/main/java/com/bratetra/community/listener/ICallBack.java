package com.bratetra.community.listener;

/**
 * 
 * 类说明： 回调接口。
 */
public interface ICallBack {

	/**
	 * Codes 0 to 5 are passed as the type argument of onError.
	 */
	public static final int ERROR_INVALID_PARAMS = 0; // 无效数据 默认为0
	public static final int ERROR_NETWORK_ERROR = 1; // 网络连接错误 为1
	public static final int ERROR_TIME_OUT = 2; // 请求数据超时 为2
	public static final int ERROR_PARAM_ERR = 3; // 参数错误 为3
	public static final int ERROR_NO_EXIST_SDCARD = 4;// 无sd卡
	public static final int ERROR_SERVER_ERR = 5;// 服务器出错

	/**
	 * Number and meaning of the params depend on the individual request.
	 */
	public void onSuccess(Object... params);

	public void onError(int type, String errorString);

	public void onProgress(int Progress);
}
