/*
 * Holds one bill line of a monthly list as a serializable bean: collection time, fee name, total,
 * bill id, a state flag and pay type, all stored and returned unchanged.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class PayBillMonthVo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String collTime;
	
	private String feeProName;
	
	/**
	 * The total is text, so any formatting such as decimal places is kept exactly as the caller
	 * set it.
	 */
	private String sumMoney;
	
	private String billId;
	
	private boolean state;
	
	private String payType;

	public String getFeeProName() {
		return feeProName;
	}

	public void setFeeProName(String feeProName) {
		this.feeProName = feeProName;
	}

	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getCollTime() {
		return collTime;
	}

	public void setCollTime(String collTime) {
		this.collTime = collTime;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}
}
