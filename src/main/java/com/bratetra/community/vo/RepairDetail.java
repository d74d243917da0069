/*
 * Holds the full view of one repair order: order number and id, three time strings for submission,
 * handling and completion, contact person and phone, word and image descriptions, community and
 * service-type names, and two integer codes for the evaluation and the handling state. Times stay
 * as the strings supplied. RepairVo has a smaller set of similarly named fields, with mainID as a
 * long instead of a String.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class RepairDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public RepairDetail() {
    }

    public String getServiceOrder() {
        return serviceOrder;
    }

    public void setServiceOrder(String serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    public String getMainID() {
        return mainID;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    /**
     * 提交时间
     *
     * @return
     */
    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    /**
     * 处理时间
     *
     * @return
     */
    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    /**
     * 完成时间
     *
     * @return
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContractPeople() {
        return contractPeople;
    }

    public void setContractPeople(String contractPeople) {
        this.contractPeople = contractPeople;
    }

    public String getContractTel() {
        return contractTel;
    }

    public void setContractTel(String contractTel) {
        this.contractTel = contractTel;
    }

    /**
     * The evaluation defaults to 0 when never set; this class gives no meaning to particular
     * values.
     */
    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public String getWordDes() {
        return wordDes;
    }

    public void setWordDes(String wordDes) {
        this.wordDes = wordDes;
    }

    /**
     * The handling state is an int code that defaults to 0; nothing here maps codes to names.
     */
    public int getServHandleType() {
        return servHandleType;
    }

    public void setServHandleType(int servHandleType) {
        this.servHandleType = servHandleType;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    /**
     * The backing field here is lower-case imgDes, while RepairAddInfo uses ImgDes. The getter
     * names match in both classes, but the fields differ in case.
     */
    public String getImgDes() {
        return imgDes;
    }

    public void setImgDes(String imgDes) {
        this.imgDes = imgDes;
    }

    private String serviceOrder;
    private String mainID;
    private String commitTime;
    private String handleTime;
    private String endTime;
    private String contractPeople;
    private String contractTel;
    private String wordDes;
    //评价
    private int evaluation;
    //状态
    private int servHandleType;
    //社区名称
    private String communityName;
    private String serviceTypeName;
    private String imgDes;
}
