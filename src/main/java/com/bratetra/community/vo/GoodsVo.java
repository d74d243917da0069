/*
 * Holds one goods item together with details of the store that sells it, mostly as plain string
 * properties plus three string arrays, a list of ImageVo and one int. No method computes or checks
 * anything: each getter returns the field as stored and each setter overwrites it, so no call
 * order is required and values stay in whatever format the caller wrote. OrderVo carries a list of
 * these as its goods entries. Because the class is Serializable, every field, including the
 * ImageVo elements of the list, goes into the serialized form.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsVo implements Serializable{
    /**
     * Fixed at 1, so adding fields keeps older serialized data readable. Removing or retyping a
     * field, or changing this number, can make data serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Properties whose values look like numbers or yes/no flags are still Strings, so no parsing
     * or range check happens here. A price written as "12.50" comes back as that same text, and a
     * field never set reads as null.
     */
    private String GoodsName;
    private String Price;
    private String UnitType;
    private String CountSum;
    private String GoodsIntro;
    /**
     * IsPreferential and the Pmt fields below are independent strings, and nothing here ties
     * PmtBegin, PmtEnd and PmtDays together. A caller that changes one must update the others
     * itself.
     */
    private String IsPreferential;
    private String PmtPrice;
    private String PmtDays;
    private String PmtBegin;
    private String PmtEnd;
    private String Introduction;
    private String IsGoodColl;
    private String MainId;
    /**
     * Null until set; getGoodsImgs hands out this same array, so a caller that writes into it
     * changes what this object holds.
     */
    private String[] GoodsImgs;
    private String UnitTypeStr;
    private String StoreName;
    private String StoreID;
    private String GoodInfoId;
    /**
     * Count, CountSum, GoodsCount, goodCount, sumCount and showGoodsCount are six independent
     * fields; writing one never updates another.
     */
    private String Count;
    private String GoodMainId;
    /**
     * GoodName and GoodsName are two different fields with their own accessors, and GoodMainId is
     * likewise separate from MainId.
     */
    private String GoodName;
    private String IsOpen;
    private String UnitTypeName;
    private String ImgFirst;
    private String UnitName;
    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list rather than null.
     * setImgList can still replace it with null, and serializing throws NotSerializableException
     * if any element is not Serializable.
     */
    private List<ImageVo> imgList=new ArrayList<ImageVo>();
    private String AuditType;
    
    private String GoodsState;
    private String IsOnStore;
    /**
     * A different field from MainId despite the near-identical name: getMainID and setMainID reach
     * this one, while getMainId and setMainId reach the other.
     */
    private String MainID;
    private String IsEnd;
    /**
     * lessMoney and qLessMoney are separate text fields; nothing here relates them to Price or
     * PmtPrice.
     */
    private String lessMoney;
    
    private String GoodsID;
    /**
     * Null until set and returned as the same array, like GoodsImgs.
     */
    private String[] Descriptions;
    private String Distribution;
    private String GoodsCount;
    
    private String address;
    private String goodCount;
    private String badCount;
    private String businessTimeType;
    private String IsOpenOrder;
    private String storeIntroduction;
    private String isIntermission;
    private String contactPeople;
    private String contactTel;
    private String logo;
    private String isSelfStore;
    private String sumCount;
    private String allPrice;
    /**
     * The only primitive property: it defaults to 0 instead of null, so a stored 0 cannot be told
     * apart from a value that was never set.
     */
    private int number;
    private String showGoodsCount;
    private String hasAddress;
    /**
     * Null until set and shared with the caller in both directions, like the other arrays.
     */
    private String[] storeImgs;
    private String qLessMoney;
    private String isStoreColl;
    
    private String preferential;
    
    public String getGoodsName() {
        return GoodsName;
    }
    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }
    public String getPrice() {
        return Price;
    }
    public void setPrice(String price) {
        Price = price;
    }
    public String getUnitType() {
        return UnitType;
    }
    public void setUnitType(String unitType) {
        UnitType = unitType;
    }
    public String getCountSum() {
        return CountSum;
    }
    public void setCountSum(String countSum) {
        CountSum = countSum;
    }
    public String getGoodsIntro() {
        return GoodsIntro;
    }
    public void setGoodsIntro(String goodsIntro) {
        GoodsIntro = goodsIntro;
    }
    public String getIsPreferential() {
        return IsPreferential;
    }
    public void setIsPreferential(String isPreferential) {
        IsPreferential = isPreferential;
    }
    public String getPmtPrice() {
        return PmtPrice;
    }
    public void setPmtPrice(String pmtPrice) {
        PmtPrice = pmtPrice;
    }
    public String getPmtDays() {
        return PmtDays;
    }
    public void setPmtDays(String pmtDays) {
        PmtDays = pmtDays;
    }
    public String getPmtBegin() {
        return PmtBegin;
    }
    public void setPmtBegin(String pmtBegin) {
        PmtBegin = pmtBegin;
    }
    public String getPmtEnd() {
        return PmtEnd;
    }
    public void setPmtEnd(String pmtEnd) {
        PmtEnd = pmtEnd;
    }
    
    public String getMainId() {
        return MainId;
    }
    public void setMainId(String mainId) {
        MainId = mainId;
    }
    public String getIntroduction() {
        return Introduction;
    }
    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }
    public String getIsGoodColl() {
        return IsGoodColl;
    }
    public void setIsGoodColl(String isGoodColl) {
        IsGoodColl = isGoodColl;
    }
    public String[] getGoodsImgs() {
        return GoodsImgs;
    }
    public void setGoodsImgs(String[] goodsImgs) {
        GoodsImgs = goodsImgs;
    }
    public String getUnitTypeStr() {
        return UnitTypeStr;
    }
    public void setUnitTypeStr(String unitTypeStr) {
        UnitTypeStr = unitTypeStr;
    }
    public String getStoreName() {
        return StoreName;
    }
    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
    public String getStoreID() {
        return StoreID;
    }
    public void setStoreID(String storeID) {
        StoreID = storeID;
    }
    public String getGoodInfoId() {
        return GoodInfoId;
    }
    public int getNumber() {
        return number;
    }
    public void setNumber(int number) {
        this.number = number;
    }
    public void setGoodInfoId(String goodInfoId) {
        GoodInfoId = goodInfoId;
    }
    public String getCount() {
        return Count;
    }
    public void setCount(String count) {
        Count = count;
    }
    public String getGoodMainId() {
        return GoodMainId;
    }
    public void setGoodMainId(String goodMainId) {
        GoodMainId = goodMainId;
    }
    public String getGoodName() {
        return GoodName;
    }
    public void setGoodName(String goodName) {
        GoodName = goodName;
    }
    public String getIsOpen() {
        return IsOpen;
    }
    public void setIsOpen(String isOpen) {
        IsOpen = isOpen;
    }
    public String getUnitTypeName() {
        return UnitTypeName;
    }
    public void setUnitTypeName(String unitTypeName) {
        UnitTypeName = unitTypeName;
    }
    public String getImgFirst() {
        return ImgFirst;
    }
    public void setImgFirst(String imgFirst) {
        ImgFirst = imgFirst;
    }
    public String getUnitName() {
        return UnitName;
    }
    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
    /**
     * Returns the live list, so adding to or removing from the result changes this object.
     */
    public List<ImageVo> getImgList() {
        return imgList;
    }
    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show up here.
     * Passing null makes getImgList return null.
     */
    public void setImgList(List<ImageVo> imgList) {
        this.imgList = imgList;
    }
    public String getAuditType() {
        return AuditType;
    }
    public void setAuditType(String auditType) {
        AuditType = auditType;
    }
    public String getGoodsState() {
        return GoodsState;
    }
    public void setGoodsState(String goodsState) {
        GoodsState = goodsState;
    }
    public String getIsOnStore() {
        return IsOnStore;
    }
    public void setIsOnStore(String isOnStore) {
        IsOnStore = isOnStore;
    }
    public String getMainID() {
        return MainID;
    }
    public void setMainID(String mainID) {
        MainID = mainID;
    }
    public String getIsEnd() {
        return IsEnd;
    }
    public void setIsEnd(String isEnd) {
        IsEnd = isEnd;
    }
    public String getLessMoney() {
        return lessMoney;
    }
    public void setLessMoney(String lessMoney) {
        this.lessMoney = lessMoney;
    }
    public String getGoodsID() {
        return GoodsID;
    }
    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }
    public String[] getDescriptions() {
        return Descriptions;
    }
    public void setDescriptions(String[] descriptions) {
        Descriptions = descriptions;
    }
    public String getDistribution() {
        return Distribution;
    }
    public void setDistribution(String distribution) {
        Distribution = distribution;
    }
    public String getGoodsCount() {
        return GoodsCount;
    }
    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getGoodCount() {
        return goodCount;
    }
    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }
    public String getBadCount() {
        return badCount;
    }
    public void setBadCount(String badCount) {
        this.badCount = badCount;
    }
    public String getBusinessTimeType() {
        return businessTimeType;
    }
    public void setBusinessTimeType(String businessTimeType) {
        this.businessTimeType = businessTimeType;
    }
    public String getIsOpenOrder() {
        return IsOpenOrder;
    }
    public void setIsOpenOrder(String isOpenOrder) {
        IsOpenOrder = isOpenOrder;
    }
    public String getStoreIntroduction() {
        return storeIntroduction;
    }
    public void setStoreIntroduction(String storeIntroduction) {
        this.storeIntroduction = storeIntroduction;
    }
    public String getIsIntermission() {
        return isIntermission;
    }
    public void setIsIntermission(String isIntermission) {
        this.isIntermission = isIntermission;
    }
    public String getContactPeople() {
        return contactPeople;
    }
    public void setContactPeople(String contactPeople) {
        this.contactPeople = contactPeople;
    }
    public String getContactTel() {
        return contactTel;
    }
    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }
    public String getLogo() {
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getIsSelfStore() {
        return isSelfStore;
    }
    public void setIsSelfStore(String isSelfStore) {
        this.isSelfStore = isSelfStore;
    }
    public String getSumCount() {
        return sumCount;
    }
    public void setSumCount(String sumCount) {
        this.sumCount = sumCount;
    }
    public String getAllPrice() {
        return allPrice;
    }
    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }
    public String getShowGoodsCount() {
        return showGoodsCount;
    }
    public void setShowGoodsCount(String showGoodsCount) {
        this.showGoodsCount = showGoodsCount;
    }
    public String getHasAddress() {
        return hasAddress;
    }
    public void setHasAddress(String hasAddress) {
        this.hasAddress = hasAddress;
    }
    public String[] getStoreImgs() {
        return storeImgs;
    }
    public void setStoreImgs(String[] storeImgs) {
        this.storeImgs = storeImgs;
    }
    /**
     * The lower-case q follows "get" directly, so code that looks accessors up by name must use
     * the spellings getqLessMoney and setqLessMoney.
     */
    public String getqLessMoney() {
        return qLessMoney;
    }
    public void setqLessMoney(String qLessMoney) {
        this.qLessMoney = qLessMoney;
    }
    public String getIsStoreColl() {
        return isStoreColl;
    }
    public void setIsStoreColl(String isStoreColl) {
        this.isStoreColl = isStoreColl;
    }
    public String getPreferential() {
        return preferential;
    }
    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }
    
}
