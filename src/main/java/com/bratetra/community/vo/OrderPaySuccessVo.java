/*
 * Carries the summary of a paid order: the pay way, product type and pay time as text, the order
 * id, and the total as an int, all stored and returned unchanged.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class OrderPaySuccessVo implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private String payWayStr;
    private String proTypeStr;
    private String payTimeStr;
    /**
     * An int, so it holds whole numbers only, with no fraction, and an instance where it was never
     * set reports 0. It accepts values up to 2147483647.
     */
    private int sumMoney;
    private String orderID;
    
    public String getPayTimeStr() {
        return payTimeStr;
    }
    
    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }
    
    public int getSumMoney() {
        return sumMoney;
    }
    
    public void setSumMoney(int sumMoney) {
        this.sumMoney = sumMoney;
    }
    
    public String getOrderID() {
        return orderID;
    }
    
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
    
    public String getPayWayStr() {
        return payWayStr;
    }
    
    public void setPayWayStr(String payWayStr) {
        this.payWayStr = payWayStr;
    }
    
    public String getProTypeStr() {
        return proTypeStr;
    }
    
    public void setProTypeStr(String proTypeStr) {
        this.proTypeStr = proTypeStr;
    }
}
