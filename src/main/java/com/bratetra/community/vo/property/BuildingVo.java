/*
 * A named building that holds its units in a map keyed by string.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuildingVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Starts empty; setUnits swaps in the caller's own map, not a copy.
	 */
	private Map<String, UnitSimpleVo> units = new HashMap<String, UnitSimpleVo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUnits(Map<String, UnitSimpleVo> units) {
		this.units = units;
	}
}
