package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the SmartRefreshLayout library: what a header creator and a refresh listener may do
 * with the layout.
 */
public interface RefreshLayout {

	/** Colour resources: the first for the header's background, the second for its text. */
	void setPrimaryColorsId(int... colorIds);

	/** Header height in dp; pulling at least this far starts a refresh. */
	void setHeaderHeight(float heightDp);

	void setOnRefreshListener(OnRefreshListener listener);

	/** Ends the running refresh and hides the header. */
	void finishRefresh();

}
