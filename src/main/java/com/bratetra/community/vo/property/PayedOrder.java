/*
 * One paid order: the order id and source, the payment order number, time, way and total, the
 * names of the bills paid, an invoice number and the room's display name. Every field is a string
 * stored as given.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class PayedOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String orderFrom;
	private String payOrder;
	private String payTime;
	private String payWay;
	/**
	 * The total is text, so it is shown as set and never recomputed from the bills here.
	 */
	private String sumMoney;
	/**
	 * The bill names share one string, so several bills have to be packed into it together.
	 */
	private String billNames;
	private String invoiceNo;
	private String roomInfoName;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderFrom(String orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getPayOrder() {
		return payOrder;
	}

	public void setPayOrder(String payOrder) {
		this.payOrder = payOrder;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getBillNames() {
		return billNames;
	}

	public void setBillNames(String billNames) {
		this.billNames = billNames;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public String getRoomInfoName() {
		return roomInfoName;
	}

	public void setRoomInfoName(String roomInfoName) {
		this.roomInfoName = roomInfoName;
	}
}
