/*
 * Adds one free-text info string, with its getter and setter, to SaveFeeBaseVo's fields.
 */
package com.bratetra.community.vo.property;

public class SaveFeeZh extends SaveFeeBaseVo {

	private static final long serialVersionUID = 1L;

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
