/*
 * Holds a notice as five strings: title, short introduction, content, time and tempColl;
 * IndexExtVo uses it as its mbean.
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class NoticeMsgVo implements Serializable {
	 private static final long serialVersionUID = 1L;
	 /**
	  * Same three fields as MsgModelVo, but the two are unrelated types, so one cannot be assigned
	  * to the other.
	  */
	 private String noticeTitle;
	 private String briefIntroduction;
	 private String noticeContent;
	 /**
	  * Kept as text; no date format is parsed or checked here.
	  */
	 private String ntcTime;
	 private String tempColl;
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
	public String getNtcTime() {
		return ntcTime;
	}
	public void setNtcTime(String ntcTime) {
		this.ntcTime = ntcTime;
	}
	public String getTempColl() {
		return tempColl;
	}
	public void setTempColl(String tempColl) {
		this.tempColl = tempColl;
	}
	 
	 
	
}
