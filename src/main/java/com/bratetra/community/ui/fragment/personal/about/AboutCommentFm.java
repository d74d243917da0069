/*
 * Shows a static screen titled 评价我们. The layout id goes to the base fragment, the title bar is
 * looked up in initView and set up in initData, and initEvents adds no events beyond those of the
 * base class.
 */
package com.bratetra.community.ui.fragment.personal.about;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * 评论
 */
public class AboutCommentFm extends BaseAbsFragment {

	public static final String TAG = "AboutCommentFm";

	private TitleBar mTitleBar;

	public static Fragment newInstance() {
		AboutCommentFm f = new AboutCommentFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_about_comment;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
	}

	@Override
	public void initData() {
		super.initData();
		// mTitleBar stays null until initView has run, so initView must come before this.
		mTitleBar.showBack();
		mTitleBar.setTitle("评价我们");
	}

	@Override
	public void initEvents() {
		super.initEvents();
	}
}
