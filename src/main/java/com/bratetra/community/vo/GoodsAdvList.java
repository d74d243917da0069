/*
 * Holds one advertisement entry as text with direct accessors: an item id, a picture URL, a store
 * id, an order index and an advertisement type.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class GoodsAdvList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String ItemID;
	private String PicURL;
	private String StoreID;
	/**
	 * The order index is text, so comparing it as a string puts "10" before "2".
	 */
	private String OrderIndex;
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
	public String getOrderIndex() {
		return OrderIndex;
	}
	public void setOrderIndex(String orderIndex) {
		OrderIndex = orderIndex;
	}
	public String getAdvType() {
		return AdvType;
	}
	public void setAdvType(String advType) {
		AdvType = advType;
	}
	
}
