/*
 * Carries everything about one shop: identity and contacts, location text and coordinates, logo
 * and image paths, business hours, ordering and delivery settings, review counts, status flags,
 * linked communities, its goods list and a nested PropertyVo. All values are held as given with no
 * validation. Flags such as IsOpenOrder, IsHot or isSelfStore are Strings, not booleans, so their
 * encoding is up to the code that fills them. Arrays and the goods list are stored and returned by
 * reference, so a caller that edits a returned array or list changes this object.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description  商户的基本实体类
 */
public class ShopBaseInfoVo implements Serializable {
    /**
     * With the UID fixed at 1, an added field keeps older serialized copies readable; the new
     * field is read back as null, 0 or 0.0.
     */
    private static final long serialVersionUID = 1L;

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

    /**
     * Latitude is a String, so it must be parsed before any distance math; a null or non-numeric
     * value is stored without complaint.
     */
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

    /**
     * Returns the stored array itself, not a copy; null means no array was ever set, which is a
     * different state from an empty array.
     */
    public String[] getCertificateImg() {
        return CertificateImg;
    }

    public void setCertificateImg(String[] certificateImg) {
        CertificateImg = certificateImg;
    }

    /**
     * Opening hours are three separate strings, BusinessTimeType, BeginTime and EndTime, and
     * nothing checks that the end comes after the begin.
     */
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

    /**
     * LessMoney keeps the amount as text while LessMoney2 keeps a double; the two are set
     * separately and nothing here keeps them in step.
     */
    public String getLessMoney() {
        return LessMoney;
    }

    public void setLessMoney(String lessMoney) {
        LessMoney = lessMoney;
    }

    /**
     * A shop never given LessMoney2 reports 0.0 rather than null, since the field is a primitive
     * double.
     */
    public double getLessMoney2() {
        return LessMoney2;
    }

    public void setLessMoney2(double lessMoney2) {
        LessMoney2 = lessMoney2;
    }

    public String getPreferential() {
        return Preferential;
    }

    public void setPreferential(String preferential) {
        Preferential = preferential;
    }

    public String[] getDescriptions() {
        return Descriptions;
    }

    public void setDescriptions(String[] descriptions) {
        Descriptions = descriptions;
    }

    /**
     * Community and CommunityNames are separate arrays; nothing here makes their lengths equal or
     * lines up index i in one with index i in the other.
     */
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
     * The list starts as an empty ArrayList, so this returns a non-null list unless setGoodsList
     * was given null.
     */
    public List<GoodsVo> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<GoodsVo> goodsList) {
        GoodsList = goodsList;
    }

    public String getMainID() {
        return MainID;
    }

    public void setMainID(String mainID) {
        MainID = mainID;
    }

    /**
     * GoodCount and BadCount are text, so any sum or ratio needs parsing first.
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

    public String getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(String districtID) {
        DistrictID = districtID;
    }

    /**
     * IsCertificateImg is its own String flag; it is not derived from whether CertificateImg is
     * null or empty.
     */
    public String getIsCertificateImg() {
        return IsCertificateImg;
    }

    public void setIsCertificateImg(String isCertificateImg) {
        IsCertificateImg = isCertificateImg;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String isHot) {
        IsHot = isHot;
    }

    public String getAuditType() {
        return AuditType;
    }

    public void setAuditType(String auditType) {
        AuditType = auditType;
    }

    public String getPropertyInfos() {
        return PropertyInfos;
    }

    /**
     * PropertyInfos is a single String, not an array like the community fields beside it.
     */
    public void setPropertyInfos(String propertyInfos) {
        PropertyInfos = propertyInfos;
    }

    public String[] getCommunityNames() {
        return CommunityNames;
    }

    public void setCommunityNames(String[] communityNames) {
        CommunityNames = communityNames;
    }

    /**
     * Returns the nested PropertyVo, which is null until setmBean is called; the object is shared,
     * not copied.
     */
    public PropertyVo getmBean() {
        return mBean;
    }

    public void setmBean(PropertyVo mBean) {
        this.mBean = mBean;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * sumCount and allPrice hold a count and a total price as strings set by callers; nothing here
     * computes them from GoodsList.
     */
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

    /**
     * hasAddress is another text flag whose values are decided by the caller.
     */
    public String getHasAddress() {
        return hasAddress;
    }

    public void setHasAddress(String hasAddress) {
        this.hasAddress = hasAddress;
    }

    public String getIsSelfStore() {
        return isSelfStore;
    }

    public void setIsSelfStore(String isSelfStore) {
        this.isSelfStore = isSelfStore;
    }

    /**
     * 商户基本信息
     */
    private String StoreName;
    private String Address;
    private String ContactPeople;
    private String ContactTel;
    private String LocalArea;
    private String DistrictID;
    private String CityName;
    private String DistrictName;
    private String Latitude;
    private String Longitude;
    private String StoreLog;
    private String StoreIntroduction;
    private String StoreType;
    private String AuditType;
    private String[] CertificateImg;
    private String BusinessTimeType;
    private String BeginTime;
    private String EndTime;
    private String Distribution;
    private String IsOpenOrder;
    private String LessMoney;
    private double LessMoney2;
    private String Preferential;
    private String[] Descriptions;
    private String[] Community;
    private String PropertyInfos;
    private String[] CommunityNames;

    private String[] StoreImgs;

    private String MainID;
    private String GoodCount;
    private String BadCount;
    private String IsIntermission;
    private String IsStoreColl;
    private String IsCertificateImg;
    private String IsHot;
    private String isSelfStore;

    private String logo;

    private String sumCount;
    private String allPrice;
    private String hasAddress;

    /**
     * 商品的餐馆基本信息集合
     */
    private List<GoodsVo> GoodsList = new ArrayList<>();

    /**
     * PropertyVo is itself Serializable, so serializing a shop also writes this nested object.
     */
    private PropertyVo mBean;
}
