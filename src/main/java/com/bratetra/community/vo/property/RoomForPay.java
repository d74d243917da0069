/*
 * Serializable pair of a room id and a room name, read and written through plain accessors whose
 * names keep the field's capital "ID".
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class RoomForPay implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roomID;
	private String roomName;

	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
