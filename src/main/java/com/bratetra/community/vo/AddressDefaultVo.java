/*
 * Holds a contact name, a phone number and one default address, each a plain string that is set
 * and read back unchanged.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class AddressDefaultVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	/**
	 * Stored as one string, not split into province, city or county parts.
	 */
	private String addressDefault;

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

	public String getAddressDefault() {
		return addressDefault;
	}

	public void setAddressDefault(String addressDefault) {
		this.addressDefault = addressDefault;
	}
}
