/*
 * Runs a store search screen. It reads the residence id from preferences and starts a location
 * client that records one latitude/longitude fix, then stops. Tapping the search icon starts a
 * background task that sends the keyword, coordinates, residence and page number to StoreParser. A
 * new search replaces the list, while load-more appends the next page. The task reads the fields
 * lat, lng, residence, keysearch and curPage when it runs, and it advances curPage after a full
 * page. Tapping a row opens the store's detail screen in CommonsActivity.
 */
package com.bratetra.community.ui.fragment.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.shop.SearchStoreAdapter;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.StoreBean;

import java.util.List;

public class StoreSearchFm extends BaseAbsListFm implements AdapterView.OnItemClickListener {

	public static final String TAG = "StoreSearchFm";

	private TitleBar mTitleBar;
	private EditText search_edit;
	private ImageView img_close, img_search;
	private TextView txt_cancel;

	private ListView list_store;

	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = null;
	/**
	 * Coordinates are kept as strings and stay "0" until the first location callback, so a search
	 * made before a fix arrives sends "0" for both.
	 */
	private String lat = "0", lng = "0";

	/**
	 * keysearch holds the trimmed text of the last accepted search; load-more reuses it instead of
	 * re-reading the edit box.
	 */
	private String residence, keysearch;
	/**
	 * One-based number of the page the next request asks for.
	 */
	private int curPage = 1;
	private PreferencesUtil pref = null;

	/**
	 * Shared by all search tasks; only a new search creates and shows it, and any task's
	 * completion dismisses it if it is showing.
	 */
	private Dialog loadDlg;

	private SearchStoreAdapter mAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.fm_aearchstore;
	}

	public static Fragment newInstance() {
		StoreSearchFm f = new StoreSearchFm();
		return f;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		search_edit = (EditText) v.findViewById(R.id.search_edit);
		img_close = (ImageView) v.findViewById(R.id.img_close);
		img_search = (ImageView) v.findViewById(R.id.img_search);
		list_store = (ListView) v.findViewById(R.id.list_store);
	}

	public void initEvents() {
		super.initEvents();
		img_search.setOnClickListener(this);
		img_close.setOnClickListener(this);
		list_store.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		mTitleBar.showBack();
		mTitleBar.setTitle("店铺搜索");
		mAdapter = new SearchStoreAdapter(mActivity);
		list_store.setAdapter(mAdapter);
		pref = new PreferencesUtil(mActivity);
		// Read once here, then sent unchanged with every search request.
		residence = pref.getString("xqID");
		 /***
		 * 初始化定位sdk
		 */
		 mLocationClient = new LocationClient(mContext);
		 myListener = new MyLocationListener();
		 // The listener is registered and the options are applied before start(), so the client
		 // runs with these settings from its first request.
		 mLocationClient.registerLocationListener(myListener);
		 initLocation();
		 mLocationClient.start();
	}

	@Override
	public BaseAdapter getAdapter() {
		mAdapter = new SearchStoreAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// Loads the following page with the same keyword and curPage; isShow false means no
		// dialog, and the result is appended.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		StoreSearchAsy asy = new StoreSearchAsy(false);
		asy.execute();
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.txt_cancel:
			mActivity.finish();
			break;
		case R.id.img_close:
			search_edit.setText("");
			break;
		case R.id.img_search:
			// Trimming makes whitespace-only input count as empty, so it shows the prompt toast
			// instead of searching.
			keysearch = search_edit.getText().toString().trim();
			if (TextUtils.isEmpty(keysearch)) {
				showToast("请输入店铺名搜索");
			} else {
				// Resetting to page 1 makes a new keyword start from the top; isShow true shows
				// the dialog and replaces the list.
				curPage = 1;
				new StoreSearchAsy(true).execute();
			}
			break;
		}
	}

	// 定位监听
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			StringBuffer sb = new StringBuffer(256);

			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			// Coordinates are converted to strings by concatenation, ready for the parser call.
			lat = location.getLatitude() + "";
			lng = location.getLongitude() + "";
			// Stopping on the first callback means only one fix is used, even though the client is
			// set to repeat every 1000 ms.
			mLocationClient.stop();
			Log.i("BaiduLocationApiDem", sb.toString());

		}

	}

	// 初始化定位
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置定位模式为高精度
		option.setCoorType("gcj02");
		// 设置返回的定位结果坐标系
		int span = 1000;
		option.setScanSpan(span);
		// 设置发起定位请求的间隔
		option.setOpenGps(true);
		// 设置使用gps
		option.setLocationNotify(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * ListView的Item单击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's StoreBean gives the store name as the screen title and its main id as storeId;
		// "tag" tells CommonsActivity which fragment to host.
		StoreBean storeBean = (StoreBean) list_store
				.getItemAtPosition(position);
		Intent intent = new Intent(mActivity, CommonsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", "ShopGoodsDetailFm");
		bundle.putString("title", storeBean.getStoreName());
		bundle.putString("storeId", storeBean.getMainId());
		bundle.putString("type", "type_normal");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class StoreSearchAsy extends AsyncTask<String, Void, List<StoreBean>> {
		/**
		 * true = new search (dialog, replace list); false = load-more (no dialog, append).
		 */
		private boolean isShow = false;

		public StoreSearchAsy(boolean isShow) {
			super();
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			if (isShow) {
				loadDlg = BuAlertDialog.builder(getActivity(), "努力加载中");
				loadDlg.show();
			}
		}

		@Override
		protected List<StoreBean> doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			// Parser errors are reported back to this fragment through the handler and the
			// exception listener.
			parser.setHandler(mHandler);
			parser.setExceptionListener(StoreSearchFm.this);
			// Runs on a worker thread and reads the fragment's fields at that moment, so a page
			// number changed by another task would be picked up.
			return parser.getStoreSearchlist(lat, lng, residence, keysearch,
					curPage);
		}

		@Override
		protected void onPostExecute(List<StoreBean> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				if (result.size() > 0) {
					// A new search replaces the whole list; a load-more page is appended to it.
					if (isShow) {
						mAdapter.setList(result);
					} else {
						mAdapter.addList(result);
					}
					mAdapter.notifyDataSetChanged();
					// A full page means more may follow, so the next load-more asks for the next
					// page; a shorter page is the last one.
					if (result.size() >= 20) {
						curPage++;
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
					} else {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					}
				} else {
					mAdapter.addList(result);
				}
			} else {
				// A null result shows the not-found toast and leaves the list and load-more status
				// as they were.
				showToast("没有搜索到您要找的店铺!");
			}
		}
	}

}
