/*
 * Describes a payment order's state, pay way and product type, each as a code field next to a
 * display-name field ending in Str. Every pair is set independently, so nothing keeps a code and
 * its name in agreement.
 */
package com.bratetra.community.vo.fee;

import java.io.Serializable;

public class WxOrderInfoVo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String orderState;// 订单状态
	private String orderStateStr;//订单状态说明
	private String orderID;//订单号
	/**
	 * Capitalized field behind getPayOrder and setPayOrder; the setter assigns it without this.
	 * because the parameter's case differs.
	 */
	private String PayOrder;//支付单号
	private String payWay;//支付方式
	private String payWayStr;//支付方式（名称）
	private String proType;//产品类型
	private String proTypeStr;//产品类型 (名称)
	/**
	 * Kept as a string with no format or unit enforced here.
	 */
	private String timestamp;// 时间戳

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateStr() {
		return orderStateStr;
	}

	public void setOrderStateStr(String orderStateStr) {
		this.orderStateStr = orderStateStr;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getPayOrder() {
		return PayOrder;
	}

	public void setPayOrder(String payOrder) {
		PayOrder = payOrder;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getPayWayStr() {
		return payWayStr;
	}

	public void setPayWayStr(String payWayStr) {
		this.payWayStr = payWayStr;
	}

	public String getProType() {
		return proType;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	public String getProTypeStr() {
		return proTypeStr;
	}

	public void setProTypeStr(String proTypeStr) {
		this.proTypeStr = proTypeStr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
