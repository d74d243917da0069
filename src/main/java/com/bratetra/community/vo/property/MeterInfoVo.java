/*
 * Carries one meter record as a serializable bean of five string fields; nothing is parsed or
 * checked, so the last reading stays exactly the text that was set.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class MeterInfoVo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String meterID;
	
	private String meterName;
	
	private String cBMonth;
	
	private String unit;
	
    private String lastNum;

	public String getMeterID() {
		return meterID;
	}

	public void setMeterID(String meterID) {
		this.meterID = meterID;
	}

	public String getMeterName() {
		return meterName;
	}

	public void setMeterName(String meterName) {
		this.meterName = meterName;
	}

	/**
	 * Bean introspection names this getter and setter pair CBMonth, because its first two letters
	 * are capitals.
	 */
	public String getCBMonth() {
		return cBMonth;
	}

	public void setCBMonth(String cBMonth) {
		this.cBMonth = cBMonth;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getLastNum() {
		return lastNum;
	}

	public void setLastNum(String lastNum) {
		this.lastNum = lastNum;
	}
 
}
