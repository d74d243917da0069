/*
 * Carries a payment group id with the payment types linked to it, as three strings with plain
 * accessors.
 */
package com.bratetra.community.vo.fee;

import java.io.Serializable;

public class PayInfoVo implements Serializable{
	private static final long serialVersionUID = 1L;
    private String groupId;     	    //分组信息ID
    private String payTypeID ;          //账目分组关联支付类型ID;多类型使用逗号分割
    private String payTypeName ;        //账目分组关联支付类型
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getPayTypeID() {
		return payTypeID;
	}
	/**
	 * Stored as given; the class does not split the comma-separated list, so readers have to do
	 * it.
	 */
	public void setPayTypeID(String payTypeID) {
		this.payTypeID = payTypeID;
	}
	public String getPayTypeName() {
		return payTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	
}
