/*
 * Wraps a single trueName string, set and read back unchanged with no validation.
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class TrueNameVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String trueName;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
}
