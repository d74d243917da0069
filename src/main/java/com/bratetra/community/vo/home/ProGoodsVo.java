/*
 * Describes a goods item: id, name, image, price, a pmtPrice and a countSum, all strings, plus an
 * isImg flag.
 */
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

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getPrice() {
		return price;
	}

	public String getPmtPrice() {
		return pmtPrice;
	}

	public String getCountSum() {
		return countSum;
	}

	/**
	 * Named getIsImg rather than isIsImg, so a bean tool sees a property called isImg.
	 */
	public boolean getIsImg() {
		return isImg;
	}

	public void setIsImg(boolean isImg) {
		this.isImg = isImg;
	}
}
