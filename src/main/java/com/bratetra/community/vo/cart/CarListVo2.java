/*
 * Models a cart row in which one class serves both as a store group (id, store, minimum order
 * amount, nested goods list) and as a goods line (goods id, prices, quantity, promotion and audit
 * data, image). A store-level instance holds goods-level instances of the same type in goodsList,
 * so the tree is only as deep as callers build it. Group fields are protected and item fields are
 * private. All prices, totals and counts are strings, and nothing here parses or checks them. Two
 * separate flags are kept: the string ischecked and the boolean isChoosed, and nothing links them.
 */
package com.bratetra.community.vo.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarListVo2 implements Serializable {
	/**
	 * Fixed serialization version; the nested goods list is serialized with this object.
	 */
	private static final long serialVersionUID = 1L;

	// 购物车编号
	protected String Id;
	// 门店编码
	protected String storeID;
	// 门店名称
	protected String storeName;
	// 起送价,最高起送价
	protected String lessMoney;
	// 商品列表
	protected List<CarListVo2> goodsList = new ArrayList<CarListVo2>();
	// 商品编号
	private String goodsID;
	// 商品名称
	private String goodsName;
	// 商品原价
	private String oldPrice;
	// 总合计
	private String countSum;
	// 购买数量
	private String goodsCount;
	// 是否是促销商品,”1”是，”0”否
	private String isPromotion;
	// 商品折后价
	private String newPrice;
	// 审核单类别DB_ProAuditCode
	private String proAuditType;
	// 审核单开始日期
	private String auditBegin;
	// 审核单结束日期
	private String auditEnd;
	// 1购买的是正品 0-检测的是新增的
	protected String ischecked;
	// 商品图片
	private String goodsImgs;
	// 是否选中
	protected boolean isChoosed;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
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

	/**
	 * Returns the live nested list; adding to it changes this group without calling the setter.
	 */
	public List<CarListVo2> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<CarListVo2> goodsList) {
		this.goodsList = goodsList;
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

	public String getIschecked() {
		return ischecked;
	}

	public void setIschecked(String ischecked) {
		this.ischecked = ischecked;
	}

	/**
	 * The accessor pair isChoosed and setChoosed gives a bean property named choosed.
	 */
	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}

}
