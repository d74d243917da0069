/*
 * Holds an order result as a serializable bean of three strings, pay order id, money and room id,
 * each stored and read back unchanged with no checks.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class ReturnOrderInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payOrderId;
	
	private String resultMoney;
	
	private String roomID;

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getResultMoney() {
		return resultMoney;
	}

	public void setResultMoney(String resultMoney) {
		this.resultMoney = resultMoney;
	}

	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

}
