/*
 * Pairs a name with a telephone number, both strings stored and returned exactly as set, so any
 * formatting of the number is kept.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class RuhPhoneVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
