/*
 * Holds one store's profile for transfer and serialization: name, contact, location, opening
 * hours, ordering settings, images and a list of goods. Every member is a plain field with a
 * getter and setter, and no method checks, converts or derives a value. Most values, including
 * coordinates, times, counts and yes/no flags, are kept as strings exactly as they were set.
 * Arrays and the goods list are stored and returned by reference, so a caller that changes a
 * returned array or list changes this object's state too.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户信息VO
 */
public class StoreInfoVo implements Serializable {
	/**
	 * Fixed serialization version, so serialized forms stay compatible while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Field names start with a capital letter, so setters assign without this and the parameter
	 * names differ only in case.
	 */
	private String StoreName ;
	private String Address ;
	private String ContactPeople ;
	private String ContactTel ;
	private String LocalArea ;
	private String CityName ;
	private String DistrictName ;
	/**
	 * Latitude and Longitude are strings and are never parsed here, so any distance or map code
	 * must convert them itself and deal with blank or malformed text.
	 */
	private String Latitude ;
	private String Longitude ;
	private String StoreLog ;
	private String StoreIntroduction ;
	private String StoreType;
	private String BusinessTimeType ;
	private String BeginTime ;
	private String EndTime ;
	private String Distribution ;
	private String IsOpenOrder ;
	/**
	 * LessMoney and LessMoney2 are set separately and nothing keeps them in step, so a caller that
	 * sets one must also set the other if both are read.
	 */
	private String LessMoney ;
	/**
	 * Unlike LessMoney, this is a primitive double: it defaults to 0.0 and can never be null.
	 */
	private double LessMoney2 ;
	/**
	 * The three arrays below start as null and getters return the same array that was set, with no
	 * copy made.
	 */
	private String[] Descriptions ;
	private String[] Community ;
	private String[] StoreImgs ;
	private String MainID ;
	/**
	 * Starts as an empty list, so getGoodsList returns a non-null list until setGoodsList is given
	 * null.
	 */
	private List<GoodsVoBase> GoodsList = new ArrayList<GoodsVoBase>();
	private String GoodCount ;
	private String BadCount ;
	private String IsIntermission ;
	private String IsStoreColl ;
	private String[] CertificateImg ;
	private String Preferential;
	
	
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getContactPeople() {
		return ContactPeople;
	}
	public void setContactPeople(String contactPeople) {
		ContactPeople = contactPeople;
	}
	public String getContactTel() {
		return ContactTel;
	}
	public void setContactTel(String contactTel) {
		ContactTel = contactTel;
	}
	public String getLocalArea() {
		return LocalArea;
	}
	public void setLocalArea(String localArea) {
		LocalArea = localArea;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getDistrictName() {
		return DistrictName;
	}
	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getStoreLog() {
		return StoreLog;
	}
	public void setStoreLog(String storeLog) {
		StoreLog = storeLog;
	}
	public String getStoreIntroduction() {
		return StoreIntroduction;
	}
	public void setStoreIntroduction(String storeIntroduction) {
		StoreIntroduction = storeIntroduction;
	}
	public String getStoreType() {
		return StoreType;
	}
	public void setStoreType(String storeType) {
		StoreType = storeType;
	}
	public String getBusinessTimeType() {
		return BusinessTimeType;
	}
	public void setBusinessTimeType(String businessTimeType) {
		BusinessTimeType = businessTimeType;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getDistribution() {
		return Distribution;
	}
	public void setDistribution(String distribution) {
		Distribution = distribution;
	}
	public String getIsOpenOrder() {
		return IsOpenOrder;
	}
	public void setIsOpenOrder(String isOpenOrder) {
		IsOpenOrder = isOpenOrder;
	}
	
	public String getLessMoney() {
		return LessMoney;
	}
	public void setLessMoney(String lessMoney) {
		LessMoney = lessMoney;
	}
	
	public double getLessMoney2() {
		return LessMoney2;
	}
	public void setLessMoney2(double lessMoney2) {
		LessMoney2 = lessMoney2;
	}
	public String[] getDescriptions() {
		return Descriptions;
	}
	public void setDescriptions(String[] descriptions) {
		Descriptions = descriptions;
	}
	public String[] getCommunity() {
		return Community;
	}
	public void setCommunity(String[] community) {
		Community = community;
	}
	public String[] getStoreImgs() {
		return StoreImgs;
	}
	public void setStoreImgs(String[] storeImgs) {
		StoreImgs = storeImgs;
	}
	/**
	 * Returns the live list, so adding to it changes this object without calling the setter.
	 */
	public List<GoodsVoBase> getGoodsList() {
		return GoodsList;
	}
	/**
	 * Replaces the list reference with the caller's list, which then becomes shared with the
	 * caller.
	 */
	public void setGoodsList(List<GoodsVoBase> goodsList) {
		GoodsList = goodsList;
	}
	/**
	 * MainID is a string key held as given, with no format check.
	 */
	public String getMainID() {
		return MainID;
	}
	public void setMainID(String mainID) {
		MainID = mainID;
	}
	
	/**
	 * Good and bad counts are strings and are never summed or parsed here.
	 */
	public String getGoodCount() {
		return GoodCount;
	}
	public void setGoodCount(String goodCount) {
		GoodCount = goodCount;
	}
	public String getBadCount() {
		return BadCount;
	}
	public void setBadCount(String badCount) {
		BadCount = badCount;
	}
	public String getIsIntermission() {
		return IsIntermission;
	}
	public void setIsIntermission(String isIntermission) {
		IsIntermission = isIntermission;
	}
	public String getIsStoreColl() {
		return IsStoreColl;
	}
	public void setIsStoreColl(String isStoreColl) {
		IsStoreColl = isStoreColl;
	}
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getCertificateImg() {
		return CertificateImg;
	}
	public void setCertificateImg(String[] certificateImg) {
		CertificateImg = certificateImg;
	}
	public String getPreferential() {
		return Preferential;
	}
	public void setPreferential(String preferential) {
		Preferential = preferential;
	}
	

}
