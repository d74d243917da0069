/*
 * Wraps a single image string, set and read back unchanged, with no validation.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class ShopImageVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
