/*
 * Defines the second tab of BuyOrderHomeFm: type 1 matches its position, with order-type code "3"
 * and change-order code "04" supplied to BuyOrderListAbsFm.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.support.v4.app.Fragment;

public class BuyOrderDshFm extends BuyOrderListAbsFm{


	public static Fragment newInstance(BuyOrderHomeFm orderHome){
		BuyOrderDshFm f = new BuyOrderDshFm(orderHome);
		return f;
	}

	public BuyOrderDshFm(BuyOrderHomeFm orderHome) {
		this.orderHomeFm = orderHome;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public String getOrderType() {
		return "3";
	}

	@Override
	public String getChangeOrder() {
		return "04";
	}

}
