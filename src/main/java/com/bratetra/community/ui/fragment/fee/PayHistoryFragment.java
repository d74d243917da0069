/*
 * Shows the user's paid fee orders as a paged list fetched without a room filter.
 * PayHistoryListAsy requests curPage, hands the page to getHistoryData, and then stores it in
 * payresultList. getHistoryData reads payresultList beforehand to choose between replacing and
 * appending rows. Only the first load shows a loading dialog; pages from loadMore and reloads on
 * re-showing do not.
 */
package com.bratetra.community.ui.fragment.fee;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import com.bratetra.community.R;
import com.bratetra.community.adapter.PayHistoryAdapter;
import com.bratetra.community.handler.parser.property.OrderPayInfoParser;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.property.PayedOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史缴费界面
 * 
 */
@SuppressLint("NewApi")
public class PayHistoryFragment extends BaseAbsListFm {
	private PayHistoryAdapter mAdapter;
	private Dialog loadDlg;
	private int curPage = 1;
	/**
	 * Last non-null page received, or null after loadMore; it starts as an empty list, so the
	 * first page is appended.
	 */
	private List<PayedOrder> payresultList = new ArrayList<PayedOrder>();
	private TitleBar mTitleBar;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_payhistory;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		// The title bar in this layout is hidden.
		mTitleBar.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		super.initData();
		new PayHistoryListAsy(true).execute();
	}

	@Override
	public BaseAdapter getAdapter() {
		mAdapter = new PayHistoryAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		// The next page goes below the rows shown, not in their place.
		payresultList = null;
		new PayHistoryListAsy(false).execute();
	}

	private void getHistoryData(List<PayedOrder> result) {

		if (result.size() > 0) {
			// Once a page has been applied, payresultList is non-empty, so the list fetched again
			// when shown replaces the adapter contents; loadMore clears it, so a next page is
			// appended and advances curPage.
			if (payresultList != null && payresultList.size() > 0) {
				mAdapter.clearAll();
				mAdapter.addList(result);
				// Twenty rows count as a full page: page 1 returning 20 rows sets curPage to 2 and
				// keeps load-more offered, while fewer rows finish paging.
				if (result.size() < 20) {
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
				} else {
					curPage++;
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				if (result.size() < 20) {
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
				} else {
					curPage++;
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
				}
				mAdapter.addList(result);
			}
		} else {
			// An empty page hides the footer if nothing is listed, and otherwise marks the list
			// finished.
			if (mAdapter.getList().size() == 0) {
				mLoadMore.setVisibility(View.GONE);
			} else
				mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// The history is re-fetched from the first page without a loading dialog whenever the
			// fragment is shown again.
			curPage = 1;
			new PayHistoryListAsy(false).execute();
			
		}
	}
	/**
	 * Fetches one page of paid orders at curPage, showing a loading dialog only when constructed
	 * with true.
	 */
	class PayHistoryListAsy extends AsyncTask<Void, Void, List<PayedOrder>> {
		private boolean isShow = false;

		public PayHistoryListAsy(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShow) {
				loadDlg = BuAlertDialog.builder(mContext, "正在加载");
				loadDlg.show();
			}
		}

		@Override
		protected List<PayedOrder> doInBackground(Void... params) {
			OrderPayInfoParser listParser = new OrderPayInfoParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(PayHistoryFragment.this);
			return listParser.getPayedHistoryList(curPage);
		}

		@Override
		protected void onPostExecute(List<PayedOrder> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// Null results are skipped; payresultList is assigned after getHistoryData, so that
			// call still sees the previous page's state.
			if (result != null) {
				getHistoryData(result);
				payresultList = result;
			}
		}

	}

}
