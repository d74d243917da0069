/*
 * Shop order list variant giving ShopOrderListAbsFm type 1, order type "3" and no action id;
 * newInstance sets the owning ShopOrderHomeFm.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.support.v4.app.Fragment;

public class ShopOrderFhzFm extends ShopOrderListAbsFm {

	public static Fragment newInstance(ShopOrderHomeFm shopHome) {
		ShopOrderFhzFm f = new ShopOrderFhzFm(shopHome);
		return f;
	}
	public ShopOrderFhzFm() {
	}
	public ShopOrderFhzFm(ShopOrderHomeFm shopHome) {
		shopHomeFm = shopHome;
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
	public String getActionId() {
		return null;
	}
}
