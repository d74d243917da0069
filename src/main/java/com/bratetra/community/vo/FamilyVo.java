/*
 * Describes one home: its name, an address with separate province, city and area parts, a home
 * image, a list of family services and a list of home images. The strings are stored as given.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.List;

public class FamilyVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String homeName;
	private String address;
	private String city;
	private String area;
	private String province;
	private String homeImage;
	/**
	 * Both lists start null until their setters run, so readers have to handle a missing list.
	 */
	private List<FamilyServiceVo> familyServiceVoList;
	private List<O2OHomeImageVo> o2OHomeImageList;

	public void setId(String id) {
		this.id = id;
	}

	public String getHomeName() {
		return homeName;
	}

	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setHomeImage(String homeImage) {
		this.homeImage = homeImage;
	}

	public List<FamilyServiceVo> getFamilyServiceVoList() {
		return familyServiceVoList;
	}

	/**
	 * Keeps the list that is passed in, not a copy, so later changes the caller makes to it show
	 * through the getter.
	 */
	public void setFamilyServiceVoList(List<FamilyServiceVo> familyServiceVoList) {
		this.familyServiceVoList = familyServiceVoList;
	}

	public List<O2OHomeImageVo> getO2OHomeImageList() {
		return o2OHomeImageList;
	}

	public void setO2OHomeImageList(List<O2OHomeImageVo> o2OHomeImageList) {
		this.o2OHomeImageList = o2OHomeImageList;
	}
}
