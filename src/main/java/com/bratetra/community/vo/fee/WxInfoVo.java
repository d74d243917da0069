/*
 * Carries payment request parameters: an app id, a partner id, a prepay id, a nonce string, a
 * timestamp, a package value and a sign, all as strings.
 */
package com.bratetra.community.vo.fee;

import java.io.Serializable;

public class WxInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String partnerid;
	private String prepayID;
	private String noncestr;
	/**
	 * The timestamp is text, so no numeric range is checked here.
	 */
	private String timestamp;
	/**
	 * A field cannot be named package, a Java keyword, so the value lives in packageValue while
	 * its accessors are getPackage and setPackage.
	 */
	private String packageValue;
	private String sign;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayID() {
		return prepayID;
	}

	public void setPrepayID(String prepayID) {
		this.prepayID = prepayID;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackage() {
		return packageValue;
	}

	public void setPackage(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
