package com.bratetra.community.ui.fragment.shop.order;

import android.support.v4.app.Fragment;

/**
 * A list of shop orders. It takes the owning ShopOrderHomeFm through newInstance; the no-arg
 * constructor lets the framework restore it.
 */
public class ShopOrderDfhFm extends ShopOrderListAbsFm {

	public static Fragment newInstance(ShopOrderHomeFm shopHome) {
		ShopOrderDfhFm f = new ShopOrderDfhFm(shopHome);
		return f;
	}
	public ShopOrderDfhFm() {
	}
	public ShopOrderDfhFm(ShopOrderHomeFm shopHome) {
		shopHomeFm = shopHome;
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
	public String getActionId() {
		return "02";
	}
}
