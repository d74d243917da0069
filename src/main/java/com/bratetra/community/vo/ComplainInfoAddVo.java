/*
 * Carries the fields of a new complaint: the community, the contact's name and phone, image URLs
 * and a description, each a string stored and returned as given.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class ComplainInfoAddVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String community;
	private String contactName;
	private String contactPhone;
	/**
	 * The image URLs share one string field, so more than one image has to be packed into this
	 * single string.
	 */
	private String imgsUrl;
	private String description;

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getImgsUrl() {
		return imgsUrl;
	}

	public void setImgsUrl(String imgsUrl) {
		this.imgsUrl = imgsUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
