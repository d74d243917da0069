/*
 * Describes one shop advertisement: item id, picture URL, shop id, ordering index and
 * advertisement type, all as strings.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class StoreAdvList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getItemID() {
        return ItemID;
    }

    public void setItemID(String itemID) {
        ItemID = itemID;
    }

    public String getPicURL() {
        return PicURL;
    }

    public void setPicURL(String picURL) {
        PicURL = picURL;
    }

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String storeID) {
        StoreID = storeID;
    }

    /**
     * OrderIndex is a String; compared as text, "10" comes before "2", so numeric ordering needs
     * parsing first.
     */
    public String getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        OrderIndex = orderIndex;
    }

    public String getAdvType() {
        return AdvType;
    }

    public void setAdvType(String advType) {
        AdvType = advType;
    }

    private String ItemID;
    private String PicURL;
    private String StoreID;
    private String OrderIndex;
    private String AdvType;
}
