/*
 * Shows the goods list of a shop in one of two modes chosen by the "type" argument. In "kaidian"
 * mode the shop being created arrives as a ShopBaseInfoVo, goods are kept only in the adapter, and
 * the title-bar image sends them to a preview screen. In "EditMyStore" mode goods for storeId are
 * fetched page by page through the GoodsInfoList task. In both modes, adding or tapping a goods
 * opens CommonsActivity hosting "ShopGoodAddFm" for a result. The field updateGoodsVo remembers
 * which item was opened, and onActivityResult either merges the returned goods into it, appends
 * it, or reloads from page 1.
 */
package com.bratetra.community.ui.fragment.shop;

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

import com.bratetra.community.R;
import com.bratetra.community.adapter.shop.ShopGoodsAdapter;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GoodsListVo;
import com.bratetra.community.vo.GoodsVo;
import com.bratetra.community.vo.ShopBaseInfoVo;

import java.io.Serializable;
import java.util.List;

public class ShopGoodListFm extends BaseAbsListFm implements AdapterView.OnItemClickListener {
	public static final String TAG = "ShopGoodListFm";

	public static final String EXTRA_BEAN = "bean";

	/**
	 * Argument key for the mode string; initData, the click handler and onItemClick act only on
	 * "kaidian" or "EditMyStore", so any other value leaves every branch idle.
	 */
	public static final String EXTRA_TYPE = "type";

	/**
	 * Add or update in kaidian mode; an OK result is merged into the local list without any
	 * reload.
	 */
	public static final int REQUEST_CODE_ADD = 1311;
	
	/**
	 * Request code for the preview screen; an OK result there finishes this activity with
	 * RESULT_OK as well.
	 */
	public static final int REQUEST_CODE_SUBMIT = 1212;

	private TitleBar mTitleBar;

	private View add_new;

	private ListView mListView;

	private ShopGoodsAdapter mAdapter = null;
	
	private List<GoodsVo> listgoodsVos;
	
	
	/**
	 * The list item currently being edited, or null while a new goods is being added;
	 * onActivityResult uses it to choose between updating in place and appending.
	 */
	private GoodsVo updateGoodsVo;
	
	public static final String EXTRA_STOREID = "storeId";

	/**
	 * Next page to fetch; it starts at 1 and advances only after a full page arrives.
	 */
	private int curPage = 1;

	private Dialog loadDlg;
	
	private ShopBaseInfoVo baseInfo=null;
	
	/**
	 * Refreshed from each loaded page and forwarded to the add and edit screens; it stays empty
	 * until a page has loaded.
	 */
	private String saleBalance="";//用户多少钱
	
	private String myType;
	
	/**
	 * Read from the arguments only in EditMyStore mode; it selects the store whose pages
	 * GoodsInfoList fetches.
	 */
	private String storeId;
	
	private String shopname;
	
	public static final int REQUEST_CODE_MYSTORE_EDIT = 1213;
	/**
	 * REQUEST_CODE_EDIT covers adding a goods in edit mode and REQUEST_CODE_MYSTORE_EDIT covers
	 * editing an existing one; both reload from the server on OK.
	 */
	public static final int REQUEST_CODE_EDIT = 1333;
	
	public static Fragment newInstance(Serializable bean, String type, String storeId) {
		
		ShopGoodListFm f = new ShopGoodListFm();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_BEAN, bean);
		bundle.putString(EXTRA_TYPE, type);
		bundle.putString(EXTRA_STOREID, storeId);
		f.setArguments(bundle);
		
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_shop_good_list;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mListView = (ListView) v.findViewById(R.id.listview);
		add_new = v.findViewById(R.id.add_new);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("添加商品");
		
		mAdapter=new ShopGoodsAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		
		// In kaidian mode this holds the shop being created; its goods list is rebuilt from the
		// adapter on submit.
		baseInfo= (ShopBaseInfoVo) getArguments().getSerializable(EXTRA_BEAN);
		myType=getArguments().getString(EXTRA_TYPE);
		
