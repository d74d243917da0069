/*
 * Extends the complaint list item with detail fields: the close, completion and processing times,
 * the community, the contact's name and phone, and an evaluation. Each field has a plain setter
 * and getter with no checks, so any value, null included, is kept as given.
 */
package com.bratetra.community.vo;

/**
 * 投诉详情: the list item CommplainVo plus the detail fields.
 */
public class ComplainInfo extends CommplainVo {

	private static final long serialVersionUID = 1L;

	/**
	 * The close, completion and processing times are held as preformatted text, so no date parsing
	 * or time-zone handling happens here.
	 */
	private String closeTimeStr;
	private String community;
	private String completionTimeStr;
	private String contactName;
	private String contactPhone;
	private String evaluation;
	private String processingTimeStr;

	public String getCloseTimeStr() {
		return closeTimeStr;
	}

	public void setCloseTimeStr(String closeTimeStr) {
		this.closeTimeStr = closeTimeStr;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getCompletionTimeStr() {
		return completionTimeStr;
	}

	public void setCompletionTimeStr(String completionTimeStr) {
		this.completionTimeStr = completionTimeStr;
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

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public String getProcessingTimeStr() {
		return processingTimeStr;
	}

	public void setProcessingTimeStr(String processingTimeStr) {
		this.processingTimeStr = processingTimeStr;
	}
}
