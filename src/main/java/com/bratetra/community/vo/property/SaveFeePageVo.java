/*
 * Groups three fee beans, SaveFeeDX, SaveFeeDuoX and SaveFeeZh, into one serializable bean; each
 * stays null until set, so readers must check which ones were filled.
 */
package com.bratetra.community.vo.property;

import java.io.Serializable;

public class SaveFeePageVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private SaveFeeDX feeDX;

	private SaveFeeDuoX feeDuoX;
	
	private SaveFeeZh feeZh;
	
	public SaveFeeDX getFeeDX() {
		return feeDX;
	}

	public void setFeeDX(SaveFeeDX feeDX) {
		this.feeDX = feeDX;
	}

	public SaveFeeDuoX getFeeDuoX() {
		return feeDuoX;
	}

	public void setFeeDuoX(SaveFeeDuoX feeDuoX) {
		this.feeDuoX = feeDuoX;
	}

	public SaveFeeZh getFeeZh() {
		return feeZh;
	}

	public void setFeeZh(SaveFeeZh feeZh) {
		this.feeZh = feeZh;
	}

}
