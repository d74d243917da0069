package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the SmartRefreshLayout library: what a header creator may do with the layout.
 */
public interface RefreshLayout {

	/** Colour resources: the first for the header's background, the second for its text. */
	void setPrimaryColorsId(int... colorIds);

	/** Header height in dp; pulling at least this far starts a refresh. */
	void setHeaderHeight(float heightDp);

}
