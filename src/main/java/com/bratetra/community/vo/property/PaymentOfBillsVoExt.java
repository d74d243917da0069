package com.bratetra.community.vo.property;

/**
 * A bill row with its check mark in the bill selection list.
 */
public class PaymentOfBillsVoExt extends PaymentOfBillsVo {

	private static final long serialVersionUID = 1L;

	/**
	 * False until set, so a new row starts unticked.
	 */
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
