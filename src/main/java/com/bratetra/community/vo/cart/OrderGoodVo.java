/*
 * Holds one goods line of an order or cart as plain text fields, filled through setters and read
 * through getters with no logic between them. Prices, totals and counts are all strings, so
 * nothing here parses or checks them, and nothing computes countSum from price and count; code
 * that changes one must set the other itself.
 */
package com.bratetra.community.vo.cart;

import java.io.Serializable;

public class OrderGoodVo implements Serializable{
	/**
	 * Fixed value, so the serialization version check keeps passing across builds until someone
	 * changes it by hand.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Capitalized unlike the other fields; getGoodsImgs and setGoodsImgs expose it, so bean tools
	 * see the property as goodsImgs.
	 */
	private String GoodsImgs;
	private String goodsID; 		//商品ID
	private String goodsName ;          //商品名称
    private String oldPrice ;           //商品单价
    private String countSum ;           //商品合计价格
    private String goodsCount;         //购买数量
    private String isPromotion ;    //是否促销中
    /**
     * Stored apart from oldPrice; the class never chooses between the two prices.
     */
    private String newPrice;
    private String proAuditType;
    private String auditBegin;
    private String auditEnd;
    private String isColl;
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
		return GoodsImgs;
	}
	public void setGoodsImgs(String goodsImgs) {
		// No this. is needed because the parameter differs from the field in case.
		GoodsImgs = goodsImgs;
	}
	public String getIsColl() {
		return isColl;
	}
	public void setIsColl(String isColl) {
		this.isColl = isColl;
	}
}
