/*
 * Carries an opinion submission: a numeric community id, the contact's name and phone, and a
 * description; the strings are stored exactly as given.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class OpinionsInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as an int, so it reads 0 when never set and can never be null.
	 */
	private int communityId;
	private String contactName;
	private String contactPhone;
	private String description;

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
