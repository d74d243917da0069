/*
 * Holds one mall notice: id, name, type, start and end times, image, link, body text, visibility
 * and creator data. All fields are strings with plain getters and setters, and nothing is parsed
 * or validated.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * 商城通知
 */
public class ZFNoticeInfo implements Serializable {
	/**
	 * Fixed serialization version, so serialized forms stay compatible while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String ItemID;
	private String NoticeName;
	private String NoticeType;
	/**
	 * Begin and end times are strings, so nothing here checks that a notice is currently active or
	 * that the begin time comes before the end time.
	 */
	private String BeginTime;
	private String EndTime;
	private String NoticeImg;
	/**
	 * The link is stored as given, with no URL check.
	 */
	private String NoticeUrl;
	private String NoticeContent;
	/**
	 * Visibility is a string here, unlike the boolean show flag in XiaoQuVo, so callers compare
	 * text values rather than test a boolean.
	 */
	private String IsShow;
	private String CreateUser;
	/**
	 * The creation time is text in whatever format the caller set.
	 */
	private String CreateTime;

	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getNoticeName() {
		return NoticeName;
	}

	public void setNoticeName(String noticeName) {
		NoticeName = noticeName;
	}

	public String getNoticeType() {
		return NoticeType;
	}

	public void setNoticeType(String noticeType) {
		NoticeType = noticeType;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getNoticeImg() {
		return NoticeImg;
	}

	public void setNoticeImg(String noticeImg) {
		NoticeImg = noticeImg;
	}

	public String getNoticeUrl() {
		return NoticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		NoticeUrl = noticeUrl;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}

	public String getIsShow() {
		return IsShow;
	}

	public void setIsShow(String isShow) {
		IsShow = isShow;
	}

	public String getCreateUser() {
		return CreateUser;
	}

	public void setCreateUser(String createUser) {
		CreateUser = createUser;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

}
