/*
 * Shows the user's payment history as a paged list. initData loads page 1 behind a loading dialog,
 * and each loadMore call from the base list loads the page in curPage without one. Pages are
 * appended to the adapter. A page of 20 or more advances curPage and leaves loading enabled; a
 * shorter page marks the list as finished.
 */
package com.bratetra.community.ui.fragment.personal.wyservice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.adapter.PayHistoryAdapter;
import com.bratetra.community.handler.parser.property.OrderPayInfoParser;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.property.PayedOrder;

import java.util.List;

@SuppressLint("NewApi")
public class MyPayHistoryFragment extends BaseAbsListFm {
	public static final String TAG = "MyPayHistoryFragment";
	/**
	 * Page number (starting at 1) sent to the parser; it advances only after a page of 20 or more,
	 * so a short or failed page is never skipped past.
	 */
	private int curPage = 1;
	private PayHistoryAdapter mAdapter;
	private TitleBar mTitleBar;
	private Dialog loadDlg;
	private RelativeLayout layout_house;
	
	public static Fragment newInstance() {
		MyPayHistoryFragment f = new MyPayHistoryFragment();
		return f;
	}

	public int getLayoutId() {
		return R.layout.fragment_payhistory;
	}

	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mTitleBar.setVisibility(View.VISIBLE);
		layout_house = (RelativeLayout) v.findViewById(R.id.layout_house);
		layout_house.setVisibility(View.GONE);
	}

	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("缴费记录");
		new PayHistoryListAsy(true).execute();
	}

	public BaseAdapter getAdapter() {
		mAdapter = new PayHistoryAdapter(mActivity);
		return mAdapter;
	}

	public void loadMore() {	
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new PayHistoryListAsy(false).execute();
	}
	
	class PayHistoryListAsy extends
			AsyncTask<Void, Void, List<PayedOrder>> {
		/**
		 * True only for the first load, so paging does not cover the list with the loading dialog.
		 */
		private boolean isShow = false;

		public PayHistoryListAsy(boolean isShow) {
			this.isShow = isShow;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if (isShow) {
				loadDlg = BuAlertDialog.builder(mContext, "正在加载");
				loadDlg.show();
			}
		}

		protected List<PayedOrder> doInBackground(
				Void... params) {
			OrderPayInfoParser listParser = new OrderPayInfoParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(MyPayHistoryFragment.this);
			return listParser.getPayedHistoryList(curPage);
		}

		protected void onPostExecute(
				List<PayedOrder> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result hides the footer. An empty page hides it if nothing was ever loaded,
			// otherwise it marks the list finished. With 45 records, pages of 20, 20 and 5 arrive,
			// curPage ends at 3, and the third page finishes the list.
			if (result != null) {
				if (result.size() > 0) {
					if (result.size() < 20) {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					} else {
						curPage++;
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
					}
					mAdapter.addList(result);
				} else {
					if (mAdapter.getList().size() == 0) {
						mLoadMore.setVisibility(View.GONE);
					} else {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				mLoadMore.setVisibility(View.GONE);
			}
		}
	}
}
