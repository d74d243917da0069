/*
 * Holds a member's detail view: avatar, nickname, phone-style account and real name, plus the
 * member's certified rooms. Every value is set and read through plain accessors, with no
 * validation or formatting.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 詳情会员VO
 */
public class UserVo implements Serializable {
	/**
	 * Fixed serialization version; CertifiedRoomVo must also be serializable for a UserVo with
	 * rooms to serialize.
	 */
	private static final long serialVersionUID = 1L;
	private String HeadImg;// 头像
	private String UserName;// 昵称
	private String UserPhone;// 生活号
	private String TrueName;// 真实姓名
	// 认证房子信息
	private List<CertifiedRoomVo> CertifiedRoomInfos = new ArrayList<CertifiedRoomVo>();

	public String getHeadImg() {
		return HeadImg;
	}

	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	/**
	 * Returns the live list, which starts empty rather than null, so callers may add rooms to it
	 * directly.
	 */
	public List<CertifiedRoomVo> getCertifiedRoomInfos() {
		return CertifiedRoomInfos;
	}

	/**
	 * Stores the caller's list reference; passing null makes the getter return null.
	 */
	public void setCertifiedRoomInfos(List<CertifiedRoomVo> certifiedRoomInfos) {
		CertifiedRoomInfos = certifiedRoomInfos;
	}
}
