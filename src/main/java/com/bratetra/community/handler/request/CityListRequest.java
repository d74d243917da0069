/*
 * Builds the city, district and community queries sent to the server. Each goes out as a simple
 * POST through GetResResult, and the response text is returned to the caller unchanged. Parameters
 * travel in a string map. The community queries share communityParams, which always adds the city
 * and coordinates and adds a community name only when one is given.
 */
package com.bratetra.community.handler.request;

import com.bratetra.community.conf.Constant;
import com.bratetra.community.net.BaseRequest;
import com.bratetra.community.net.GetResResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市、区县与小区的查询请求（选城市、小区可在登录前进行，故不带token）
 */
public class CityListRequest implements BaseRequest {

	/**
	 * 已开通的省、市、区三级列表
	 */
	public String getCityList() throws Exception {
		return GetResResult.getResForPostSimple(Constant.Url.GetCityList, null, false);
	}

	/**
	 * 全部城市（按拼音首字母分组）及热门城市
	 */
	public String getAllCityList() throws Exception {
		return GetResResult.getResForPostSimple(Constant.Url.GetAllCityName, null, false);
	}

	/**
	 * 根据名称定位城市
	 */
	public String getSelecCity(String cityName) throws Exception {
		// cityName is the only field, and its key must match the name the server reads.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityName", cityName);
		return GetResResult.getResForPostSimple(Constant.Url.SelectCity, map, false);
	}

	/**
	 * 按输入的文字模糊查询城市
	 */
	public String getSrechCity(String cityName) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityName", cityName);
		return GetResResult.getResForPostSimple(Constant.Url.SelecCity, map, false);
	}

	/**
	 * 城市中的小区，离给定位置近的在前
	 */
	public String getcommunity(String cityName, String lat, String lng) throws Exception {
		// Passing null as the community name makes communityParams leave that key out.
		return GetResResult.getResForPostSimple(Constant.Url.GETCOMMUNITY, communityParams(cityName, null, lat, lng),
				false);
	}

	/**
	 * 城市中已开通物业服务的小区
	 */
	public String getcommunityExt(String cityName, String lat, String lng) throws Exception {
		return GetResResult.getResForPostSimple(Constant.Url.GETCOMMUNITY_KT,
				communityParams(cityName, null, lat, lng), false);
	}

	/**
	 * 城市中的所有小区，与getcommunity是同一个请求
	 */
	public String ComForCity(String cityName, String lat, String lng) throws Exception {
		return getcommunity(cityName, lat, lng);
	}

	/**
	 * 按城市和小区名称查找小区
	 */
	public String comForCityanDis(String cityName, String communityName, String lat, String lng)
			throws Exception {
		return GetResResult.getResForPostSimple(Constant.Url.GETCOMMUNITY,
				communityParams(cityName, communityName, lat, lng), false);
	}

	private Map<String, String> communityParams(String cityName, String communityName, String lat, String lng) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityName", cityName);
		// A null name leaves the key out entirely, so getcommunity and comForCityanDis send the
		// same request to GETCOMMUNITY except for this one field.
		if (communityName != null) {
			map.put("communityName", communityName);
		}
		// lat and lng are put even when they are null, which HashMap accepts as values.
		map.put("lat", lat);
		map.put("lng", lng);
		return map;
	}
}
