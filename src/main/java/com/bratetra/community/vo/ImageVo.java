/*
 * Holds an image's local and remote URL strings plus a boolean isadd flag.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class ImageVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String localUrl;
	private String httpUrl;
	private boolean isadd;

	/**
	 * Leaves isadd false and both URLs null.
	 */
	public ImageVo() {
	}

	/**
	 * Sets only isadd; both URLs stay null until their setters run.
	 */
	public ImageVo(boolean isadd) {
		this.isadd = isadd;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public boolean isIsadd() {
		return isadd;
	}

	public void setIsadd(boolean isadd) {
		this.isadd = isadd;
	}
}
