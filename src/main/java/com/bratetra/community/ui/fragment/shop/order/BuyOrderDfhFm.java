/*
 * Defines the first tab of BuyOrderHomeFm: type 0 matches its position, with order-type code "1"
 * and change-order code "07" supplied to BuyOrderListAbsFm.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.support.v4.app.Fragment;

public class BuyOrderDfhFm extends BuyOrderListAbsFm{
	
	
	public static Fragment newInstance(BuyOrderHomeFm hoderFm){		
		BuyOrderDfhFm f = new BuyOrderDfhFm(hoderFm);
		return f;
	}
	
	/**
	 * Left without a parent, so orderHomeFm stays unset when this constructor is used.
	 */
	public BuyOrderDfhFm() {
		super();
	}
	
	/**
	 * Keeps the parent so this tab can reach it.
	 */
	public BuyOrderDfhFm(BuyOrderHomeFm hoderFm) {
		super();
		this.orderHomeFm = hoderFm;
	}


	@Override
	public int getType() {
		return 0;
	}


	@Override
	public String getOrderType() {
		return "1";
	}


	@Override
	public String getChangeOrder() {
		return "07";
	}

}