		// Kaidian mode shows the right title-bar image that triggers submit and loads nothing from
		// the server, so the list starts empty.
		if(myType.equals("kaidian")){
			mTitleBar.showImgCus();
			mTitleBar.setImgCusRes(R.drawable.back_finish);
			
			if(baseInfo==null){
				showToast("");
				mActivity.finish();
			}
			
		}else if (myType.equals("EditMyStore")) {
			storeId=getArguments().getString(EXTRA_STOREID);
			// First page of the store, loaded with the loading dialog shown.
			new GoodsInfoList(true).execute();
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		add_new.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter.setOnClickListener(this);
		
		mTitleBar.setOnRightCusLisener(new TitleBar.OnRightCusImgClickListener() {
			@Override
			public void onClick(View view) {
				handlerSubimt();
			}
		});
		
	}
	
	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.add_new:
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			
			// updateGoodsVo is reset in both modes so that the returned goods is appended rather
			// than merged into the last item edited.
			if(myType.equals("kaidian")){

				bundle.putString("tag", "ShopGoodAddFm");
				updateGoodsVo=null;
				bundle.putString("type", "AddGoods");
				bundle.putString("saleBalance", saleBalance);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE_ADD);
				
			}else if (myType.equals("EditMyStore")) {
				
				bundle.putString("tag", "ShopGoodAddFm");
				updateGoodsVo=null;
				bundle.putString("type", "EditAddGoods");
				bundle.putString("saleBalance", saleBalance);
				bundle.putString(EXTRA_STOREID, storeId);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE_EDIT);
				
			}
			
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		if(myType.equals("kaidian")){
			GoodsVo nowbean = (GoodsVo) mListView.getItemAtPosition(position);
			Intent mintent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "ShopGoodAddFm");
			updateGoodsVo=nowbean;
			bundle.putSerializable("bean", updateGoodsVo);
			bundle.putString("type", "updata");
			bundle.putString("saleBalance", saleBalance);
			mintent.putExtras(bundle);
			startActivityForResult(mintent, REQUEST_CODE_ADD);
			
		}else if (myType.equals("EditMyStore")) {
			GoodsVo editbean = (GoodsVo) mListView.getItemAtPosition(position);
			// In edit mode a goods on promotion cannot be opened; the flag is a string compared
			// with "true".
			if(editbean.getIsPreferential().equals("true")){
				showToast("该商品正在促销中，不能修改");
			}else{
				Intent mintent = new Intent(mActivity, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "ShopGoodAddFm");
				updateGoodsVo=editbean;
				bundle.putSerializable("bean", updateGoodsVo);
				bundle.putString("storeId", storeId);
				bundle.putString("type", "Edit");
				bundle.putString("saleBalance", saleBalance);
				mintent.putExtras(bundle);
				startActivityForResult(mintent, REQUEST_CODE_MYSTORE_EDIT);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Copying fields into updateGoodsVo changes the same object the adapter holds, so
		// notifying the adapter is enough to show the update.
		if (requestCode == REQUEST_CODE_ADD && resultCode == Activity.RESULT_OK) {
			GoodsVo goodsVo=(GoodsVo)data.getExtras().getSerializable("goodsVo");
			if(goodsVo != null){
				if(updateGoodsVo!=null){
					updateGoodsVo.setCountSum(goodsVo.getCountSum());
					updateGoodsVo.setGoodsImgs(goodsVo.getGoodsImgs());
					updateGoodsVo.setGoodsName(goodsVo.getGoodsName());
					updateGoodsVo.setUnitType(goodsVo.getUnitType());
					updateGoodsVo.setGoodsIntro(goodsVo.getGoodsIntro());
					updateGoodsVo.setPrice(goodsVo.getPrice());
					updateGoodsVo.setIsPreferential(goodsVo.getIsPreferential());
					updateGoodsVo.setPmtPrice(goodsVo.getPmtPrice());
					updateGoodsVo.setPmtBegin(goodsVo.getPmtBegin());
					updateGoodsVo.setPmtEnd(goodsVo.getPmtEnd());
					updateGoodsVo.setPmtDays(goodsVo.getPmtDays());
					updateGoodsVo.setGoodsImgs(goodsVo.getGoodsImgs());
					updateGoodsVo.setImgList(goodsVo.getImgList());
				
					mAdapter.notifyDataSetChanged();
				}else{
					mAdapter.getList().add(goodsVo);
				}
				
				mAdapter.notifyDataSetChanged();


			}
			
		}else if(requestCode==REQUEST_CODE_SUBMIT && resultCode == Activity.RESULT_OK){
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}else if(requestCode==REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK){
			GoodsVo goodsVo=(GoodsVo)data.getExtras().getSerializable("goodsVo");
			if(goodsVo != null){
				if(updateGoodsVo!=null){
					updateGoodsVo.setCountSum(goodsVo.getCountSum());
					updateGoodsVo.setGoodsImgs(goodsVo.getGoodsImgs());
					updateGoodsVo.setGoodsName(goodsVo.getGoodsName());
					updateGoodsVo.setUnitType(goodsVo.getUnitType());
					updateGoodsVo.setGoodsIntro(goodsVo.getGoodsIntro());
					updateGoodsVo.setPrice(goodsVo.getPrice());
					updateGoodsVo.setIsPreferential(goodsVo.getIsPreferential());
					updateGoodsVo.setPmtPrice(goodsVo.getPmtPrice());
					updateGoodsVo.setPmtBegin(goodsVo.getPmtBegin());
					updateGoodsVo.setPmtEnd(goodsVo.getPmtEnd());
					updateGoodsVo.setPmtDays(goodsVo.getPmtDays());
					updateGoodsVo.setGoodsImgs(goodsVo.getGoodsImgs());
					updateGoodsVo.setImgList(goodsVo.getImgList());
					updateGoodsVo.setMainId(goodsVo.getGoodMainId());
					updateGoodsVo.setGoodName(goodsVo.getGoodName());
				
					mAdapter.notifyDataSetChanged();
				}else{
					mAdapter.getList().add(goodsVo);
				}
				
				mAdapter.notifyDataSetChanged();
			}
			// In edit mode the local update is then dropped and the list is refetched from the
			// first page.
			curPage = 1;
			mAdapter.clearAll();
			new GoodsInfoList(true).execute();
		}else if(requestCode==REQUEST_CODE_MYSTORE_EDIT && resultCode == Activity.RESULT_OK){
			// The list is cleared before this reload (curPage is reset to 1 here), so the
			// changed goods shows once, in its new state.
			curPage = 1;
			mAdapter.clearAll();
			new GoodsInfoList(true).execute();
		}
	}
	
	private void handlerSubimt() {

		// Replaces the shop's goods with the adapter contents so the preview, and whatever it
		// submits, sees the current list.
		baseInfo.getGoodsList().clear();
		baseInfo.getGoodsList().addAll(mAdapter.getList());
		
		Intent intent = new Intent(mActivity, CommonsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag","ShopGoodsDetailFm");
		bundle.putString("title",baseInfo.getStoreName());
		bundle.putSerializable("bean", baseInfo);
		bundle.putString("type","type_preview");
		intent.putExtras(bundle);
		startActivityForResult(intent,REQUEST_CODE_SUBMIT);
	}
	
	@Override
	public BaseAdapter getAdapter() {
		mAdapter = new ShopGoodsAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// Marks the footer as loading, then fetches the page at curPage and appends it.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new GoodsInfoList(false).execute();
	}
	
	/**
	 * Fetches one page of the store's goods off the UI thread and appends it to the adapter; the
	 * dialog is kept in the shared loadDlg field so that onPostExecute can dismiss it.
	 */
	class GoodsInfoList extends AsyncTask<String, Void, GoodsListVo>{

		private boolean isShow = false;

		public GoodsInfoList(boolean isShow) {

			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			
			loadDlg = BuAlertDialog.builder(getActivity(), "努力加载中");
			loadDlg.show();
			
		}

		@Override
		protected GoodsListVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ShopGoodListFm.this);
			// Reads storeId and curPage when the task runs; the fragment is registered as the
			// parser's exception listener, and a null result leaves the list and footer unchanged.
			return parser.getGoodsInfo(storeId, curPage);
		}

		@Override
		protected void onPostExecute(GoodsListVo result) {

			super.onPostExecute(result);

			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();

			if (null == result) {
			} else {
				GoodsListVo list = result;
				result.getIsEnd();
				saleBalance=result.getSaleBalance();
				
				// Example: a page of 10 goods moves curPage from 1 to 2 and the footer offers
				// more, while a page of 7 marks it finished and leaves curPage as it is.
				if (list.getGoodInfo().size() > 0) {
					
					// a page holds 10 goods; fewer means this was the last page
					if (list.getGoodInfo().size() < 10) {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					} else {
						curPage++;
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
					}
					
					mAdapter.addList(list.getGoodInfo());
					
				} else {
					// An empty page hides the footer when nothing is listed at all, and otherwise
					// only marks loading as finished.
					if (mAdapter.getList().size() == 0) {
						mLoadMore.setVisibility(View.GONE);
					} else {
						mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
					}
				}

				
				mAdapter.notifyDataSetChanged();
			

			}
		}
		
	}
}
