/*
 * Describes one district or city entry as text fields: an id, a name, a parent id, pinyin text, a
 * child-node value, open and hot markers, and a sort key. None of these values are validated.
 * AllCityVo keeps lists of these entries.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class CityListVo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String MainID;
	private String DistrictName;
	private String PID;
	private String PinYin;
	private String ChildNode;
	private String IsOpen;
	/**
	 * The hot marker is plain text, and nothing in these classes moves an entry into AllCityVo's
	 * hotCity list because of its value.
	 */
	private String IsHot;
	private String sortLetters;
	
	public String getMainID() {
		return MainID;
	}
	public void setMainID(String mainID) {
		MainID = mainID;
	}
	public String getDistrictName() {
		return DistrictName;
	}
	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	public String getPinYin() {
		return PinYin;
	}
	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}
	public String getChildNode() {
		return ChildNode;
	}
	public void setChildNode(String childNode) {
		ChildNode = childNode;
	}
	public String getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(String isOpen) {
		IsOpen = isOpen;
	}
	public String getIsHot() {
		return IsHot;
	}
	public void setIsHot(String isHot) {
		IsHot = isHot;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
