/*
 * Hosts the opinion and complaint forms under a two-tab title bar, swapping one fragment into
 * R.id.container. The type argument picks the tab first selected and the form shown. Each tab tap
 * then replaces the container with a new instance of that tab's fragment.
 */
package com.bratetra.community.ui.fragment.complain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FragmentUtils;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleTabBar;

public class ComplainOpinionHomeFm extends BaseAbsFragment {
	
	public static final String TAG = "ComplainOpinionHomeFm";
	public static final String EXTRA_TYPE = "type";
	/**
	 * Values for the type argument; any value other than TYPE_OPINION opens the complaint tab.
	 */
	public static final int TYPE_OPINION = 0;// {意见与建议}
	public static final int TYPE_COMPLAIN = 1;// {我要投诉}
	
	private TitleTabBar mTitleBar;
	
	private int display_type = 0;
	
	public static Fragment newInstance(int type) {
		ComplainOpinionHomeFm f = new ComplainOpinionHomeFm();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_TYPE, type);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fm_complain_opinion;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleTabBar) v.findViewById(R.id.title_bar);
	}

	@Override
	public void initData() {
		super.initData();
		// An absent type argument falls back to TYPE_OPINION; type 1, or any other non-zero value
		// such as 5, selects the right tab and shows ComplainFm.
		display_type = getArguments().getInt(EXTRA_TYPE, TYPE_OPINION);
		mTitleBar.setLeftTabText("意见与建议");
		mTitleBar.setRightTabText("投诉");
		if (display_type == TYPE_OPINION) {
			mTitleBar.setSelectLeftTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container, OpinionFm.newInstance(), false);
		} else {
			mTitleBar.setSelectRightTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container, ComplainFm.newInstance(), false);
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnSelectRightListener(new TitleTabBar.OnSelectRightListener() {
			@Override
			public void onSelect(View v) {
				// A new ComplainFm is created on each tap, so the form is built again from scratch
				// rather than reused.
				FragmentUtils.replace(getFragmentManager(), R.id.container, ComplainFm.newInstance(), false);
			}
		});
		mTitleBar.setOnSelectLeftListener(new TitleTabBar.OnSelectLeftListener() {
			@Override
			public void onSelect(View v) {
				// Likewise a new OpinionFm is created each time the left tab is chosen.
				FragmentUtils.replace(getFragmentManager(), R.id.container, OpinionFm.newInstance(), false);
			}
		});
	}

	
}
