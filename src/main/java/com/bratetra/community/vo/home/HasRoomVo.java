/*
 * Wraps a single hasRoom string; HomeVo has a field of the same name.
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class HasRoomVo implements Serializable{
	 private static final long serialVersionUID = 1L;
	 private String hasRoom;

	public String getHasRoom() {
		return hasRoom;
	}

	public void setHasRoom(String hasRoom) {
		this.hasRoom = hasRoom;
	} 
	 
}
