/*
 * Represents a goods line in the cart as a subclass of CarStoreListVo. It inherits type, store id
 * and name, minimum amount, goods list and the selection flag, but redeclares every goods field
 * privately and overrides each of their getters and setters. As a result, calls on an instance
 * read and write this class's copies, while the superclass copies stay untouched. It also adds a
 * count, a position and a separate CarStoreListVo held in bean.
 */
package com.bratetra.community.vo.cart;

import java.io.Serializable;

public class CartGoodsListVo extends CarStoreListVo implements Serializable {
	
	/**
	 * This class's own serialization version; the serialized form also includes the hidden
	 * superclass fields.
	 */
	private static final long serialVersionUID = 1L;
	//商品编号
	private String goodsID;
	//商品名称
	private String goodsName;
	//商品原价
	private String oldPrice;
	//总合计
	private String countSum;
	//购买数量
	private String goodsCount;
	//是否是促销商品,”1”是，”0”否
	private String isPromotion;
	//商品折后价
	private String newPrice;
	//审核单类别DB_ProAuditCode
	private String proAuditType;
	//审核单开始日期
	private String auditBegin;
	//审核单结束日期
	private String auditEnd;
	//商品图片
	private String goodsImgs;
	//记录数量
	private int count;
	//记录每个组有多少数据，然后通过传进来的位置position和这个数量进行判断，记录这个是商品组的第几个
	private int position;
	
	/**
	 * A new, empty CarStoreListVo is created for each instance. It is a separate object from this
	 * one, so changing it does not change the inherited store fields.
	 */
	private CarStoreListVo bean = new CarStoreListVo(); 

	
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

	
	public String getOldPrice() {
		return oldPrice;
	}

	
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	
	public String getCountSum() {
		return countSum;
	}

	
	public void setCountSum(String countSum) {
		this.countSum = countSum;
	}

	
	public String getGoodsCount() {
		return goodsCount;
	}

	
	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	
	public String getIsPromotion() {
		return isPromotion;
	}

	
	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

	
	public String getNewPrice() {
		return newPrice;
	}

	
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	
	public String getProAuditType() {
		return proAuditType;
	}

	
	public void setProAuditType(String proAuditType) {
		this.proAuditType = proAuditType;
	}

	
	public String getAuditBegin() {
		return auditBegin;
	}

	
	public void setAuditBegin(String auditBegin) {
		this.auditBegin = auditBegin;
	}

	
	public String getAuditEnd() {
		return auditEnd;
	}

	
	public void setAuditEnd(String auditEnd) {
		this.auditEnd = auditEnd;
	}

	
	public int getCount() {
		return count;
	}

	
	public void setCount(int count) {
		this.count = count;
	}

	
	public int getPosition() {
		return position;
	}

	
	public void setPosition(int position) {
		this.position = position;
	}

	
	/**
	 * Returns the held object itself, so callers may change it in place.
	 */
	public CarStoreListVo getBean() {
		return bean;
	}

	
	public void setBean(CarStoreListVo bean) {
		this.bean = bean;
	}

	
	/**
	 * Overrides the superclass accessor, so it reads this class's copy rather than the hidden one.
	 */
	public String getGoodsImgs() {
		return goodsImgs;
	}

	
	public void setGoodsImgs(String goodsImgs) {
		this.goodsImgs = goodsImgs;
	}
	
	

}
