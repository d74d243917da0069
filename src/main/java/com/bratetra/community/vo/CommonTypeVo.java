/*
 * Holds a generic id and name pair as two text fields, with direct getters and setters that store
 * null or empty values unchanged.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class CommonTypeVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String mainID;
	private String nameInfo;
	
	public String getMainID() {
		return mainID;
	}
	public void setMainID(String mainID) {
		this.mainID = mainID;
	}
	public String getNameInfo() {
		return nameInfo;
	}
	public void setNameInfo(String nameInfo) {
		this.nameInfo = nameInfo;
	}
}
