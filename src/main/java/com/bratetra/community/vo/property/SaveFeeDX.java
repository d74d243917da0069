/*
 * Adds a DxItem list to the inherited fee fields; it starts empty, so getInfo is null only after
 * setInfo(null).
 */
package com.bratetra.community.vo.property;

import java.util.ArrayList;
import java.util.List;

public class SaveFeeDX extends SaveFeeBaseVo {

	private static final long serialVersionUID = 1L;
	
	private List<DxItem> info = new ArrayList<DxItem>();

	public List<DxItem> getInfo() {
		return info;
	}

	public void setInfo(List<DxItem> info) {
		this.info = info;
	}

}
