/*
 * Summarises one repair order for a list: numeric id, submission time, title, text description,
 * order number and an integer handling state.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class RepairVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public RepairVo() {
    }

    /**
     * mainID is a primitive long, so an object that was never given an id returns 0 rather than
     * null.
     */
    public long getMainID() {
        return mainID;
    }

    public void setMainID(long mainID) {
        this.mainID = mainID;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWordDes() {
        return wordDes;
    }

    public void setWordDes(String wordDes) {
        this.wordDes = wordDes;
    }

    public String getServiceOrder() {
        return serviceOrder;
    }

    public void setServiceOrder(String serviceOrder) {
        this.serviceOrder = serviceOrder;
    }

    /**
     * servHandleType likewise reads as 0 when it was never set.
     */
    public int getServHandleType() {
        return servHandleType;
    }

    public void setServHandleType(int servHandleType) {
        this.servHandleType = servHandleType;
    }

    private long mainID;
    private String commitTime;
    private String title;
    private String wordDes;
    private String serviceOrder;
    private int servHandleType;
}
