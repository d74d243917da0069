/*
 * Shows a shopping cart as an expandable list, with one group per store entry and that store's
 * goods as children. newInstance puts the cart count and store ID into the arguments. initData
 * reads them back, sets the title, starts CartListAaync and attaches the adapter to the groups and
 * goodlist collections. The task fetches the cart off the main thread. On return it fills those
 * same collections in place, refreshes the adapter and expands the groups, and onResume repeats
 * the refresh and expansion.
 */
package com.bratetra.community.ui.fragment.cart;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.cart.ShopcartExpandableListViewAdapter;
import com.bratetra.community.handler.parser.cart.CartParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.cart.CarStoreListVo;
import com.bratetra.community.vo.cart.CartListVo;
import com.bratetra.community.vo.cart.GroupInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartFm2 extends BaseAbsFragment implements ShopcartExpandableListViewAdapter.CheckInterface,
		ShopcartExpandableListViewAdapter.ModifyCountInterface, View.OnClickListener{
	
	public static final String TAG = "ShoppingCartFm";
	public static final String EXTRA_CARTNUM = "cartNum";
	public static final String EXTRA_STOREID = "storeID";
	private TitleBar mTitleBar;
	
	private ExpandableListView exListView;
	private ShopcartExpandableListViewAdapter mAdapter;
	/**
	 * Group rows, one per store entry in the fetched cart, appended in the order the result lists
	 * them.
	 */
	private List<GroupInfoVo> groups = new ArrayList<GroupInfoVo>();
	/**
	 * Child lists keyed by store ID; a repeated store ID replaces the earlier list here while
	 * groups keeps a row for each entry.
	 */
	private Map<String, List<CarStoreListVo>> goodlist = new HashMap<String, List<CarStoreListVo>>();
	private TextView tv_clearing;
	private PreferencesUtil pref;
	private String storeID;
	private Dialog loadDlg;
	
	/**
	 * Both values go into the arguments bundle so they survive fragment re-creation; initData
	 * reads them back under EXTRA_CARTNUM and EXTRA_STOREID.
	 */
	public static Fragment newInstance(String cartnum, String storeId) {
		ShoppingCartFm2 f = new ShoppingCartFm2();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_CARTNUM, cartnum);
		bundle.putString(EXTRA_STOREID, storeId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_shop_cart;
	}

	@Override
	public void initView(View v) {
		super.initView();
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		exListView= (ExpandableListView) v.findViewById(R.id.exListView_cart);
		tv_clearing = (TextView) v.findViewById(R.id.tv_clearing);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		String cartnum=getArguments().getString(EXTRA_CARTNUM);
		pref=new PreferencesUtil(mContext);
		storeID=getArguments().getString(EXTRA_STOREID);
		// The count is shown as given, e.g. "3" gives 购物车(3); a missing argument reads as null and
		// prints as "null".
		mTitleBar.setTitle("购物车("+cartnum+")");
		mTitleBar.showRightBtn();
		mTitleBar.setRightBtnText("编辑");
		// The task starts before mAdapter exists, which works because onPostExecute runs on the
		// main thread and so cannot run until initData has returned.
		new CartListAaync().execute();
		
		mAdapter = new ShopcartExpandableListViewAdapter(groups, goodlist, getActivity());
		exListView.setAdapter(mAdapter);

		//设置默认展开
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			exListView.expandGroup(i);
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}

	
	@Override
	public void checkGroup(int groupPosition, boolean isChecked) {

	}
	
	@Override
	public void checkChild(int groupPosition, int childPosition, boolean isChecked) {

	}
	
	@Override
	public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {

	}

	@Override
	public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the shared collections and re-expands, so groups added while the fragment was
		// away come back opened.
		mAdapter.notifyDataSetChanged();
		//设置默认展开
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			exListView.expandGroup(i);
		}
	}
	
	
	 /**
	  * Loads the cart for storeID through CartParser, which reports through mHandler and uses this
	  * fragment as its exception listener.
	  */
	 class CartListAaync extends AsyncTask<String, Void, CartListVo> {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The loading dialog is kept in loadDlg so onPostExecute can dismiss it.
				loadDlg = BuAlertDialog.builder(getActivity(), "正在努力加载");
				loadDlg.show();
			}

			@Override
			protected CartListVo doInBackground(String... params) {
				CartParser parser = new CartParser();
				parser.setHandler(mHandler);
				parser.setExceptionListener(ShoppingCartFm2.this);
				return parser.getCartList(storeID);
			}

			@Override
			protected void onPostExecute(CartListVo result) {
				super.onPostExecute(result);
				// The dialog is dismissed whatever the result, null included.
				if (loadDlg != null && loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
				// A null result leaves the list unchanged; otherwise each store entry is copied
				// into a GroupInfoVo, and its goods list is also put in goodlist under its store
				// ID.
				if(result!=null){
					for(int i=0;i<result.getCarStoreList().size();i++){
						GroupInfoVo bean = new GroupInfoVo();
						bean.setLessMoney(result.getCarStoreList().get(i).getLessMoney());
						bean.setStoreID(result.getCarStoreList().get(i).getStoreID());
						bean.setStoreName(result.getCarStoreList().get(i).getStoreName());
						bean.setGoodsList(result.getCarStoreList().get(i).getGoodsList());
						groups.add(bean);
						goodlist.put(result.getCarStoreList().get(i).getStoreID(), result.getCarStoreList().get(i).getGoodsList());
				}
					// Refreshes the list first, then expands each group the adapter reports.
					mAdapter.notifyDataSetChanged();
					//设置默认展开
					for (int i = 0; i < mAdapter.getGroupCount(); i++) {
						exListView.expandGroup(i);
					}
				}
				
				
			}
		}
	

}
