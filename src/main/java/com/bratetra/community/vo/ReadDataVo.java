/*
 * Carries one meter-reading record as text: meter number, name and id, unit, month, room, creation
 * date, an image path for the meter and a flow state. Every value, dates and numbers included, is
 * a String, so no parsing or range check happens here.
 */
package com.bratetra.community.vo;

import java.io.Serializable;

public class ReadDataVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ReadDataVo() {
    }

    public String getMeterNum() {
        return MeterNum;
    }

    public void setMeterNum(String meterNum) {
        MeterNum = meterNum;
    }

    public String getMeterName() {
        return MeterName;
    }

    public void setMeterName(String meterName) {
        MeterName = meterName;
    }

    public String getMeterID() {
        return MeterID;
    }

    public void setMeterID(String meterID) {
        MeterID = meterID;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getFMonth() {
        return FMonth;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach FMonth; the other setters take a lower-case parameter and can assign the
     * capitalised field directly.
     */
    public void setFMonth(String FMonth) {
        this.FMonth = FMonth;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getMeterImgPath() {
        return MeterImgPath;
    }

    public void setMeterImgPath(String meterImgPath) {
        MeterImgPath = meterImgPath;
    }

    public String getFlowState() {
        return FlowState;
    }

    public void setFlowState(String flowState) {
        FlowState = flowState;
    }

    private String MeterNum;
    private String MeterName;
    private String MeterID;
    private String Unit;
    private String FMonth;
    private String RoomName;
    private String CreateDate;
    private String MeterImgPath;
    private String FlowState;

}
