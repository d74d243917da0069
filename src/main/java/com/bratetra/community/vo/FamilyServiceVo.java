/*
 * Describes one service listing: ids, name, type, region, contact person and phone, image,
 * message, time, payment, an order index, creation details and an address. Every field is a String
 * with a direct getter and setter. Numeric or time values such as OrderIndex or CreateTime
 * therefore come in and go out as unparsed text.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * 周边服务
 *
 */
public class FamilyServiceVo implements Serializable{

	/**
	 * Kept at 1 so serialized instances stay readable across compatible changes, and changing it
	 * makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String ItemID;
	private String HomeID;
	private String ServiceName;
	private String ServiceType;
	private String ServiceRegion;
	private String ServiceUser;
	private String ServicePhone;
	private String ServiceImage;
	private String ServiceMsg;
	private String ServiceTime;
	private String ServicePay;
	/**
	 * The sort position is text, so sorting on it compares characters: "10" comes before "9"
	 * unless a caller parses it first.
	 */
	private String OrderIndex;
	private String CreateTime;
	private String CreateOpUser;
	/**
	 * The field name is lowercase, and its accessors are getAdress and setAdress with this
	 * spelling, so renaming either changes the bean property name seen by anything that maps by
	 * accessor.
	 */
	private String adress;
	
	public String getAdress() {
		return adress;
	}
	public void setAdress(String adress) {
		this.adress = adress;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getCreateOpUser() {
		return CreateOpUser;
	}
	public void setCreateOpUser(String createOpUser) {
		CreateOpUser = createOpUser;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getHomeID() {
		return HomeID;
	}
	public void setHomeID(String homeID) {
		HomeID = homeID;
	}
	public String getServiceName() {
		return ServiceName;
	}
	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}
	public String getServiceType() {
		return ServiceType;
	}
	public void setServiceType(String serviceType) {
		ServiceType = serviceType;
	}
	public String getServiceRegion() {
		return ServiceRegion;
	}
	public void setServiceRegion(String serviceRegion) {
		ServiceRegion = serviceRegion;
	}
	public String getServiceUser() {
		return ServiceUser;
	}
	public void setServiceUser(String serviceUser) {
		ServiceUser = serviceUser;
	}
	public String getServicePhone() {
		return ServicePhone;
	}
	public void setServicePhone(String servicePhone) {
		ServicePhone = servicePhone;
	}
	public String getServiceImage() {
		return ServiceImage;
	}
	public void setServiceImage(String serviceImage) {
		ServiceImage = serviceImage;
	}
	public String getServiceMsg() {
		return ServiceMsg;
	}
	public void setServiceMsg(String serviceMsg) {
		ServiceMsg = serviceMsg;
	}
	public String getServiceTime() {
		return ServiceTime;
	}
	public void setServiceTime(String serviceTime) {
		ServiceTime = serviceTime;
	}
	public String getServicePay() {
		return ServicePay;
	}
	public void setServicePay(String servicePay) {
		ServicePay = servicePay;
	}
	public String getOrderIndex() {
		return OrderIndex;
	}
	public void setOrderIndex(String orderIndex) {
		OrderIndex = orderIndex;
	}
	
	
}
