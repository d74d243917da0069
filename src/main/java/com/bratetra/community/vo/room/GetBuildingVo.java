/*
 * Serializable record of four id strings (bID, uID, fID and rID) plus a name, each with a plain
 * getter and setter.
 */
package com.bratetra.community.vo.room;

import java.io.Serializable;

public class GetBuildingVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bID;
	private String uID;
	private String fID;
	private String rID;
	private String name;

	/**
	 * The accessors keep each field's lowercase first letter (getbID, not getBID), so JavaBeans
	 * introspection names the property bID, the same as the field.
	 */
	public String getbID() {
		return bID;
	}

	public void setbID(String bID) {
		this.bID = bID;
	}

	public String getuID() {
		return uID;
	}

	public void setuID(String uID) {
		this.uID = uID;
	}

	public String getfID() {
		return fID;
	}

	public void setfID(String fID) {
		this.fID = fID;
	}

	public String getrID() {
		return rID;
	}

	public void setrID(String rID) {
		this.rID = rID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
