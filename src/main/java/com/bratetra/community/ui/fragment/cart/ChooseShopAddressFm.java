/*
 * Lets the user pick a delivery address and return it to whatever started the host activity.
 * initData sets up the title bar and adapter, then starts AdsListAsync, which calls
 * CartParser.getManageAddress on a background thread and fills the adapter in onPostExecute. The
 * right title button opens the address-management screen inside CommonsActivity for a result, and
 * an OK result clears the list and loads it again. Tapping a row, or going back while the list is
 * empty, finishes the host with RESULT_OK and a "hasAddress" string extra of "true" or "false".
 */
package com.bratetra.community.ui.fragment.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.cart.chooseShopAddressAdapter;
import com.bratetra.community.handler.parser.cart.CartParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.cart.ManageAdsVo;

import java.util.List;

/**
 * 选择收货地址
 */
public class ChooseShopAddressFm extends BaseAbsFragment implements View.OnClickListener ,AdapterView.OnItemClickListener{
	public static final String TAG = "ChooseShopAddressFm";
	/**
	 * Request code for the management screen, matched in onActivityResult; that screen's back
	 * handler always returns RESULT_OK, so coming back from it always triggers a reload.
	 */
	public static final int REQUEST_ADDRESS_MANAGE = 2200;
	public static final int REQUEST_ADDRESS_EDITADDRESS = 2201;
	private TitleBar mTitleBar;
	private ListView list_choose_address;
	private chooseShopAddressAdapter mAdapter = null;
	private Dialog loadDlg;

	/**
	 * An empty argument Bundle is attached so that getArguments() returns a Bundle rather than
	 * null.
	 */
	public static Fragment newInstance() {
		ChooseShopAddressFm f = new ChooseShopAddressFm();
		Bundle bundle = new Bundle();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_choose_address;
	}

	@Override
	public void initView(View v) {
		super.initView();
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		list_choose_address = (ListView) v.findViewById(R.id.list_choose_address);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("选择收货地址");
		mTitleBar.showRightBtn();
		mTitleBar.setRightBtnText("管理");
		// The adapter must exist before AdsListAsync starts, because onPostExecute writes into it
		// and the back handler reads its list size.
		mAdapter = new chooseShopAddressAdapter(getActivity());
		list_choose_address.setAdapter(mAdapter);
		new AdsListAsync().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				// With at least one loaded address, back finishes without calling setResult, so
				// the caller gets any result set earlier (RESULT_CANCELED by default). With none
				// loaded, whether the request returned nothing or failed, the caller gets
				// RESULT_OK with hasAddress "false".
				if (mAdapter.getList().size()>0) {
					mActivity.finish();
				}else {
					bundle.putString("hasAddress", "false");
					mintent.putExtras(bundle);
					mActivity.setResult(Activity.RESULT_OK, mintent);
					mActivity.finish();
				}
			}
		});
		
		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(), CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", ManageAddressFm.TAG);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, REQUEST_ADDRESS_MANAGE);
			}
		});

		list_choose_address.setOnItemClickListener(this);
	}

	//点击item选择收货地址
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter's items are ManageAdsVo objects.
		ManageAdsVo bean = (ManageAdsVo) list_choose_address.getItemAtPosition(position);
		Intent mintent = new Intent();
		Bundle mbundle = new Bundle();
		mbundle.putString("orderCName", bean.getName());
		mbundle.putString("orderCTel",bean.getPhone());
		// The parts are joined with no separator, e.g. province "P", city "C", county "X" and
		// detail "12 Road" give "PCX12 Road".
		mbundle.putString("orderCAddress",bean.getProvince()+bean.getCity()+bean.getCounty()+bean.getAddressDef());
		mbundle.putString("hasAddress", "true");
		mintent.putExtras(mbundle);
		mActivity.setResult(Activity.RESULT_OK, mintent);
		mActivity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADDRESS_MANAGE && resultCode == Activity.RESULT_OK) {
			// The list is cleared before reloading, so if the reload returns null or an empty list
			// the screen stays empty rather than showing stale entries.
			mAdapter.clearAll();
			new AdsListAsync().execute();
			mAdapter.notifyDataSetChanged();
		}
	}

	class AdsListAsync extends AsyncTask<String, Void, List<ManageAdsVo>> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected List<ManageAdsVo> doInBackground(String... params) {
			// Each run builds its own parser that reports through the fragment's mHandler and uses
			// the fragment as its exception listener.
			CartParser parser = new CartParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ChooseShopAddressFm.this);
			List<ManageAdsVo> mDate = parser.getManageAddress();
			return mDate;
		}

		@Override
		protected void onPostExecute(List<ManageAdsVo> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}

			// A null or empty result leaves the adapter's current contents unchanged.
			if (result!=null && result.size() > 0) {
				mAdapter.setList(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
