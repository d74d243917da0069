/*
 * Describes a room's location by project, building, unit, floor and room names, together with a
 * livName, the room apply id and two flags, isOk and action.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class LivingPeopleInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roomApplyId;
	private String projectName;
	private String buildingName;
	private String unitName;
	/**
	 * The floor is a string like the other location parts, so comparisons treat it as text.
	 */
	private String floor;
	private String roomName;
	private String livName;
	/**
	 * Both flags are primitive booleans, so they read false until set and can never be null.
	 */
	private boolean isOk;
	private boolean action;

	public void setRoomApplyId(String roomApplyId) {
		this.roomApplyId = roomApplyId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getLivName() {
		return livName;
	}

	public void setLivName(String livName) {
		this.livName = livName;
	}

	/**
	 * Named getIsOk, so a bean tool sees a property called isOk, while isAction gives a property
	 * called action.
	 */
	public boolean getIsOk() {
		return isOk;
	}

	public void setIsOk(boolean isOk) {
		this.isOk = isOk;
	}

	public boolean isAction() {
		return action;
	}

	public void setAction(boolean action) {
		this.action = action;
	}
}
