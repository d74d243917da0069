/*
 * Holds a payment id, a fee id, a fee name and a double named math.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class DxItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paymentId;
	private String feeId;
	private String feeName;
	/**
	 * Held as a double, so it defaults to 0.0 and inexact decimals carry through: 0.1 + 0.2 yields
	 * 0.30000000000000004.
	 */
	private double math;

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getFeeId() {
		return feeId;
	}

	public void setFeeId(String feeId) {
		this.feeId = feeId;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public double getMath() {
		return math;
	}

	public void setMath(double math) {
		this.math = math;
	}
}
