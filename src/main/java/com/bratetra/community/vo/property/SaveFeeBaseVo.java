/*
 * Holds the fields that SaveFeeDX and SaveFeeDuoX inherit: an int payment type, a fee name and a
 * preId string.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class SaveFeeBaseVo implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * Defaults to 0 when never set.
	 */
	private int payMentType;
	
	private String feeName;
	
	private String preId;

	public String getPreId() {
		return preId;
	}

	public void setPreId(String preId) {
		this.preId = preId;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public int getPayMentType() {
		return payMentType;
	}

	public void setPayMentType(int payMentType) {
		this.payMentType = payMentType;
	}
 

}
