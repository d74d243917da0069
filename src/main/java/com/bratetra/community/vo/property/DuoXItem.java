/*
 * Pairs a paymentId with a feeName, both strings stored and returned as given.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class DuoXItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No fee id or amount is held here, unlike DxItem.
	 */
	private String paymentId;
	private String feeName;

	public String getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}
}
