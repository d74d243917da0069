/*
 * Wraps the full cart: a list of store groups and an address indicator, both read and written
 * through plain accessors.
 */
package com.bratetra.community.vo.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartListVo implements Serializable{

	/**
	 * Fixed serialization version; every element of the list must be serializable too.
	 */
	private static final long serialVersionUID = 1L;

	//组数据
	private List<CarStoreListVo> carStoreList = new ArrayList<CarStoreListVo>();

	
	/**
	 * A string flag that is never parsed here.
	 */
	private String hasAddress;
	
	public List<CarStoreListVo> getCarStoreList() {
		return carStoreList;
	}

	
	/**
	 * Stores the caller's list reference without copying it; passing null makes the getter return
	 * null.
	 */
	public void setCarStoreList(List<CarStoreListVo> sList) {
		this.carStoreList =  sList;
	}

	
	public String getHasAddress() {
		return hasAddress;
	}

	
	public void setHasAddress(String hasAddress) {
		this.hasAddress = hasAddress;
	}

	
	
}
