/*
 * Carries three strings, HomeID, ImageUrl and ItemID, each null until set, through getters and
 * setters that store and return them unchanged.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class O2OHomeImageVo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String HomeID;
	private String ImageUrl;
	private String ItemID;
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	
	public String getHomeID() {
		return HomeID;
	}
	public void setHomeID(String homeID) {
		HomeID = homeID;
	}

	
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
