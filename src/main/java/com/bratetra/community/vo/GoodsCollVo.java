/*
 * One item of a goods list: an id, the goods name, its images and a price, each kept as the string
 * it was given.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class GoodsCollVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mainId;
	private String goodsName;
	private String goodsImgs;
	/**
	 * The price is text, so any arithmetic needs a parse first, and its format is whatever was
	 * set.
	 */
	private String price;

	public String getMainId() {
		return mainId;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImgs() {
		return goodsImgs;
	}

	public void setGoodsImgs(String goodsImgs) {
		this.goodsImgs = goodsImgs;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
