/*
 * Serializable holder of the four strings that a room certification carries: a room id, a name, an
 * identity and a phone. Each field is read and written only through its plain getter and setter.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class RoomCertificationVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roomId;
	private String name;
	private String identity;
	private String phone;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
