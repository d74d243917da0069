/*
 * Holds one advertising image entry, with item id, picture URL, store id, display order and ad
 * type, all kept as strings with plain accessors. Nothing here validates the URL or connects the
 * store id to any store object.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
* 广告图VO
*/
public class TypeAdvList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * ItemID
	 */
	private String ItemID;
	/**
	 * 图片URL，也就是广告图的URL
	 */
	private String PicURL;
	/**
	 * StoreID
	 */
	private String StoreID;
	/**
	 * OrderIndex
	 */
	private String OrderIndex;
	/**
	 * AdvType	
	 */
	private String AdvType;


	public String getItemID() {
		return ItemID;
	}

	public void setItemID(String itemID) {
		ItemID = itemID;
	}

	public String getPicURL() {
		return PicURL;
	}

	public void setPicURL(String picURL) {
		PicURL = picURL;
	}

	public String getStoreID() {
		return StoreID;
	}

	public void setStoreID(String storeID) {
		StoreID = storeID;
	}

	/**
	 * The order index is text, so a caller sorting by it must parse it first, because string order
	 * puts "10" before "9".
	 */
	public String getOrderIndex() {
		return OrderIndex;
	}

	public void setOrderIndex(String orderIndex) {
		OrderIndex = orderIndex;
	}

	/**
	 * AdvType is stored as given and never checked against a fixed set of values.
	 */
	public String getAdvType() {
		return AdvType;
	}

	public void setAdvType(String advType) {
		AdvType = advType;
	}
	
	
}
