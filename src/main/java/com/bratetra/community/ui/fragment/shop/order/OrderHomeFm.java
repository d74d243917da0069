/*
 * Hosts the order lists under a two-tab title bar: the left tab shows ShopOrderHomeFm and the
 * right tab BuyOrderHomeFm. Each is placed in R.id.container and given the same order type.
 * initData picks the starting tab from the user type argument, and the listeners set in initEvents
 * swap the child on each tab selection.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FragmentUtils;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleTabBar;

/**
 * 订单管理
 */
public class OrderHomeFm extends BaseAbsFragment {

	public final static String TAG = "OrderHomeFm";
	public final static String EXTRA_USER_TYPE = "user_type";
	public final static String EXTRA_ORDER_TYPE = "order_type";
	public final static int USER_TYPE_SHOP = 0;
	public final static int USER_TYPE_BUY = 1;
	private TitleTabBar mTitleBar;
	/**
	 * Defaults to the shop side; initData reads the argument with the same default, so a missing
	 * value opens the left tab.
	 */
	private int user_type = USER_TYPE_SHOP;
	/**
	 * Passed unchanged to whichever child list is created, both at start and on every tab switch.
	 */
	private int ordery_type = 0;

	public static Fragment newInstance(int user_type, int order_type) {
		OrderHomeFm f = new OrderHomeFm();
		Bundle b = new Bundle();
		b.putInt(EXTRA_USER_TYPE, user_type);
		b.putInt(EXTRA_ORDER_TYPE, order_type);
		f.setArguments(b);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_order_home;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleTabBar) v.findViewById(R.id.title_bar);
	}

	@Override
	public void initData() {
		super.initData();
		user_type = getArguments().getInt(EXTRA_USER_TYPE, USER_TYPE_SHOP);
		ordery_type = getArguments().getInt(EXTRA_ORDER_TYPE, 0);
		if (user_type == USER_TYPE_SHOP) {
			mTitleBar.setSelectLeftTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container,
					ShopOrderHomeFm.newInstance(ordery_type), false);
		} else {
			mTitleBar.setSelectRightTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container,
					BuyOrderHomeFm.newInstance(ordery_type), false);
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnSelectRightListener(new TitleTabBar.OnSelectRightListener() {

			@Override
			public void onSelect(View v) {
				FragmentUtils.replace(getFragmentManager(), R.id.container,
						BuyOrderHomeFm.newInstance(ordery_type), false);
			}
		});
		mTitleBar.setOnSelectLeftListener(new TitleTabBar.OnSelectLeftListener() {

			@Override
			public void onSelect(View v) {
				FragmentUtils.replace(getFragmentManager(), R.id.container,
						ShopOrderHomeFm.newInstance(ordery_type), false);
			}
		});
	}
}
