/*
 * Hosts the notice screen with two title tabs, system notices on the left and property notices on
 * the right, and swaps NoticeSysFm or NoticeWyFm into R.id.container. initData picks the starting
 * tab from the type argument, and each tab tap replaces the child with a new instance, so its list
 * loads again from the first page. Both the return button and the back key set RESULT_OK for the
 * caller.
 */
package com.bratetra.community.ui.fragment.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FragmentUtils;
import com.bratetra.community.ui.fragment.base.BackHandledFragment;
import com.bratetra.community.ui.widgets.TitleTabBar;

public class NoticeHomeFm extends BackHandledFragment {
	public static final String TAG = NoticeHomeFm.class.getSimpleName();

	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_WUYE=1;
	public static final int TYPE_SYS=0;
	private TitleTabBar mTitleBar;
	private int display_type=0;

	public static Fragment newInstance(int type) {
		NoticeHomeFm f = new NoticeHomeFm();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_TYPE, type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_notice;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleTabBar) v.findViewById(R.id.title_bar);
	}

	@Override
	public void initData() {
		super.initData();
		// Only 0 (TYPE_SYS, also the default when the argument is missing) opens the system tab;
		// any other value, such as TYPE_WUYE, opens the property tab.
		display_type = getArguments().getInt(EXTRA_TYPE,TYPE_SYS);
		mTitleBar.setLeftTabText("系统通知");
		mTitleBar.setRightTabText("物业通知");
		mTitleBar.showBack();
		if (display_type == TYPE_SYS) { // 系统通知
			mTitleBar.setSelectLeftTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container,
					NoticeSysFm.newInstance(), false);
		} else {
			mTitleBar.setSelectRightTab(true);
			FragmentUtils.replace(getFragmentManager(), R.id.container,
					NoticeWyFm.newInstance(), false);
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar
				.setOnSelectRightListener(new TitleTabBar.OnSelectRightListener() {
					@Override
					public void onSelect(View v) {
						FragmentUtils.replace(getFragmentManager(),
								R.id.container, NoticeWyFm.newInstance(), false);
					}
				});
		mTitleBar
				.setOnSelectLeftListener(new TitleTabBar.OnSelectLeftListener() {
					@Override
					public void onSelect(View v) {
						FragmentUtils.replace(getFragmentManager(),
								R.id.container, NoticeSysFm.newInstance(),
								false);
					}
				});
		mTitleBar.setOnReturnClickListener(new TitleTabBar.OnReturnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mintent = new Intent();
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
	}

	/**
	 * Static and returns true for every key; for the back key it only writes a log line.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(TAG + "事件", "OK");
		}
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Sets the same result as the return button so the caller sees RESULT_OK either way; false
		// is handed back to the back-handling base class.
		Intent mintent = new Intent();
		mActivity.setResult(Activity.RESULT_OK, mintent);
		return false;
	}
}
