/*
 * Defines the third tab of BuyOrderHomeFm: type 2 matches its position, with order-type code "5"
 * and change-order code "05" supplied to BuyOrderListAbsFm.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.support.v4.app.Fragment;

public class BuyOrderDpjFm extends BuyOrderListAbsFm{


	public static Fragment newInstance(BuyOrderHomeFm oderHome){
		BuyOrderDpjFm f = new BuyOrderDpjFm(oderHome);
		return f;
	}

	public BuyOrderDpjFm(BuyOrderHomeFm oderHome){
		this.orderHomeFm = oderHome;
	}

	@Override
	public int getType() {
		return 2;
	}


	@Override
	public String getOrderType() {
		return "5";
	}

	@Override
	public String getChangeOrder() {
		return "05";
	}

}
