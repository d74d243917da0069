/*
 * Adds an id, a name and a phone, each with a plain getter and setter, to whatever it inherits
 * from TZRVo.
 */
package com.bratetra.community.vo.property;

import com.bratetra.community.vo.TZRVo;

/**
 * A person living in the room (同住人).
 */
public class RoomPerson extends TZRVo {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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
}
