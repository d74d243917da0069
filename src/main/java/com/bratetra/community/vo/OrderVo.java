/*
 * Gathers what an order carries: the consignee's name, address and phone, the community and store
 * ids, a list of GoodsVo entries, a description and two more strings. Accessors only store and
 * return the fields. Nothing checks that the goods belong to the named store or that any field is
 * present.
 */
package com.bratetra.community.vo;

import java.io.Serializable;
import java.util.List;

public class OrderVo implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private String ConsigneeName; // 收货人姓名
    
    private String ConsigneeAddress; // 收货人地址
    
    private String ConsigneeTel; // 收货人电话
    
    private String CommunityId; // 商户的小区Id
    
    private String StoreMainId; // 店铺id
    
    /**
     * Not initialised, so getGoodInfos returns null until setGoodInfos is called. The list passed
     * in is kept as the same object, and each GoodsVo in it is serialized along with the order.
     */
    private List<GoodsVo> GoodInfos; // 商品信息
    
    private String fromTo;
    
    private String OrderDescription;
    
    private String V;
    
    public String getOrderDescription() {
        return OrderDescription;
    }
    
    public void setOrderDescription(String orderDescription) {
        OrderDescription = orderDescription;
    }
    
    public String getConsigneeName() {
        return ConsigneeName;
    }
    
    public void setConsigneeName(String consigneeName) {
        ConsigneeName = consigneeName;
    }
    
    public String getConsigneeAddress() {
        return ConsigneeAddress;
    }
    
    public void setConsigneeAddress(String consigneeAddress) {
        ConsigneeAddress = consigneeAddress;
    }
    
    public String getConsigneeTel() {
        return ConsigneeTel;
    }
    
    public void setConsigneeTel(String consigneeTel) {
        ConsigneeTel = consigneeTel;
    }
    
    public String getCommunityId() {
        return CommunityId;
    }
    
    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }
    
    public String getStoreMainId() {
        return StoreMainId;
    }
    
    public void setStoreMainId(String storeMainId) {
        StoreMainId = storeMainId;
    }
    
    public List<GoodsVo> getGoodInfos() {
        return GoodInfos;
    }
    
    /**
     * Passing an empty list stores an empty list, which callers can tell apart from the null
     * default.
     */
    public void setGoodInfos(List<GoodsVo> goodInfos) {
        GoodInfos = goodInfos;
    }
    
    public String getFromTo() {
        return fromTo;
    }
    
    public void setFromTo(String fromTo) {
        this.fromTo = fromTo;
    }

    public String getV() {
        return V;
    }

    public void setV(String v) {
        V = v;
    }
    
}
