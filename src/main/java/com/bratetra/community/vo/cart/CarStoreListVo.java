/*
 * Models a cart store group and its goods in one type: type flag, store id and name, minimum order
 * amount, a nested list of the same type, per-goods price and audit fields, and a selection flag.
 * Group-level fields are protected for subclasses, and the goods fields are private.
 * CartGoodsListVo and GroupInfoVo extend it, and CartListVo holds a list of it.
 */
package com.bratetra.community.vo.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarStoreListVo implements Serializable {
	/**
	 * Fixed serialization version; subclasses declare their own.
	 */
	private static final long serialVersionUID = 1L;
	//商品type等于直通车时，表示配送费不足
	//type1表示配送费不足

	protected String type;
	/**
	 * Store id and name are protected so subclasses inherit them and read them directly.
	 */
	protected String storeID;
	protected String storeName;
	//商品集合
	protected List<CarStoreListVo> goodsList = new ArrayList<CarStoreListVo>();
	/**
	 * Held as text; comparing a cart total against it requires parsing in the caller.
	 */
	protected String lessMoney;//起送价
	/**
	 * CartGoodsListVo redeclares each of these private goods fields and overrides their accessors,
	 * so on such an instance these copies are never set through the public methods.
	 */
	private String goodsID;
	private String goodsName;
	private String oldPrice;
	private String countSum;
	private String goodsCount;
	private String isPromotion;
	private String newPrice;
	private String proAuditType;
	private String auditBegin;
	private String auditEnd;
	private String goodsImgs;
	/**
	 * Explicitly false, which a primitive boolean would already be.
	 */
	protected boolean isChoosed=false;	
	
	/**
	 * Type is free text; nothing here checks its value.
	 */
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getStoreID() {
		return storeID;
	}
	
	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}

	public String getStoreName() {
		return storeName;
	}
	
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getLessMoney() {
		return lessMoney;
	}
	
	public void setLessMoney(String lessMoney) {
		this.lessMoney = lessMoney;
	}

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

	public String getGoodsImgs() {
		return goodsImgs;
	}
	
	public void setGoodsImgs(String goodsImgs) {
		this.goodsImgs = goodsImgs;
	}

	/**
	 * Returns the live list, which starts empty, so callers may add goods directly.
	 */
	public List<CarStoreListVo> getGoodsList() {
		return goodsList;
	}
	
	public void setGoodsList(List<CarStoreListVo> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * The bean property exposed by isChoosed and setChoosed is named choosed.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}
	
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	
	

}
