/*
 * Wraps a page of goods: a sale balance, an end marker and the GoodsVo list. The list begins
 * empty, so getGoodInfo returns an empty list rather than null until a setter passes null.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String SaleBalance;
	private String IsEnd;
	private List<GoodsVo> GoodInfo = new ArrayList<GoodsVo>();
	
	public List<GoodsVo> getGoodInfo() {
		return GoodInfo;
	}
	public void setGoodInfo(List<GoodsVo> goodInfo) {
		GoodInfo = goodInfo;
	}
	public String getIsEnd() {
		return IsEnd;
	}
	public void setIsEnd(String isEnd) {
		IsEnd = isEnd;
	}
	public String getSaleBalance() {
		return SaleBalance;
	}
	public void setSaleBalance(String saleBalance) {
		SaleBalance = saleBalance;
	}
}
