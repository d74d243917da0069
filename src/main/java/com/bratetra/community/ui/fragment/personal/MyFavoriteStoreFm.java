/*
 * Lists the user's favourite stores, ordered by the current location. initData starts a location
 * client, and the first location callback stores latitude and longitude as strings, stops the
 * client and launches the first page load with a loading dialog. StoreListAsy fetches page curPage
 * for those coordinates through StoreCollParser and appends the rows to the adapter. It advances
 * curPage only when a full page of 20 arrives, and loadMore repeats the fetch without a dialog.
 * Tapping a row opens the store page for a result, and a RESULT_OK return clears the list and
 * reloads page 1; a long press offers removal through StoreCollDelAsy.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratetra.community.R;
import com.bratetra.community.Utils.DataUitls;
import com.bratetra.community.adapter.FavatorShopAdapter;
import com.bratetra.community.handler.parser.StoreCollParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.StoreCollVo;

import java.util.List;

/**
 *
 * 我的收藏--商家（店）
 *
 */
public class MyFavoriteStoreFm extends BaseAbsListFm implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Links the store page opened in onItemClick to the refresh in onActivityResult.
	 */
	private static final int REQUEST_CODE_SHOPFAVORITE = 1401; 	//商家收藏
	private FavatorShopAdapter mAdapter;
	private Dialog loadDlg;
	//获取当前位置
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = null;
	/**
	 * Sent with every list request; both stay "0" until the first location callback replaces them.
	 */
	private String Lat="0";
	private String Lng="0";
	/**
	 * Index of the last long-pressed row; StoreCollDelAsy reads it when the delete finishes, not
	 * when the delete starts.
	 */
	private int position = -1;
	private TextView tv_nofavorite_store;
	/**
	 * 1-based page asked for next; it moves forward only after a full page and is reset to 1 on a
	 * reload.
	 */
	private int curPage = 1;
	public static Fragment newInstance() {
		MyFavoriteStoreFm fragment = new MyFavoriteStoreFm();
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_favorite_store;
	}

	@Override
	public void initData() {
		super.initData();
		// The list is not requested here: the first load waits for the location callback, so the
		// coordinates are set before it.
		mLocationClient = new LocationClient(mContext);
		myListener = new MyLocationListener();
		//注册监听
		mLocationClient.registerLocationListener(myListener);
		//请求数据
		initLocation();
		// Started only after the listener and the options are in place, so the first fix already
		// uses them.
		mLocationClient.start();
	}

	@Override
	public void onDestroy() {
		// The client exists only once initData has run, hence the null check.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		tv_nofavorite_store = (TextView) v.findViewById(R.id.tv_nofavorite_store);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 *
	 * 百度SDK定位初始化
	 *
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回gcj02坐标系的经纬度
		// Asks for a fix every 1000 ms, but the callback stops the client after its first result,
		// so only one load comes from it.
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public BaseAdapter getAdapter() {
		// Kept in mAdapter so the tasks append to, clear and remove from the same list the base
		// class shows.
		mAdapter = new FavatorShopAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// No dialog here (isShow is false); the footer shows the loading state, and curPage is
		// whatever the last full page left it at.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new StoreListAsy(false).execute();
	}

	/**
	 * 定位请求数据
	 *
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
		try {

			//Receive Location
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			/**
			 * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机以来，每次回调的时间；
			 * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变
			 */
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");// 纬度
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");// 经度
			sb.append(location.getLongitude());
			sb.append("\nradius : ");// 半径
			// Stored as decimal text by concatenation, e.g. 31.2304 becomes "31.2304".
			Lat=location.getLatitude()+"";
			Lng=location.getLongitude()+"";
			mLocationClient.stop();
			Log.i("BaiduLocationApiDem", sb.toString());
		}finally {
				// In finally, so the first load starts even if reading the location throws; the
				// coordinates then keep their previous values.
				new StoreListAsy(true).execute();

		}
		}
	}

	/**
	 * 获取方法回调
	 *
	 */
	class StoreListAsy extends AsyncTask<Void, Void, List<StoreCollVo>> {
		/**
		 * True for the first load and for reloads, which block with a dialog; false for paging,
		 * which uses the footer.
		 */
		private boolean isShow = false;

		public StoreListAsy(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected List<StoreCollVo> doInBackground(Void... params) {
			StoreCollParser listParser = new StoreCollParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(MyFavoriteStoreFm.this);
			// Runs off the UI thread; the parser reports errors through mHandler and through this
			// fragment as its exception listener.
			return listParser.getStoreColl(curPage,Lat,Lng);
		}

		@Override
		protected void onPostExecute(List<StoreCollVo> result) {
			super.onPostExecute(result);
			// Either task's dialog is closed before the result is handled.
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null) {
				if (result.size() > 0) {
					// A full page is 20 rows: 20 rows move curPage from 1 to 2 and keep the footer
					// in load-more state, while 7 rows end paging and leave curPage unchanged.
					if (result.size() < 20) { // 最后一页
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					} else {
						++curPage;
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
					}
					mAdapter.addList(result);
				} else {
					// An empty page hides the footer if nothing has been loaded yet; otherwise it
					// marks the end of paging.
					if (mAdapter.getList().size() == 0) {
						mLoadMore.setVisibility(View.GONE);
					} else {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					}
				}
				mAdapter.notifyDataSetChanged();
			}else{
				// A null result hides the footer and shows the text view for having no favourite
				// stores.
				mLoadMore.setVisibility(View.GONE);
				tv_nofavorite_store.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShow) {
				loadDlg = BuAlertDialog.builder(mContext, "\u6b63\u5728\u52a0\u8f7d");
				loadDlg.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The row's name and id go to CommonsActivity, which is told through "tag" which fragment
		// to show.
		StoreCollVo vo = (StoreCollVo) mListView.getItemAtPosition(position);
		Intent intent = new Intent(mActivity, CommonsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", "ShopGoodsDetailFm");
		bundle.putString("title", vo.getName());
		bundle.putString("storeId", vo.getMainId());
		bundle.putString("type", "type_normal");
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_SHOPFAVORITE);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final StoreCollVo vo = (StoreCollVo) mListView.getItemAtPosition(position);
		// Saved for StoreCollDelAsy, which removes this index from the adapter list on success.
		this.position = position;
		BuAlertDialog.builder(mActivity, DataUitls.getDelList(),
				new BuAlertDialog.OnMenuItemClickListener() {

					@Override
					public void OnClick(String key, String value) {
						// Only the menu entry with key "0" deletes; any other key does nothing.
						if (key.equals("0")) {
							new StoreCollDelAsy(vo.getMainId()).execute();
						}
					}
				}).show();
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SHOPFAVORITE && resultCode == Activity.RESULT_OK) {
			// The list is cleared and curPage reset before the reload, so page 1 replaces the old
			// rows instead of being appended to them.
			mAdapter.clearAll();
			// 列表清空后从第一页重新加载
			curPage = 1;
			new StoreListAsy(true).execute();
		}
	}

	/**
	 * 删除方法回调
	 *
	 */
	class StoreCollDelAsy extends AsyncTask<Void, Void, Boolean> {
		private String mainID;

		public StoreCollDelAsy(String mainID) {
			this.mainID = mainID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "\u6b63\u5728\u79fb\u9664...");
			loadDlg.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null Boolean counts as failure; the comparison unboxes only after the null check.
			if (result != null && result == true) {
				showToast("\u79fb\u9664\u6210\u529f\uff01");
				// Removes by the saved row index, then refreshes the list view.
				mAdapter.getList().remove(position);
				mAdapter.notifyDataSetChanged();
			} else {
				showToast("\u79fb\u9664\u5931\u8d25");
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreCollParser listParser = new StoreCollParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(MyFavoriteStoreFm.this);
			return listParser.delStoreColl(mainID);
		}
	}
}
