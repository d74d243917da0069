/*
 * Holds one home-page advertisement entry: title, link kind and target, number, sort position,
 * image and an order-entry flag. Every value, sortIndex included, is a string, so ordering by
 * sortIndex as text would put "10" before "9".
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class AdvListVo implements Serializable{
	 private static final long serialVersionUID = 1L;
	 
	 private String  adTitle;
	 
	 private String linkType;
	 
	 private String linkSrc;
	 
	 private String advNO;
	 
	 private String sortIndex;
	 
	 private String imgSrc;           //广告图片
	 
	 /**
	  * A string rather than a boolean, so its accepted values are set by whoever fills it.
	  */
	 private String  isOpenOrder;    //是否目前可以进入订单系统
	 
	 
	public String getIsOpenOrder() {
		return isOpenOrder;
	}

	public void setIsOpenOrder(String isOpenOrder) {
		this.isOpenOrder = isOpenOrder;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getLinkSrc() {
		return linkSrc;
	}

	public void setLinkSrc(String linkSrc) {
		this.linkSrc = linkSrc;
	}

	public String getAdvNO() {
		return advNO;
	}

	public void setAdvNO(String advNO) {
		this.advNO = advNO;
	}

	public String getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(String sortIndex) {
		this.sortIndex = sortIndex;
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}

	 
	 
	 
}
