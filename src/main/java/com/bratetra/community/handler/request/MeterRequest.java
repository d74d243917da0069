/*
 * Asks the server for one page of the user's meter readings, with the page size fixed by
 * Constant.Default.pageSize.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 抄表记录请求
 */
public class MeterRequest implements BaseRequest {

	/**
	 * 我的抄表记录
	 *
	 * @param page  页码
	 * @param token 用户token
	 */
	public String getMeterDataList(int page, String token) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		// Numbers are sent as strings; for example, page 2 becomes "2".
		map.put("PageNum", page + "");
		map.put("PageSize", Constant.Default.pageSize + "");
		return GetResResult.getResForPostSimple(Constant.Url.MeterDataList, map, token);
	}
}
