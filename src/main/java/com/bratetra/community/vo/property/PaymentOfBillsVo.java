/*
 * Carries one payable bill as a serializable bean of five strings, month, total fee, fee name,
 * penalty and bill id, with no arithmetic between them.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class PaymentOfBillsVo implements Serializable {
	
	private static final long serialVersionUID = 1L;
    
	private String rMonth;
	
	private String recSumFee;
	
	private String feeProName;
	
	private String penaltyMoney;
	
	private String billId;
	
	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getFeeProName() {
		return feeProName;
	}

	public void setFeeProName(String feeProName) {
		this.feeProName = feeProName;
	}

 

	public String getPenaltyMoney() {
		return penaltyMoney;
	}
 
	public void setPenaltyMoney(String penaltyMoney) {
		this.penaltyMoney = penaltyMoney;
	}

	/**
	 * Bean introspection keeps the property name rMonth for getrMonth and setrMonth, since its
	 * first letter is already lower case.
	 */
	public String getrMonth() {
		return rMonth;
	}

	public void setrMonth(String rMonth) {
		this.rMonth = rMonth;
	}

	public String getRecSumFee() {
		return recSumFee;
	}

	public void setRecSumFee(String recSumFee) {
		this.recSumFee = recSumFee;
	}
}
