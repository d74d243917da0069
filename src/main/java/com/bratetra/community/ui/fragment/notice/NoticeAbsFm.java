/*
 * Shared base for the notice list screens: it supplies the layout, creates the load-more footer
 * and the list view, and binds a new NoticeAdapter in initData, so subclasses must call
 * super.initData before using mAdapter.
 */
package com.bratetra.community.ui.fragment.notice;

import android.view.View;
import android.widget.ListView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.NoticeAdapter;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.LoadMoreView;

public abstract class NoticeAbsFm extends BaseAbsListFm{

	protected NoticeAdapter mAdapter;
	protected ListView mListView;
	public static final int NOTICE_TYPE_SYS=1;
	public static final int NOTICE_TYPE_WY=2;
	/**
	 * NoticeSysFm sets this to NOTICE_TYPE_SYS and sends it to the parser as the category.
	 */
	protected int type=NOTICE_TYPE_SYS;
	public int curPage=1;

	public int getLayoutId() {
		return R.layout.fm_notice_abs;
	}

	public void initView(View v) {
		super.initView(v);
		mLoadMore=new LoadMoreView(getActivity());
		mListView=(ListView)v.findViewById(R.id.listview);
	}

	@Override
	public void initData() {
		super.initData();
		mAdapter=new NoticeAdapter(mActivity);
		mListView.setAdapter(mAdapter);
	}
}
