/*
 * Shows the option list that SaveFeeFm passes in, lets the user check at most one item and returns
 * it to the caller. The type argument only picks the title. Confirming sets RESULT_OK with the
 * item under returnBean and closes the host activity; with no checked item it only shows a toast.
 */
package com.bratetra.community.ui.fragment.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.fee.FeeItemAdapter;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.KeyAndValueExt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaveMuchFeeFm extends BaseAbsFragment {

	public static final String TAG = "SaveMuchFeeFm";
	public static final String EXTRA_LIST = "kvList";
	public static final String EXTRA_TYPE = "type";
	public static final String TYPE_DUOXYJ = "duoxyj";
	public static final String TYPE_DINGXYJ = "dingxyj";
	private TitleBar mTitleBar;

	private ListView listview;

	private List<KeyAndValueExt> kvList;

	private ArrayList<KeyAndValueExt> checkList = new ArrayList<KeyAndValueExt>();

	/**
	 * Used when the argument is absent; any value other than TYPE_DUOXYJ gets the second title.
	 */
	private String type = TYPE_DUOXYJ;

	private FeeItemAdapter mAdapter;

	/**
	 * The last tapped item, which may have been tapped again to uncheck it, hence the isCheck test
	 * on confirm.
	 */
	private KeyAndValueExt returnBean;

	public static Fragment newInstance(String type, Serializable kvList) {
		SaveMuchFeeFm f = new SaveMuchFeeFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TYPE, type);
		bundle.putSerializable(EXTRA_LIST, kvList);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_fee_save_much;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		listview = (ListView) v.findViewById(R.id.listview);

	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.showRightBtn();
		mTitleBar.setRightBtnText("确定");
		type = getArguments().getString(EXTRA_TYPE, TYPE_DUOXYJ);
		kvList = (List<KeyAndValueExt>) getArguments().getSerializable(EXTRA_LIST);

		mAdapter = new FeeItemAdapter(mContext);
		listview.setAdapter(mAdapter);
		if (type.equals(TYPE_DUOXYJ)) {
			mTitleBar.setTitle("多项预交");
		} else {
			mTitleBar.setTitle("定项预交");
		}
		mAdapter.addList(kvList);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the item back under the same returnBean key that SaveFeeFm reads in
				// onActivityResult.
				if (returnBean != null && returnBean.isCheck()) {
					Intent intent = new Intent();
					intent.putExtra("returnBean", returnBean);
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				} else {
					showToast("请选择预交项！");
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KeyAndValueExt fee = (KeyAndValueExt) listview.getItemAtPosition(position);
				// Single selection: checking one item clears all others
				if (!fee.isCheck()) {

					for (int i = 0; i < kvList.size(); i++) {
						kvList.get(i).setCheck(false);
					}

					fee.setCheck(true);

				} else {
					fee.setCheck(false);
				}
				returnBean = fee;
				// Redraws the list so the check marks match the flags just changed.
				mAdapter.notifyDataSetChanged();
			}
		});

	}
}
