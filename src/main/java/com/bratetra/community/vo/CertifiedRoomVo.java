/*
 * Carries one room record as four text values (a room id, a room name, an owner and a group id),
 * with plain getters and setters that check no value.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class CertifiedRoomVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String RoomInfoId;
	private String RoomInfoName;
	private String Owner;
	private String GroupId;
	
	public String getRoomInfoId() {
		return RoomInfoId;
	}
	public void setRoomInfoId(String roomInfoId) {
		RoomInfoId = roomInfoId;
	}
	public String getRoomInfoName() {
		return RoomInfoName;
	}
	public void setRoomInfoName(String roomInfoName) {
		RoomInfoName = roomInfoName;
	}
	public String getOwner() {
		return Owner;
	}
	public void setOwner(String owner) {
		Owner = owner;
	}
	public String getGroupId() {
		return GroupId;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
}
