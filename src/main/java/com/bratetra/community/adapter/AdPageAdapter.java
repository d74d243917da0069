package com.bratetra.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片轮播的ViewPager适配器：每页就是列表中的一个现成视图。
 */
public class AdPageAdapter extends PagerAdapter {

	/**
	 * The caller's list itself, read on every call, so each view is shown as one page in list
	 * order.
	 */
	private List<View> mViews;

	public AdPageAdapter(List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
