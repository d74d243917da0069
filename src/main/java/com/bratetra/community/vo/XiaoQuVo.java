/*
 * Holds one residential community entry for listing: name, key, pinyin text and a show flag.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class XiaoQuVo implements Serializable {

	private String Name;
	private String MainID;
	private String PinYin;
	/**
	 * Defaults to false. The accessors isShow and setShow give a bean property named show.
	 */
	private boolean isShow=false;
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMainID() {
		return MainID;
	}

	public void setMainID(String mainID) {
		MainID = mainID;
	}

	public String getPinYin() {
		return PinYin;
	}

	public void setPinYin(String pinYin) {
		PinYin = pinYin;
	}

	/**
	 * Under bean naming this is the boolean getter for the show property.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	

}
