/*
 * Wraps one isShow value that is held as a string, not a boolean, so callers compare text.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class IsCheckStoreVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isShow;

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
}
