/*
 * Shows the store list for the area id saved under "xqID", one page at a time, and routes taps to
 * the right store screen. initData starts GetStoreByUserAsync with a loading dialog, and loadMore
 * fetches later pages without one. Each page is appended to the adapter, and curPage moves on only
 * after a full page. A null first page chains into IsCheckStore, which the title bar's custom
 * image also starts, and which opens one of two store setup screens. Every screen is opened
 * through CommonsActivity, with a "tag" extra naming the target fragment.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.shop.MyStoreAdapter;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.ListViewForScrollView;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.IsCheckStoreVo;
import com.bratetra.community.vo.StoreBean;

import java.util.List;

public class MyStoreFm extends BaseAbsListFm implements
		OnItemClickListener, OnClickListener {
	public static final String TAG = "MyStoreFm";
	/**
	 * Request code for the edit screen; onActivityResult reloads the list only for this code
	 * together with RESULT_OK.
	 */
	public static final int REQUEST_CODE_MYSTORE = 6000;
	private TitleBar mTitleBar;
	private MyStoreAdapter mAdapter;
	private ListViewForScrollView mListView;
	private View lay_apply;
    /**
     * Read once in initData and passed with curPage to every page request.
     */
    private String localAreaId;
	/**
	 * Shared by both tasks: whichever task finishes with it showing dismisses it, so a chained
	 * IsCheckStore closes the dialog opened by the first load.
	 */
	private Dialog loadDlg;
	private PreferencesUtil pref;
	/**
	 * 1-based page sent to the server, advanced only after a full page of 20 and reset to 1 on
	 * reload.
	 */
	private int curPage = 1;
	/**
	 * Row whose state view was last tapped, taken from the view's tag.
	 */
	private StoreBean storeBean;
	private IsCheckStoreVo isStoreVo=new IsCheckStoreVo();
	private String isStore=null;

	public static Fragment newInstance() {
		MyStoreFm f = new MyStoreFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_store;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mListView = (ListViewForScrollView) v.findViewById(R.id.listview);
		lay_apply = v.findViewById(R.id.lay_apply);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.showImgCus();
		mTitleBar.setImgCusRes(R.drawable.ic_add_new_store);
		mTitleBar.setTitle("我的店铺");
		pref = new PreferencesUtil(mContext);
		localAreaId = pref.getString("xqID");
		mAdapter = new MyStoreAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		// Both flags are true, so the first load shows the loading dialog.
		new GetStoreByUserAsync(true,true).execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		lay_apply.setOnClickListener(this);
		mTitleBar.setOnRightCusLisener(new TitleBar.OnRightCusImgClickListener() {
			
			@Override
			public void onClick(View view) {
				// Runs the open-store check directly, without loading the list first.
				new IsCheckStore().execute();
				
			}
		});
		// The adapter's row views report clicks to this fragment; handlerViewOnClick expects the
		// lay_state view to carry its row's StoreBean as tag.
		mAdapter.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		Intent intent;
		if(v.getId()==R.id.lay_apply){
			Intent mintent = new Intent(mActivity,CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "StarStoreApplyFm");
			mintent.putExtras(bundle);
			startActivity(mintent);
		}else if(v.getId()==R.id.lay_state){
			// A view with a null tag opens nothing.
			storeBean=(StoreBean) v.getTag();
			if(storeBean!=null){
				String aType=storeBean.getAuditType();
				String storeId=storeBean.getMainId();
				// Audit type "01" opens a preview; getIsOpenOrder "true" picks the goods detail
				// screen, anything else the shop detail screen.
				if (aType.equals("01") || aType=="01") {
					intent = new Intent(mActivity, CommonsActivity.class);
					Bundle bundle = new Bundle();
					if(storeBean.getIsOpenOrder().equals("true")){
						bundle.putString("tag", "ShopGoodsDetailFm");
						bundle.putString("title", storeBean.getStoreName());
						bundle.putString("type", "atype_preview");
						bundle.putString("storeId", storeId);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						bundle.putString("tag", "ShopDetailFm");
						bundle.putString("title", storeBean.getStoreName());
						bundle.putString("storeId", storeId);
						bundle.putString("type", "atype_preview");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else if (aType.equals("02") || aType=="02" || aType.equals("04") || aType=="04" || aType.equals("07") || aType=="07") {
					intent = new Intent(mActivity, CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "EditStoreFm");
					bundle.putString("title",
							storeBean.getStoreName());
					bundle.putString("storeID", storeId);
					intent.putExtras(bundle);
					// An OK result from this screen triggers a full reload in onActivityResult.
					startActivityForResult(intent, REQUEST_CODE_MYSTORE);
				}
			}
		}
	}

	@Override
	public BaseAdapter getAdapter() {
		mAdapter = new MyStoreAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// Later pages pass false for falg, so no dialog covers the list; only the footer shows
		// loading.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new GetStoreByUserAsync(false,false).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StoreBean item = (StoreBean) mListView.getItemAtPosition(position);
	}

	
	/**
	 * Loads the page at curPage; falg decides whether onPreExecute shows the loading dialog.
	 */
	class GetStoreByUserAsync extends AsyncTask<String, Void, List<StoreBean>> {
		private boolean isShow=false;
		private boolean falg=false;
		
		public GetStoreByUserAsync(boolean isShow,boolean falg){
			this.isShow=isShow;
			this.falg=falg;
		}
		
		@Override
		protected void onPreExecute() {
			if (falg) {
				loadDlg= BuAlertDialog.builder(getActivity(), "努力加载中");
			    loadDlg.show();
			}
		}
		
		@Override
		protected List<StoreBean> doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(MyStoreFm.this);
			// Runs off the main thread and reads localAreaId and curPage as they are when it
			// starts.
			return parser.getMyStorelist(localAreaId, curPage);
		}

		@Override
		protected void onPostExecute(List<StoreBean> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if(result!=null){
				if (result.size() > 0) {
					// 20 is the full page size: 20 results move curPage from 1 to 2 and offer
					// more, while 7 results mark the list finished and leave curPage unchanged.
					if (result.size() < 20) {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					} else {
						curPage = curPage + 1;
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
					}
					mAdapter.addList(result);
				} else if (mAdapter.getList().size() == 0) {
					mLoadMore.setVisibility(View.GONE);
				} else {
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
				}
				mAdapter.notifyDataSetChanged();
			}else if (mAdapter.getList().size() > 0) {
				// No further page (an empty page comes back as null) ends the list.
				mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
			}else{
				// A null first page (no store, or failed or missing data) falls through to the
				// open-store check, which navigates to a store setup screen.
				new IsCheckStore().execute();
			}
		}
	}

	// 判断让不让开店
	class IsCheckStore extends AsyncTask<String, Void, IsCheckStoreVo> {
		@Override
		protected void onPreExecute() {
		}
	
		@Override
		protected IsCheckStoreVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(MyStoreFm.this);
			return parser.getIsCheckStore();
		}
	
		@Override
		protected void onPostExecute(IsCheckStoreVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if(result!=null){
				isStore=result.getIsShow();
				// "true" opens the protocol screen; any other value opens the base info screen
				// with type "kaidian".
				if(result.getIsShow().equals("true")){
					Intent mintent = new Intent(mActivity,CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "ShopProtocalFm");
					mintent.putExtras(bundle);
					startActivity(mintent);	
				}else{
					Intent intent = new Intent(mActivity, CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "ShopBaseInfoFm");
					bundle.putString("type", "kaidian");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears the rows, restarts at page 1 and reloads without the dialog; notifyDataSetChanged
		// shows the emptied list at once, before the task returns.
		if(requestCode == REQUEST_CODE_MYSTORE && resultCode == Activity.RESULT_OK){
			mAdapter.clearAll();
			curPage = 1;
			new GetStoreByUserAsync(true,false).execute();
			mAdapter.notifyDataSetChanged();
		}
	}
}
