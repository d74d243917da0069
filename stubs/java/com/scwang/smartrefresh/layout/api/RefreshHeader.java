package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for the SmartRefreshLayout library: the header shown above the content while it is
 * pulled down and while it refreshes. The layout tells it what is going on.
 */
public interface RefreshHeader {

	View getView();

	/** Colours (not resource ids): the first for the background, the second for the text. */
	void setPrimaryColors(int... colors);

	/** The content is pulled down by offset pixels; headerHeight pixels start a refresh. */
	void onMoving(int offset, int headerHeight);

	void onRefreshing();

	void onRefreshFinished();

}
