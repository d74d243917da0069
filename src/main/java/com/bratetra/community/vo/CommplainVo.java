/*
 * Carries one record with two ids, a creation time, a description, an array of image values and a
 * state. Every field is text except the image array.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class CommplainVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String MainId;
	private String ItemId;
	private String CreateTime;
	private String Description;
	private String[] Imgs;
	private String State;
	public String getMainId() {
		return MainId;
	}
	public void setMainId(String mainId) {
		MainId = mainId;
	}
	public String getItemId() {
		return ItemId;
	}
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	/**
	 * Returns the stored array itself, so writing into it changes this object, and it stays null
	 * until set.
	 */
	public String[] getImgs() {
		return Imgs;
	}
	public void setImgs(String[] imgs) {
		Imgs = imgs;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	
}
