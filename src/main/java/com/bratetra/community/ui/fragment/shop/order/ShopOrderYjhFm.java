/*
 * Order-list page for index SHOP_ORDER_TYPE_YJH that requests type "5" with no action id;
 * newInstance supplies the host reference, while the no-argument constructor leaves shopHomeFm
 * unset.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.support.v4.app.Fragment;

public class ShopOrderYjhFm extends ShopOrderListAbsFm {

	public static Fragment newInstance(ShopOrderHomeFm shopHome) {
		ShopOrderYjhFm f = new ShopOrderYjhFm(shopHome);
		return f;
	}

	public ShopOrderYjhFm() {
	}

	public ShopOrderYjhFm(ShopOrderHomeFm shopHome) {
		shopHomeFm = shopHome;
	}

	@Override
	public int getType() {
		return ShopOrderHomeFm.SHOP_ORDER_TYPE_YJH;
	}

	@Override
	public String getOrderType() {
		return "5";
	}

	@Override
	public String getActionId() {
		return null;
	}

}
