/*
 * Gathers the inputs of a new repair request: service type, image description, contact person and
 * phone, a text description and the community id, each a String stored as given.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * There is no explicit constructor, so the default one leaves every field null until its setter
 * runs.
 */
public class RepairAddInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getImgDes() {
        return ImgDes;
    }

    public void setImgDes(String imgDes) {
        // The lower-case parameter imgDes lets this bare assignment write the capitalised field
        // ImgDes.
        ImgDes = imgDes;
    }

    public String getContractPeople() {
        return contractPeople;
    }

    public void setContractPeople(String contractPeople) {
        this.contractPeople = contractPeople;
    }

    public String getWordDes() {
        return wordDes;
    }

    public void setWordDes(String wordDes) {
        this.wordDes = wordDes;
    }

    public String getContractTel() {
        return contractTel;
    }

    public void setContractTel(String contractTel) {
        this.contractTel = contractTel;
    }

    public String getCommunityID() {
        return communityID;
    }

    public void setCommunityID(String communityID) {
        this.communityID = communityID;
    }

    /**
     * 服务类型
     */
    private String serviceType;
    /**
     * 图片描述
     */
    private String ImgDes;
    /**
     * 联系人
     */
    private String contractPeople;
    private String wordDes;
    private String contractTel;
    private String communityID;
}
