/*
 * Wraps a single Count string, null until set, with one getter and one setter.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class OrderGoodsVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String Count;

	
	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}
}
