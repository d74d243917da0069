/*
 * One notice as listed to the user: id, title, content, type, send time, a related room apply id
 * and a read flag. Every field is a string kept as given.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class NoticeVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mainId;
	private String noticeTitle;
	private String noticeContent;
	private String noticeType;
	/**
	 * The send time is preformatted text, so any sorting on it works on text, not dates.
	 */
	private String sendTrueTime;
	private String roomApplyId;
	/**
	 * The read flag is a string rather than a boolean, so callers compare its text to tell read
	 * from unread.
	 */
	private String isRead;

	public String getMainId() {
		return mainId;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getSendTrueTime() {
		return sendTrueTime;
	}

	public void setSendTrueTime(String sendTrueTime) {
		this.sendTrueTime = sendTrueTime;
	}

	public String getRoomApplyId() {
		return roomApplyId;
	}

	public void setRoomApplyId(String roomApplyId) {
		this.roomApplyId = roomApplyId;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
