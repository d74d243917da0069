package com.bratetra.community.vo.home;

import java.io.Serializable;

public class ProGoodsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsID;
	private String goodsName;
	private String goodsImg;
	private String price;
	private String pmtPrice;
	private String countSum;
	private boolean isImg;

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPmtPrice() {
		return pmtPrice;
	}

	public void setPmtPrice(String pmtPrice) {
		this.pmtPrice = pmtPrice;
	}

	public String getCountSum() {
		return countSum;
	}

	public void setCountSum(String countSum) {
		this.countSum = countSum;
	}

	public boolean getIsImg() {
		return isImg;
	}

	public void setIsImg(boolean isImg) {
		this.isImg = isImg;
	}
}
