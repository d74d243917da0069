/*
 * Keeps everything an order confirmation needs in one object, so the store and the address travel
 * together. The arrays and the goods list are held by reference, so later changes the caller makes
 * to them show through.
 */
package com.bratetra.community.vo.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认: the store of the order, its goods and the delivery address (ID, Name, Phone,
 * AddressDef) side by side.
 */
public class OrderSureVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mainID;
	private String storeName;
	private String address;
	/**
	 * The store images are kept as the array that is passed in, not a copy, so changing its
	 * elements later changes what this object holds.
	 */
	private String[] storeImgs;
	/**
	 * The good and bad counts are strings, so any arithmetic on them needs parsing first.
	 */
	private String goodCount;
	private String badCount;
	private String distribution;
	/**
	 * Money amounts stay as text; nothing here parses or rounds them.
	 */
	private String lessMoney;
	/**
	 * The business time type and the open, intermission, collection and self-store flags are all
	 * strings, so their states are read by comparing text.
	 */
	private String businessTimeType;
	private String isOpenOrder;
	private String storeIntroduction;
	/**
	 * Held by reference like storeImgs; a null array stays null.
	 */
	private String[] descriptions;
	private String isStoreColl;
	private String isIntermission;
	private String contactPeople;
	private String contactTel;
	private String preferential;
	private String logo;
	private String isSelfStore;
	/**
	 * Starts as an empty list, so getGoodsList returns an empty list rather than null until
	 * setGoodsList replaces it; setting null brings null back.
	 */
	private List<OrderGoodVo> goodsList = new ArrayList<OrderGoodVo>();
	/**
	 * The address id, kept apart from mainID; its setter is named setiD to match the field.
	 */
	private String iD;
	private String name;
	private String phone;
	private String addressDef;

	public void setMainID(String mainID) {
		this.mainID = mainID;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setStoreImgs(String[] storeImgs) {
		this.storeImgs = storeImgs;
	}

	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}

	public void setBadCount(String badCount) {
		this.badCount = badCount;
	}

	public String getDistribution() {
		return distribution;
	}

	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	public String getLessMoney() {
		return lessMoney;
	}

	public void setLessMoney(String lessMoney) {
		this.lessMoney = lessMoney;
	}

	public void setBusinessTimeType(String businessTimeType) {
		this.businessTimeType = businessTimeType;
	}

	public void setIsOpenOrder(String isOpenOrder) {
		this.isOpenOrder = isOpenOrder;
	}

	public void setStoreIntroduction(String storeIntroduction) {
		this.storeIntroduction = storeIntroduction;
	}

	public void setDescriptions(String[] descriptions) {
		this.descriptions = descriptions;
	}

	public void setIsStoreColl(String isStoreColl) {
		this.isStoreColl = isStoreColl;
	}

	public void setIsIntermission(String isIntermission) {
		this.isIntermission = isIntermission;
	}

	public void setContactPeople(String contactPeople) {
		this.contactPeople = contactPeople;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setIsSelfStore(String isSelfStore) {
		this.isSelfStore = isSelfStore;
	}

	public List<OrderGoodVo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<OrderGoodVo> goodsList) {
		this.goodsList = goodsList;
	}

	public void setiD(String iD) {
		this.iD = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddressDef() {
		return addressDef;
	}

	public void setAddressDef(String addressDef) {
		this.addressDef = addressDef;
	}
}
