/*
 * Carries one system notice (title, summary, body and update time) as plain strings with getters
 * and setters. It does not implement Serializable, unlike the other value classes here.
 */
package com.bratetra.community.vo;

public class SysMsgModel {

	/**
	 * 通知标题
	 * */
	private String noticeTitle;
	/**
	 * 通知简介
	 * */
	private String briefIntroduction;
	/**
	 * 通知内容
	 * */
	private String noticeContent;
	/**
	 * 更新时间
	 * */
	private String ntcTime;
	
	public String getNoticeTitle() {
		return noticeTitle;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public String getBriefIntroduction() {
		return briefIntroduction;
	}
	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	/**
	 * The update time is kept as text and never parsed, so ordering notices by it depends on the
	 * string format the caller supplies.
	 */
	public String getNtcTime() {
		return ntcTime;
	}
	public void setNtcTime(String ntcTime) {
		this.ntcTime = ntcTime;
	}

	
}
