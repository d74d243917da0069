/*
 * Holds one notice as a serializable bean of text fields plus a read flag, each set and returned
 * as is with no checks, so unset text fields stay null and the flag stays false.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class NoticeDetailVo implements Serializable {

	private static final long serialVersionUID = 1L;

    private String mainId;
	
	private String noticeType;
	
	private String noticeContent;
    
	private String title;
	
	private String sendTrueTime;
	
	private String noticeTitle;
	
	private String roomApplyId;
    
    /**
     * Stays false until setRead is called, so a notice built without that call counts as unread.
     */
    private boolean isRead;
    
    private String logo;
    
	public String getMainId() {
		return mainId;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendTrueTime() {
		return sendTrueTime;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * With this getter and setRead, bean tools see the property as read, not isRead, because the
	 * is and set prefixes are stripped from the method names.
	 */
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
