/*
 * Hosts three order-list pages in a ViewPager with three tab layouts above it, and swaps each tab
 * icon to its checked drawable when its page is selected. The starting page comes from the
 * order_type argument that newInstance stores, and defaults to SHOP_ORDER_TYPE_DFH. initData
 * builds the pages in the same order as the SHOP_ORDER_TYPE_* values and passes this fragment to
 * each one, so a child page can ask it, through onReFresh, to reload another page. Tab clicks move
 * the pager, and page changes reach switchPageSelect through the listener, so the icons follow the
 * pager either way.
 */
package com.bratetra.community.ui.fragment.shop.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;

import java.util.ArrayList;

/**
 * @Description 商家订单界面
 */
public class ShopOrderHomeFm extends BaseAbsFragment {
	/**
	 * Key under which newInstance stores the starting page index that initData reads back.
	 */
	public final static String EXTRA_ORDER_TYPE = "order_type";
	/**
	 * These type values also serve as page indexes in fmList, handlerViewOnClick and
	 * switchPageSelect, so their order must match the order in which the pages are added.
	 */
	public final static int SHOP_ORDER_TYPE_DFH = 0;
	public final static int SHOP_ORDER_TYPE_FHZ = 1;
	public final static int SHOP_ORDER_TYPE_YJH = 2;

	/**
	 * Child pages, indexed the same way as the SHOP_ORDER_TYPE_* values; onReFresh casts each
	 * entry by its position, so reordering the adds breaks those casts.
	 */
	private ArrayList<Fragment> fmList = new ArrayList<Fragment>();
	private ViewPager mPager;
	private HomeAdapter mAdapter;
	private int curPos = 0;

	private View lay_first, lay_second, lay_third;
	private ImageView img_dfh, img_fhz, img_yjh;

	public static Fragment newInstance(int orderType) {
		ShopOrderHomeFm f = new ShopOrderHomeFm();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_ORDER_TYPE, orderType);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_order_home_shop;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mPager = (ViewPager) v.findViewById(R.id.vPager);
		lay_first = v.findViewById(R.id.lay_first);
		lay_second = v.findViewById(R.id.lay_second);
		lay_third = v.findViewById(R.id.lay_third);

		img_dfh = (ImageView) v.findViewById(R.id.img_dfh);
		img_fhz = (ImageView) v.findViewById(R.id.img_fhz);
		img_yjh = (ImageView) v.findViewById(R.id.img_yjh);
	}

	@Override
	public void initData() {
		super.initData();
		// A missing key falls back to page 0; for a value outside 0 to 2, switchPageSelect leaves
		// the icons unchanged.
		curPos = getArguments().getInt(EXTRA_ORDER_TYPE,
				SHOP_ORDER_TYPE_DFH);

		fmList.add(ShopOrderDfhFm.newInstance(this));
		fmList.add(ShopOrderFhzFm.newInstance(this));
		fmList.add(ShopOrderYjhFm.newInstance(this));

		mAdapter = new HomeAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		// A limit of 3 covers all three pages, so the state adapter keeps every page attached
		// while the user swipes between tabs.
		mPager.setOffscreenPageLimit(3);

		mPager.setCurrentItem(curPos);
		// Sets the starting icons directly rather than relying on the page-change listener.
		switchPageSelect(curPos);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		lay_first.setOnClickListener(this);
		lay_second.setOnClickListener(this);
		lay_third.setOnClickListener(this);

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void handlerViewOnClick(View v) {
		switch (v.getId()) {
		case R.id.lay_first:
			// Moving the pager fires onPageSelected, which updates the icons, so the click cases
			// do not call switchPageSelect themselves.
			mPager.setCurrentItem(0);
			break;
		case R.id.lay_second:
			mPager.setCurrentItem(1);
			break;
		case R.id.lay_third:
			mPager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Called by a child page to reload a sibling page: position selects the fmList entry, casts it
	 * to its concrete page class and calls its onReFresh. For example, 1 reloads the
	 * ShopOrderFhzFm page, and positions other than 0 to 2 do nothing.
	 */
	public void onReFresh(int position) {
		if (position == 0) {
			ShopOrderDfhFm fm = (ShopOrderDfhFm) fmList.get(0);
			fm.onReFresh();
		} else if (position == 1) {
			ShopOrderFhzFm fm = (ShopOrderFhzFm) fmList.get(1);
			fm.onReFresh();
		} else if (position == 2) {
			ShopOrderYjhFm fm = (ShopOrderYjhFm) fmList.get(2);
			fm.onReFresh();
		}
	}

	/**
	 * Serves pages straight from fmList, so the page count and order are fixed once initData has
	 * filled the list.
	 */
	class HomeAdapter extends FragmentStatePagerAdapter {
		public HomeAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fmList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) {
			return fmList.get(position);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			switchPageSelect(pos);

		}
	}

	/**
	 * For each valid index exactly one icon gets its checked drawable and the other two get the
	 * plain ones; for example, 2 checks only img_yjh.
	 */
	private void switchPageSelect(int index) {
		switch (index) {
		case 0:
			img_dfh.setImageResource(R.drawable.ic_order_dfh_checked);
			img_fhz.setImageResource(R.drawable.ic_order_fhz);
			img_yjh.setImageResource(R.drawable.ic_order_ysh);

			break;
		case 1:
			img_dfh.setImageResource(R.drawable.ic_order_dfh);
			img_fhz.setImageResource(R.drawable.ic_order_fhz_checked);
			img_yjh.setImageResource(R.drawable.ic_order_ysh);

			break;
		case 2:
			img_dfh.setImageResource(R.drawable.ic_order_dfh);
			img_fhz.setImageResource(R.drawable.ic_order_fhz);
			img_yjh.setImageResource(R.drawable.ic_order_ysh_checked);
			break;
		default:
			break;
		}
	}
}
