package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the SmartRefreshLayout library: told when the user starts a
 * refresh. The listener ends it with {@link com.scwang.smartrefresh.layout.SmartRefreshLayout#finishRefresh()}.
 */
public interface OnRefreshListener {

	void onRefresh(RefreshLayout refreshlayout);

}
