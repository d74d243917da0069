/*
 * Fragment base for a paged list: initView finds the ListView by id listview and builds a
 * LoadMoreView. initData binds getAdapter() and adds that view as a footer, and initEvents makes
 * the footer call loadMore() on tap.
 */
package com.bratetra.community.ui.fragment.base;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.ui.widgets.LoadMoreView;

/**
 * 列表，带加载更多Fragment基类
 *
 */
public abstract class BaseAbsXListFm extends BaseAbsFragment {
    public ListView mListView;
    public LoadMoreView mLoadMore;
    public TextView empytText;
    @Override
    public void initView(View v) {
        mLoadMore = new LoadMoreView(getActivity());
        mListView = (ListView) v.findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        // getAdapter() is called here once per onActivityCreated, and the adapter it returns stays
        // bound to the list.
        mListView.setAdapter(getAdapter());
        mListView.addFooterView(mLoadMore);
    }

    @Override
    public void initEvents() {
        if (mLoadMore != null) {
            mLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // loadMore() fires only when the footer is neither finished nor already
                    // loading, so repeated taps during a request start just one load.
                    if (!mLoadMore.isLoadFinish() && !mLoadMore.isLoading()) {
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * 加载更多数据
     */
    public abstract void loadMore();

    public abstract BaseAdapter getAdapter();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
