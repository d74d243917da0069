package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the SmartRefreshLayout library: makes the header of every SmartRefreshLayout
 * created after it is set.
 */
public interface DefaultRefreshHeaderCreater {

	RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);

}
