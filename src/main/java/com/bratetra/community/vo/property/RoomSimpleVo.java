/*
 * Serializable holder of an id string and a name string, both filled through setters.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class RoomSimpleVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
