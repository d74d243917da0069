/*
 * Carries one store business category: a key, a display name and a description, each a string set
 * and read through plain accessors.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * 商户经营类别VO
 */
public class StoretypeVo implements Serializable{
	
	/**
	 * Implements Serializable without a serialVersionUID, so the runtime computes one from the
	 * class shape and any field change alters it.
	 */
	private String MainID;
	private String NameInfo;
	private String Description;
	
	

	public String getMainID() {
		return MainID;
	}
	public void setMainID(String mainID) {
		MainID = mainID;
	}
	public String getNameInfo() {
		return NameInfo;
	}
	public void setNameInfo(String nameInfo) {
		NameInfo = nameInfo;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	
	
}
