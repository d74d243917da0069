/*
 * Describes one store in a list: position, id, name, image, approval state, goods count,
 * introduction and order flag, all as strings, plus a boxed image flag. Values are stored as given
 * with no checks.
 */
package com.bratetra.community.vo.home;

import java.io.Serializable;

public class StoreListVo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * A string, so ordering by it as text puts "10" before "2".
	 */
	private String OrderIndex;//排序
	private String StoreID;//商铺Id
	private String StoreName;//商铺名称
	private String StoreLog;//图图
	private String AuditType;//审批状态
	private String GoodCount;//商品数量
	private String StoreIntroduction;//简介
	private String IsOpenOrder;//是否开通订单服务
	/**
	 * Boxed Boolean starting at false; setIsImg(null) leaves getIsImg returning null, and unboxing
	 * that would throw a NullPointerException.
	 */
	private Boolean isImg=false;
	
	public String getOrderIndex() {
		return OrderIndex;
	}
	public void setOrderIndex(String orderIndex) {
		OrderIndex = orderIndex;
	}
	public String getStoreID() {
		return StoreID;
	}
	/**
	 * The parameter differs in case, so the assignment reaches the field without this.
	 */
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getStoreLog() {
		return StoreLog;
	}
	public void setStoreLog(String storeLog) {
		StoreLog = storeLog;
	}
	public String getAuditType() {
		return AuditType;
	}
	public void setAuditType(String auditType) {
		AuditType = auditType;
	}
	public String getGoodCount() {
		return GoodCount;
	}
	public void setGoodCount(String goodCount) {
		GoodCount = goodCount;
	}
	public String getStoreIntroduction() {
		return StoreIntroduction;
	}
	public void setStoreIntroduction(String storeIntroduction) {
		StoreIntroduction = storeIntroduction;
	}
	public String getIsOpenOrder() {
		return IsOpenOrder;
	}
	public void setIsOpenOrder(String isOpenOrder) {
		IsOpenOrder = isOpenOrder;
	}
	public Boolean getIsImg() {
		return isImg;
	}
	public void setIsImg(Boolean isImg) {
		this.isImg = isImg;
	}
	
	
}
