/*
 * A store search screen with a keyword box, search and close icons, and a list backed by
 * SearchStoreAdapter. The close icon clears the box. The search icon stores the trimmed keyword in
 * keysearch and shows the close icon only when that keyword is non-empty. Tapping a store opens
 * ShopGoodsDetailFm with the store's name, its main id and a fixed type of type_normal.
 */
package com.bratetra.community.ui.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.shop.SearchStoreAdapter;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.fragment.shop.ShopGoodsDetailFm;
import com.bratetra.community.vo.StoreBean;

import java.util.ArrayList;
import java.util.List;

public class StoreSearchActivity extends BaseAbsActivity implements
		View.OnClickListener ,AdapterView.OnItemClickListener{

	// 搜索编辑框,搜索按钮,关闭按钮,店铺列表
	private EditText search_edit;
	private ListView list_store;
	private Dialog loadDlg;
	private ImageView img_close;
	private ImageView img_search;
	private List<StoreBean> mList = new ArrayList<StoreBean>();
	private String keysearch;
	private SearchStoreAdapter mAdapter;

	@Override
	public int getLayoutResID() {
		return R.layout.fm_aearchstore;
	}

	@Override
	public void initView() {
		super.initView();
		search_edit = (EditText) findViewById(R.id.search_edit);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_search = (ImageView) findViewById(R.id.img_search);
		list_store = (ListView) findViewById(R.id.list_store);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		img_search.setOnClickListener(this);
		img_close.setOnClickListener(this);
		list_store.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		mAdapter = new SearchStoreAdapter(this);
		list_store.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			search_edit.setText("");
			break;
		case R.id.img_search:
			keysearch = search_edit.getText().toString().trim();
			// Because the keyword is trimmed, a box holding only spaces counts as empty and hides
			// the close icon.
			if (TextUtils.isEmpty(keysearch)) {
				img_close.setVisibility(View.GONE);
				break;
			} else {
				img_close.setVisibility(View.VISIBLE);
			}
			break;

		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's StoreBean supplies the title and storeId extras, and type is always
		// type_normal.
		StoreBean storeBean = (StoreBean) list_store.getItemAtPosition(position);
		Intent intent = new Intent(StoreSearchActivity.this,
				ShopGoodsDetailFm.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", storeBean.getStoreName());
		bundle.putString("storeId", storeBean.getMainId());
		bundle.putString("type", "type_normal");
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
