/*
 * A floor identified by a string id, holding its rooms in a map keyed by string.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FloorSimpleVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Starts empty; setRooms stores the caller's own map, not a copy.
	 */
	private Map<String, RoomSimpleVo> rooms = new HashMap<String, RoomSimpleVo>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRooms(Map<String, RoomSimpleVo> rooms) {
		this.rooms = rooms;
	}
}
