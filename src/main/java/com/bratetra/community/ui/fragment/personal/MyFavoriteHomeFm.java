/*
 * Shows the favorites screen, with a two-tab title bar that places either the store list or the
 * goods list into R.id.container. newInstance stores the starting tab in the arguments. initData
 * reads it, defaulting to stores, marks that tab selected and shows its list. initEvents makes
 * each tab replace the container content again when selected.
 */
package com.bratetra.community.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FragmentUtils;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleTabBar;

/**
 * 我的收藏首页
 */
public class MyFavoriteHomeFm extends BaseAbsFragment {

	public static final String TAG = MyFavoriteHomeFm.class.getSimpleName();

	public static final String EXTRA_FAVORITE_TYPE = "favorite_type";
	public static final int FAVORITE_TYPE_STORE = 0;
	public static final int FAVORITE_TYPE_GOODS = 1;

	/**
	 * 0 equals FAVORITE_TYPE_STORE, so the store tab is the default.
	 */
	private int favorite_type = 0;
	private TitleTabBar mTitleBar;

	public static Fragment newInstance(int type) {
		MyFavoriteHomeFm f = new MyFavoriteHomeFm();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_FAVORITE_TYPE, type);
		f.setArguments(bundle);
		return f;
	}

	public int getLayoutId() {
		return R.layout.fm_personal_favorite;
	}

	public void initView(View v) {
				super.initView(v);
		mTitleBar = (TitleTabBar) v.findViewById(R.id.title_bar);
	}

	public void initData() {
		super.initData();
		// getArguments() is only filled when the fragment is built through newInstance; the store
		// tab is used if the key is missing.
		favorite_type = getArguments().getInt(EXTRA_FAVORITE_TYPE,
				FAVORITE_TYPE_STORE);
		mTitleBar.setLeftTabText("收藏的店铺");
		mTitleBar.setRightTabText("收藏的商品");
		

		// Any value other than 0, for example 5, opens the goods tab.
		if (favorite_type == FAVORITE_TYPE_STORE){
			mTitleBar.setSelectLeftTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container,
					MyFavoriteStoreFm.newInstance(), false);
		}else{
			mTitleBar.setSelectRightTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container,
					MyFavoriteGoodsFm.newInstance(), false);
		}
	}

	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnSelectRightListener(new TitleTabBar.OnSelectRightListener() {

			@Override
			public void onSelect(View v) {
				// Each selection builds a new child fragment instance, so the list is recreated
				// rather than reused.
				FragmentUtils.replace(getFragmentManager(), R.id.container,
						MyFavoriteGoodsFm.newInstance(), false);

			}
		});
		mTitleBar.setOnSelectLeftListener(new TitleTabBar.OnSelectLeftListener() {

			@Override
			public void onSelect(View v) {
				FragmentUtils.replace(getFragmentManager(), R.id.container,
						MyFavoriteStoreFm.newInstance(), false);
			}
		});
	}

}
