/*
 * Describes a room for display as a serializable bean: floor and area text, an owner flag, and two
 * lists, one of charge standards and one of people.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;
import java.util.List;

public class RoomManageInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String floor;
	
	private String constructionArea;
	
	private boolean isOwner;
	
	private List<ChargeStandardsVo> chargeStandards;

	private List<RoomPerson> info;
	
	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getConstructionArea() {
		return constructionArea;
	}

	public void setConstructionArea(String constructionArea) {
		this.constructionArea = constructionArea;
	}

	public boolean IsOwner() {
		return isOwner;
	}

	public void setIsOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

	public List<ChargeStandardsVo> getChargeStandards() {
		return chargeStandards;
	}

	/**
	 * The setters keep the list passed in, not a copy, so later changes to that list show through
	 * the getters; both lists are null until set.
	 */
	public void setChargeStandards(List<ChargeStandardsVo> chargeStandards) {
		this.chargeStandards = chargeStandards;
	}

	public List<RoomPerson> getInfo() {
		return info;
	}

	public void setInfo(List<RoomPerson> info) {
		this.info = info;
	}
	 
}
