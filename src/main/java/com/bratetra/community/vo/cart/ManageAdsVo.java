/*
 * One delivery address: its id, the recipient's name and phone, the street text, a province, city
 * and county that each come with a paired id, and a default flag. Every field is a string stored
 * as given, with no checks.
 */
package com.bratetra.community.vo.cart;

import java.io.Serializable;

public class ManageAdsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	private String addressDef;
	private String province;
	private String provinceID;
	private String city;
	private String cityID;
	private String county;
	private String countyID;
	/**
	 * A string, so the default state is told by its text, not by a boolean.
	 */
	private String isDefault;

	/**
	 * The accessors are named getID and setID, so bean tools map them to a property called ID, not
	 * id.
	 */
	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddressDef() {
		return addressDef;
	}

	public void setAddressDef(String addressDef) {
		this.addressDef = addressDef;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getCountyID() {
		return countyID;
	}

	public void setCountyID(String countyID) {
		this.countyID = countyID;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
