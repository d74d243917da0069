/*
 * Serializable unit with a name and a map of FloorSimpleVo values keyed by string. The map starts
 * as an empty HashMap, and setFloors replaces the whole map rather than merging into it.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UnitSimpleVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private Map<String, FloorSimpleVo> floors = new HashMap<String, FloorSimpleVo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFloors(Map<String, FloorSimpleVo> floors) {
		this.floors = floors;
	}
}
