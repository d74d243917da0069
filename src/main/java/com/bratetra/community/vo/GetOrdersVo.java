/*
 * Describes one order: order value and time, owner name and phone, distribution, store name and
 * id, total price, operate time, an evaluation, the goods list and a goods count. All are text
 * except the goods list, which starts as an empty ArrayList of GoodsVo.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetOrdersVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Order;
	private String Time;
	
	private String OwnerName;
	private String OwnerPhone;
	private String Distribution;
	private String StoreName;
	private String SumPrice;
	private String OperateTime;
	private String BugEvaluation;
	/**
	 * getGoodView returns this list itself, so callers can add goods in place. setGoodView swaps
	 * in the given reference and may replace the list with null.
	 */
	private List<GoodsVo> GoodView = new ArrayList<>();
	/**
	 * This count is held separately from GoodView, and nothing here keeps it equal to the list's
	 * size, so after goods are added it still reads whatever value was last set.
	 */
	private String GoodsCount;
	private String storeId;
	
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getOrder() {
		return Order;
	}
	public void setOrder(String order) {
		Order = order;
	}
	public String getOwnerName() {
		return OwnerName;
	}
	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}
	public String getOwnerPhone() {
		return OwnerPhone;
	}
	public void setOwnerPhone(String ownerPhone) {
		OwnerPhone = ownerPhone;
	}
	public String getDistribution() {
		return Distribution;
	}
	public void setDistribution(String distribution) {
		Distribution = distribution;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getSumPrice() {
		return SumPrice;
	}
	public void setSumPrice(String sumPrice) {
		SumPrice = sumPrice;
	}
	public String getOperateTime() {
		return OperateTime;
	}
	public void setOperateTime(String operateTime) {
		OperateTime = operateTime;
	}
	public String getBugEvaluation() {
		return BugEvaluation;
	}
	public void setBugEvaluation(String bugEvaluation) {
		BugEvaluation = bugEvaluation;
	}
	public List<GoodsVo> getGoodView() {
		return GoodView;
	}
	public void setGoodView(List<GoodsVo> goodView) {
		GoodView = goodView;
	}
	public String getGoodsCount() {
		return GoodsCount;
	}
	public void setGoodsCount(String goodsCount) {
		GoodsCount = goodsCount;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
