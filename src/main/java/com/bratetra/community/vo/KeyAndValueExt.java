/*
 * Extends KeyAndValue with a selection flag, three id strings, an int named cicle and a double
 * amount, each kept exactly as set with no checks.
 */
package com.bratetra.community.vo;

public class KeyAndValueExt extends KeyAndValue{
    private static final long serialVersionUID = 1L;
    /**
     * Exposed through isCheck and setCheck, so bean-style property lookup sees it as "check"; it
     * defaults to false.
     */
    private boolean isCheck;
    private String preId;
    private String feeId;
    private String roomId;
    private int cicle;
    /**
     * A double, so decimal amounts are binary approximations: 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double singleMoney;
    
    public double getSingleMoney() {
        return singleMoney;
    }

    public void setSingleMoney(double singleMoney) {
        this.singleMoney = singleMoney;
    }

    public int getCicle() {
        return cicle;
    }

    public void setCicle(int cicle) {
        this.cicle = cicle;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    
}
