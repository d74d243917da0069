/*
 * Hosts the four purchase-order tabs in a ViewPager with a row of header buttons. The starting tab
 * comes from the order_type argument. The tab fragments are built once into fmList and served to
 * the pager in that order. Header taps move the pager, and each page change swaps the header icons
 * so only the current tab shows its checked drawable. onReFresh lets callers reload one tab by its
 * position.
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

public class BuyOrderHomeFm extends BaseAbsFragment{
	public static final String EXTRA_ORDER_TYPE = "order_type";
	/**
	 * These four values serve as pager positions and as indexes into fmList, so they must match
	 * the order the tabs are added in initData.
	 */
	public static final int BUY_ORDER_TYPE_DFH = 0;
	public static final int BUY_ORDER_TYPE_DSH = 1;
	public static final int BUY_ORDER_TYPE_DPJ = 2;
	public static final int BUY_ORDER_TYPE_YPJ = 3;
	private ArrayList<Fragment> fmList = new ArrayList<Fragment>();
	private HomeAdapter mAdapter;
	private ViewPager mPager;
	
	/**
	 * Starting tab index, taken from the arguments.
	 */
	private int curPos = 0;
	
	private View lay_first, lay_second, lay_third, lay_fourth;
	private ImageView img_dfh, img_dsh, img_dpj, img_ypj;
	
	public static Fragment newInstance(int orderType){
		Fragment f = new BuyOrderHomeFm();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_ORDER_TYPE, orderType);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fm_order_home_buy;
	}
	
	public void initView(View v){
		super.initView(v);
		mPager = (ViewPager)v.findViewById(R.id.vPager);
		lay_first = v.findViewById(R.id.lay_first);
		lay_second = v.findViewById(R.id.lay_second);
		lay_third = v.findViewById(R.id.lay_third);
		lay_fourth = v.findViewById(R.id.lay_fourth);
		img_dfh = (ImageView)v.findViewById(R.id.img_dfh);
		img_dsh = (ImageView)v.findViewById(R.id.img_dsh);
		img_dpj = (ImageView)v.findViewById(R.id.img_dpj);
		img_ypj = (ImageView)v.findViewById(R.id.img_ypj);
	}
	
	public void initData(){
		super.initData();
		// Defaults to the first tab when the key is absent; newInstance always supplies the
		// argument bundle.
		curPos = getArguments().getInt(EXTRA_ORDER_TYPE, BUY_ORDER_TYPE_DFH);
		// The add order must stay 0 to 3 as the constants define, because onReFresh casts each
		// index to a specific tab class.
		fmList.add(BuyOrderDfhFm.newInstance(this));
		fmList.add(BuyOrderDshFm.newInstance(this));
		fmList.add(BuyOrderDpjFm.newInstance(this));
		fmList.add(BuyOrderYpjFm.newInstance(this));
		mAdapter = new HomeAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		// A limit of 4 covers all the other pages, so every tab stays loaded while the user
		// swipes.
		mPager.setOffscreenPageLimit(4);
        mPager.setCurrentItem(curPos);
        // The icons are set directly here, so the starting tab is highlighted without waiting for
        // a page-change callback.
        switchPageSelect(curPos);
	}

	/**
	 * Finds the tab at the given position, casts it to its class and calls its onReFresh; a
	 * position outside 0 to 3 does nothing.
	 */
	public void onReFresh(int position) {
		if (position == BUY_ORDER_TYPE_DFH){
			BuyOrderDfhFm fm =(BuyOrderDfhFm)fmList.get(BUY_ORDER_TYPE_DFH);
			fm.onReFresh();
		} else if (position == BUY_ORDER_TYPE_DSH){
			BuyOrderDshFm fm =(BuyOrderDshFm)fmList.get(BUY_ORDER_TYPE_DSH);
			fm.onReFresh();
		} else if (position == BUY_ORDER_TYPE_DPJ){
			BuyOrderDpjFm fm =(BuyOrderDpjFm)fmList.get(BUY_ORDER_TYPE_DPJ);
			fm.onReFresh();
		} else if (position == BUY_ORDER_TYPE_YPJ){
			BuyOrderYpjFm fm =(BuyOrderYpjFm)fmList.get(BUY_ORDER_TYPE_YPJ);
			fm.onReFresh();
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		lay_first.setOnClickListener(this);
		lay_second.setOnClickListener(this);
		lay_third.setOnClickListener(this);
		lay_fourth.setOnClickListener(this);
		// Page changes, whether from swipes or header taps, go through onPageSelected and update
		// the icons.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void handlerViewOnClick(View v) {
		switch (v.getId()) {
		case R.id.lay_first:
			// Only the pager is moved here; the icon change follows from the page-change listener.
			mPager.setCurrentItem(BUY_ORDER_TYPE_DFH);
			break;
		case R.id.lay_second:
			mPager.setCurrentItem(BUY_ORDER_TYPE_DSH);
			break;
		case R.id.lay_third:
			mPager.setCurrentItem(BUY_ORDER_TYPE_DPJ);
			break;
		case R.id.lay_fourth:
			mPager.setCurrentItem(BUY_ORDER_TYPE_YPJ);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the prebuilt fragments from fmList by position, so the count is always the number of
	 * tabs added in initData.
	 */
	class HomeAdapter extends FragmentStatePagerAdapter{

		public HomeAdapter(FragmentManager fm) {
			super(fm);
		}

		public int getCount() {
			return fmList.size();
		}

		public Fragment getItem(int position) {
			return fmList.get(position);
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int state) {
		}


		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Keeps the header highlight in step with the visible page.
		 */
		public void onPageSelected(int position) {
			switchPageSelect(position);
		}
		
	}
	
	/**
	 * Sets the checked drawable for the given index and the plain one for the other three; any
	 * other index leaves the icons unchanged.
	 */
	private void switchPageSelect(int index){
		switch (index) {
		case BUY_ORDER_TYPE_DFH:
			img_dfh.setImageResource(R.drawable.ic_order_dfh_checked);
			img_dsh.setImageResource(R.drawable.ic_order_dsh);
			img_dpj.setImageResource(R.drawable.ic_order_dpj);
			img_ypj.setImageResource(R.drawable.ic_order_ypj);
			break;
		case BUY_ORDER_TYPE_DSH:
			img_dfh.setImageResource(R.drawable.ic_order_dfh);
			img_dsh.setImageResource(R.drawable.ic_order_dsh_checked);
			img_dpj.setImageResource(R.drawable.ic_order_dpj);
			img_ypj.setImageResource(R.drawable.ic_order_ypj);
			break;
		case BUY_ORDER_TYPE_DPJ:
			img_dfh.setImageResource(R.drawable.ic_order_dfh);
			img_dsh.setImageResource(R.drawable.ic_order_dsh);
			img_dpj.setImageResource(R.drawable.ic_order_dpj_checked);
			img_ypj.setImageResource(R.drawable.ic_order_ypj);
			break;
		case BUY_ORDER_TYPE_YPJ:
			img_dfh.setImageResource(R.drawable.ic_order_dfh);
			img_dsh.setImageResource(R.drawable.ic_order_dsh);
			img_dpj.setImageResource(R.drawable.ic_order_dpj);
			img_ypj.setImageResource(R.drawable.ic_order_ypj_checked);
			break;
		}
	}
	
	
}
