/*
 * Pairs a customer name with an array of month strings.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class PayMonthListVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String customerName;
	/**
	 * Kept by reference: setMonths stores the caller's array, and getMonths returns that same
	 * array.
	 */
	private String[] months;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String[] getMonths() {
		return months;
	}

	public void setMonths(String[] months) {
		this.months = months;
	}
}
