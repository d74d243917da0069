/*
 * Holds core goods and store properties as strings, apart from one string array, through getters
 * and setters that store and return values unchanged. GoodsVo does not extend it, yet each of its
 * 26 fields has a field of the same name and type in GoodsVo. Copying properties by name from this
 * class to GoodsVo therefore fills every one of them, while copying the other way drops GoodsVo's
 * extra fields. Nothing is validated or derived, and no call order matters.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class GoodsVoBase implements Serializable{
    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * There is no constructor or default value, so every field starts as null and a caller reading
     * a field it never set gets null.
     */
    private String GoodsName;
    private String Price;
    private String UnitType;
    private String UnitTypeName;
    private String CountSum;
    private String GoodsIntro;
    /**
     * IsPreferential, PmtPrice, PmtDays, PmtBegin and PmtEnd are stored independently, and nothing
     * here keeps them consistent with each other.
     */
    private String IsPreferential;
    private String PmtPrice;
    private String PmtDays;
    private String PmtBegin;
    private String PmtEnd;
    private String IsEnd;
    private String Introduction;
    private String IsGoodColl;
    private String MainId;
    /**
     * Null until set; the getter returns this same array and the setter keeps the caller's array,
     * so edits on either side are shared.
     */
    private String[] GoodsImgs;
    private String UnitTypeStr;
    private String StoreName;
    private String StoreID;
    
    private String GoodInfoId;
    /**
     * Count is separate from CountSum, and neither is computed from the other.
     */
    private String Count;
    private String GoodMainId;
    /**
     * GoodName and GoodsName are distinct fields, as are GoodMainId and MainId, each with its own
     * accessor pair.
     */
    private String GoodName;
    private String ImgFirst;
    private String UnitName;
    private String IsOpen;
    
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
    public String getUnitTypeName() {
        return UnitTypeName;
    }
    public void setUnitTypeName(String unitTypeName) {
        UnitTypeName = unitTypeName;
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
    public String getIsEnd() {
        return IsEnd;
    }
    public void setIsEnd(String isEnd) {
        IsEnd = isEnd;
    }
    public String[] getGoodsImgs() {
        return GoodsImgs;
    }
    public void setGoodsImgs(String[] goodsImgs) {
        GoodsImgs = goodsImgs;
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
    public String getIsOpen() {
        return IsOpen;
    }
    public void setIsOpen(String isOpen) {
        IsOpen = isOpen;
    }
}
