/*
 * Holds two lists of CityListVo records: the full city list and the hot cities. Each list starts
 * as an empty ArrayList, so the getters return an empty list rather than null until a setter
 * passes null.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市
 *
 */
public class AllCityVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<CityListVo> cityList = new ArrayList<>();
	private List<CityListVo> hotCity = new ArrayList<>();
	public List<CityListVo> getCityList() {
		return cityList;
	}
	public void setCityList(List<CityListVo> cityList) {
		this.cityList = cityList;
	}
	public List<CityListVo> getHotCity() {
		return hotCity;
	}
	public void setHotCity(List<CityListVo> hotCity) {
		this.hotCity = hotCity;
	}
	
	
}
