/*
 * Holds one shop entry for a listing: id, distance, popularity, online-order flag, description,
 * image, tags, names, audit type and open-order flag. Every value is a string except the Tip
 * array. StoreCollVo, by contrast, keeps distance as an int and the online-order flag as a
 * boolean.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class StoreBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String MainId;
    private String Distance;
    private String Hot;
    private String OnlineOrder;
    private String Info;
    private String StoreImg;
    private String[] Tip;
    private String StoreName;
    private String AuditType;
    private String IsOpenOrder;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Name sits apart from the other fields but is an ordinary property; it is separate from
     * StoreName, and nothing here keeps the two equal.
     */
    private String Name;

    public String getMainId() {
        return MainId;
    }

    public void setMainId(String mainId) {
        MainId = mainId;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getHot() {
        return Hot;
    }

    public void setHot(String hot) {
        Hot = hot;
    }

    public String getOnlineOrder() {
        return OnlineOrder;
    }

    public void setOnlineOrder(String onlineOrder) {
        OnlineOrder = onlineOrder;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public String getStoreImg() {
        return StoreImg;
    }

    public void setStoreImg(String storeImg) {
        StoreImg = storeImg;
    }

    public String[] getTip() {
        return Tip;
    }

    /**
     * The array is stored by reference; null and an empty array remain different states.
     */
    public void setTip(String[] tip) {
        Tip = tip;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getAuditType() {
        return AuditType;
    }

    public void setAuditType(String auditType) {
        AuditType = auditType;
    }

    public String getIsOpenOrder() {
        return IsOpenOrder;
    }

    public void setIsOpenOrder(String isOpenOrder) {
        IsOpenOrder = isOpenOrder;
    }
}
