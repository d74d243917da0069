package com.bratetra.community.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile for the personal info screen: the fields of UserVo, with the certified rooms
 * kept as RoomVo items.
 */
public class UserInfoVo extends UserVo {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, not null; with no setter, rooms are added to the list the getter returns.
	 */
	private List<RoomVo> roomList = new ArrayList<RoomVo>();

	public List<RoomVo> getRoomList() {
		return roomList;
	}
}
