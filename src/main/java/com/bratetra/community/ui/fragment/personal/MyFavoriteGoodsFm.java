/*
 * Shows the user's favorited goods as a paged list and lets them open or remove entries. Loading
 * runs through GoodsCollAsy, which fetches the page in curPage, appends it to mAdapter and drives
 * the mLoadMore footer; loadMore repeats this for the next page. A long press stores the row in
 * position and, once the menu's "0" key is chosen, GoodsCollDelAsy removes that row from the
 * adapter if the delete succeeds. Both tasks share loadDlg, and returning from the detail screen
 * with RESULT_OK clears the list and reloads from page 1.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.DataUitls;
import com.bratetra.community.adapter.FavatorGoodsAdapter;
import com.bratetra.community.handler.parser.GoodsCollParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.GoodsCollVo;

import java.util.List;

public class MyFavoriteGoodsFm extends BaseAbsListFm implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Dialog loadDlg;

	private FavatorGoodsAdapter mAdapter;

	private static final int REQUEST_CODE_GOODSFAVORITE = 1400;
	/**
	 * Page the next GoodsCollAsy asks for; it advances only after a full page of 20, so a short
	 * page leaves it unchanged.
	 */
	public int curPage = 1;
	/**
	 * Set by a long press and read only when the delete finishes, so it must still match the
	 * adapter's row at that time.
	 */
	private int position = -1;// 长按要删除的位置

	private TextView tv_nofavorite_good;private ListView listview;

	public static Fragment newInstance() {
		MyFavoriteGoodsFm f = new MyFavoriteGoodsFm();
		return f;
	}

	public int getLayoutId() {
		return R.layout.fm_personal_favorite_goods;
	}

	public void initView(View v) {
				super.initView(v);
		listview = (ListView) v.findViewById(R.id.listview);
		tv_nofavorite_good = (TextView) v.findViewById(R.id.tv_nofavorite_good);
	}

	public void initData() {
		// 获取收藏的商品
		super.initData();
		mAdapter = new FavatorGoodsAdapter(mActivity);
		listview.setAdapter(mAdapter);
		// Passing true shows the loading dialog for the first page; loadMore passes false and
		// relies on the footer status instead.
		new GoodsCollAsy(true).execute();
	}

	public void initEvents() {
		super.initEvents();
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	public BaseAdapter getAdapter() {
		mAdapter = new FavatorGoodsAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// Puts the footer in its loading state before the request, and onPostExecute later
		// replaces that state.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new GoodsCollAsy(false).execute();
	}

	/**
	 * 我的收藏商品异步请求
	 */
	class GoodsCollAsy extends AsyncTask<Void, Void, List<GoodsCollVo>> {

		/**
		 * Decides only whether onPreExecute opens the blocking dialog; the result handling is the
		 * same either way.
		 */
		private boolean isShow = false;

		public GoodsCollAsy(boolean isShow) {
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
		protected List<GoodsCollVo> doInBackground(Void... params) {
			GoodsCollParser listParser = new GoodsCollParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(MyFavoriteGoodsFm.this);
			// Runs off the UI thread; errors go to this fragment as exception listener, and a null
			// result leads to the empty-state branch.
			return listParser.getGoodsColl(curPage);
		}

		@Override
		protected void onPostExecute(List<GoodsCollVo> result) {
			super.onPostExecute(result);
			// loadDlg may be null when the first request ran with isShow false, hence the check
			// before dismissing.
			if (loadDlg != null) {
				if (loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
			}

			if (result != null) {
				if (result.size() > 0) {
					// A page below 20 items is the last one. For example, 20 items move curPage
					// from 1 to 2 and keep "load more", while 7 items mark loading as finished.
					if (result.size() < 20) {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					} else {
						curPage++;
						mLoadMore
								.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
					}
					mAdapter.addList(result);
				} else {
					// An empty page with nothing loaded hides the footer; after earlier pages it
					// just marks the end.
					if (mAdapter.getList().size() == 0) {
						mLoadMore.setVisibility(View.GONE);
					} else {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// A null result hides the footer and shows the no-favorites text, even when
				// earlier pages are already in the list.
				mLoadMore.setVisibility(View.GONE);
				tv_nofavorite_good.setVisibility(View.VISIBLE);

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GoodsCollVo vo = (GoodsCollVo) listview.getItemAtPosition(position);

		Intent intent = new Intent(mActivity, CommonsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", "GoodsDetailFm2");
		// The detail screen receives the favorite's main id under the "storeId" key.
		bundle.putString("storeId", vo.getMainId());
		bundle.putString("toTal", "0");
		bundle.putString("goodsName", vo.getGoodsName());// 商品名称
		bundle.putString("type", "type_myfavorite");
		bundle.putString("IsGoodColl", "true");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_GOODSFAVORITE);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Stored for GoodsCollDelAsy, which removes this index only after the server confirms the
		// delete.
		this.position = position;
		final GoodsCollVo vo = (GoodsCollVo) mListView
				.getItemAtPosition(position);

		BuAlertDialog.builder(mActivity, DataUitls.getDelList(),
				new BuAlertDialog.OnMenuItemClickListener() {
					@Override
					public void OnClick(String key, String value) {
						// Only the menu key "0" starts a removal; any other key does nothing.
						if (key.equals("0")) {// 移除
							new GoodsCollDelAsy(vo.getMainId()).execute();
						}
					}
				}).show();

		return true;
	}

	class GoodsCollDelAsy extends AsyncTask<Void, Void, Boolean> {

		private String mainID;

		public GoodsCollDelAsy(String mainID) {
			this.mainID = mainID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在移除...");
			loadDlg.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null) {
				if (loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
			}
			// A null or false result counts as failure, so the list is left unchanged.
			if (result != null && (result == true)) {
				showToast("移除成功！");
				mAdapter.getList().remove(position);
				mAdapter.notifyDataSetChanged();
			} else {
				showToast("移除失败！");
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			GoodsCollParser listParser = new GoodsCollParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(MyFavoriteGoodsFm.this);
			return listParser.delGoodsColl(mainID);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_GOODSFAVORITE
				&& resultCode == Activity.RESULT_OK) {
			// Clearing the list and resetting the page before the reload prevents old rows from
			// being appended again.
			mAdapter.clearAll();
			curPage = 1;
			new GoodsCollAsy(true).execute();
		}
	}

}
