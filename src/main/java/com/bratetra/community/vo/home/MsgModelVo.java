/*
 * Holds a notice's title, short introduction and full content as strings; HomeVo uses it as its
 * mbean.
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class MsgModelVo implements Serializable {
	 private static final long serialVersionUID = 1L;
	 /**
	  * NoticeMsgVo declares these same three fields plus two more, and the two classes share no
	  * code.
	  */
	 private String noticeTitle;
	 private String briefIntroduction;
	 private String noticeContent;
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
	 
	 
}
