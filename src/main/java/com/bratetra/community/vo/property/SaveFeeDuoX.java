/*
 * Adds a DuoXItem list to the inherited fee fields; it starts empty, so getInfo is null only after
 * setInfo(null).
 */
package com.bratetra.community.vo.property;

import java.util.ArrayList;
import java.util.List;

public class SaveFeeDuoX extends SaveFeeBaseVo {
	
	private static final long serialVersionUID = 1L;

	private List<DuoXItem> info = new ArrayList<DuoXItem>();

	public List<DuoXItem> getInfo() {
		return info;
	}

	public void setInfo(List<DuoXItem> info) {
		this.info = info;
	}
	
}
