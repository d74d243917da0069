/*
 * Supplies the rated-orders category to the base list: local type 3, server type "6" and a null
 * change action.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.support.v4.app.Fragment;

public class BuyOrderYpjFm extends BuyOrderListAbsFm{

	public static Fragment newInstance(BuyOrderHomeFm oderhome) {
		BuyOrderYpjFm f = new BuyOrderYpjFm(oderhome);
		return f;
	}

	public BuyOrderYpjFm() {
	}

	/**
	 * Stores the parent so the base list can ask it to refresh.
	 */
	public BuyOrderYpjFm(BuyOrderHomeFm oderhome) {
		this.orderHomeFm = oderhome;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public String getOrderType() {
		return "6";
	}

	@Override
	public String getChangeOrder() {
		return null;
	}
}
