/*
 * Carries display data for one property-management company: image path, service text, full and
 * short names, a rating kept as text, four separate phone numbers and company information. Every
 * field is a String that is set and read on its own, so nothing ties the phone numbers together or
 * checks their format, and each starts as null.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

/**
 * Description 物业基础信息model
 */
public class PropertyInfoVo implements Serializable {
    /**
     * With the UID fixed, standard Java serialization can still read older serialized copies after
     * fields are added or removed, leaving absent fields null.
     */
    private static final long serialVersionUID = 1L;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;

    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * The rating comes back as the same string it was set with; callers parse it themselves if
     * they need a number.
     */
    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getContractTel() {
        return contractTel;
    }

    public void setContractTel(String contractTel) {
        this.contractTel = contractTel;
    }

    public String getComplaintsTel() {
        return complaintsTel;
    }

    public void setComplaintsTel(String complaintsTel) {
        this.complaintsTel = complaintsTel;
    }

    public String getRepairTel() {
        return repairTel;
    }

    public void setRepairTel(String repairTel) {
        this.repairTel = repairTel;
    }

    public String getCooperationTel() {
        return cooperationTel;
    }

    public void setCooperationTel(String cooperationTel) {
        this.cooperationTel = cooperationTel;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    /**
     * 图片路径
     */
    private String img;
    /**
     * 服务信息
     */
    private String serviceInfo;
    /**
     * 全称
     */
    private String name;
    /**
     * 简称
     */
    private String shortName;
    /**
     * 好评率
     */
    private String goodCount;
    /**
     * 合约规划电话
     */
    private String contractTel;
    /**
     * 客户投诉电话
     */
    private String complaintsTel;
    /**
     * 微报修电话
     */
    private String repairTel;
    /**
     * 供应商合作电话
     */
    private String cooperationTel;
    /**
     * 企业信息
     */
    private String companyInfo;

}
