/*
 * Describes one bill for display as a serializable bean: bill and room text, amounts and dates
 * kept as strings, two boolean flags and four reading fields. No field is computed from another
 * here, so whoever fills the bean must make the amounts, late fees and readings agree; the getters
 * only return what was stored.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class OrderDetailVo implements Serializable {

	/**
	 * A fixed serialVersionUID lets standard Java serialization read streams written before fields
	 * were added; fields missing from such a stream take their defaults, null or false.
	 */
	private static final long serialVersionUID = 1L;

	private String billId;
	
	private String billName;
	
	private String roomInfo;
	
    private String feeCycles;
    
    private String lateFees;
    
    /**
     * Amounts are strings, so no rounding or arithmetic happens in this class; callers that need
     * sums must parse them.
     */
    private String amountPayable;
    
    private boolean payState;
    
    private boolean isMeter;
    
    private String meansPayment;
    
    private String payerName;
    
    private String payDate;
    
    private String paymentNumber;
    
    private String receiptNumber;
    
	/**
	 * The four fields from here down are plain strings, with no check that their values relate to
	 * each other.
	 */
	private String basicMonthNumber;
	
	private String upMonthNumber;
	
	private String basicMonthCount;
	
	private String addNum;

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public String getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(String roomInfo) {
		this.roomInfo = roomInfo;
	}

	public String getFeeCycles() {
		return feeCycles;
	}

	public void setFeeCycles(String feeCycles) {
		this.feeCycles = feeCycles;
	}

	public String getLateFees() {
		return lateFees;
	}

	public void setLateFees(String lateFees) {
		this.lateFees = lateFees;
	}

	public String getAmountPayable() {
		return amountPayable;
	}

	public void setAmountPayable(String amountPayable) {
		this.amountPayable = amountPayable;
	}

	/**
	 * A get prefix is a valid getter for a boolean, so bean tools still see payState; it is false
	 * until set.
	 */
	public boolean getPayState() {
		return payState;
	}

	public void setPayState(boolean payState) {
		this.payState = payState;
	}

	/**
	 * Together with setMeter this pair exposes the bean property as meter, not isMeter.
	 */
	public boolean isMeter() {
		return isMeter;
	}

	public void setMeter(boolean isMeter) {
		this.isMeter = isMeter;
	}

	public String getMeansPayment() {
		return meansPayment;
	}

	public void setMeansPayment(String meansPayment) {
		this.meansPayment = meansPayment;
	}

	public String getPayerName() {
		return payerName;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getPaymentNumber() {
		return paymentNumber;
	}

	public void setPaymentNumber(String paymentNumber) {
		this.paymentNumber = paymentNumber;
	}

	public String getReceiptNumber() {
		return receiptNumber;
	}

	public void setReceiptNumber(String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public String getBasicMonthNumber() {
		return basicMonthNumber;
	}

	public void setBasicMonthNumber(String basicMonthNumber) {
		this.basicMonthNumber = basicMonthNumber;
	}

	public String getUpMonthNumber() {
		return upMonthNumber;
	}

	public void setUpMonthNumber(String upMonthNumber) {
		this.upMonthNumber = upMonthNumber;
	}

	public String getBasicMonthCount() {
		return basicMonthCount;
	}

	public void setBasicMonthCount(String basicMonthCount) {
		this.basicMonthCount = basicMonthCount;
	}

	public String getAddNum() {
		return addNum;
	}

	public void setAddNum(String addNum) {
		this.addNum = addNum;
	}
	
}
