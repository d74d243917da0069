/*
 * One line of a charge standard: an item name, its price and a work unit, all strings.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class ChargeStandardsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemName;
	/**
	 * The price is text, so nothing here parses, rounds or checks it.
	 */
	private String price;
	private String workUnit;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}
}
