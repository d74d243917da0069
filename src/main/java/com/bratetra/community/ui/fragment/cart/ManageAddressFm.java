/*
 * Lists the saved delivery addresses and lets the user set one as the default, delete one, edit
 * one or add a new one. AdsListAsync loads the list through CartParser, and tapping a row runs
 * AdsDefaultAsync for that address. The adapter gets this fragment as its click listener, and
 * handlerViewOnClick handles its edit and delete views by reading the address from the view's tag.
 * Edit and add open CommonsActivity with tag "AddNewAddressFm" and a "type" extra, and an OK
 * result clears the list and reloads it. The fields bean and adsId hold the address most recently
 * acted on and are shared by the click handlers and the delete and default tasks.
 */
package com.bratetra.community.ui.fragment.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.cart.ManageAddressAdapter;
import com.bratetra.community.handler.parser.cart.CartParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.cart.ManageAdsVo;

import java.util.List;

/**
 * 管理收货地址
 */
public class ManageAddressFm extends BaseAbsFragment implements View.OnClickListener {
	public static final String TAG = "ManageAddressFm";

	/**
	 * Both request codes lead to the same clear-and-reload in onActivityResult; the add-address
	 * launch uses REQUEST_ADDRESS_MANAGE.
	 */
	public static final int REQUEST_ADDRESS_EDIT = 2222;
	public static final int REQUEST_ADDRESS_MANAGE = 2223;

	private TitleBar mTitleBar;
	private TextView tv_new_address;
	private ListView list_address;
	private Dialog loadDlg;
	/**
	 * Static, so one value is shared by every instance of this fragment and outlives it; within
	 * this class it is only written, by the row-tap handler.
	 */
	public static int pos;
	private ManageAddressAdapter mAdapter;
	/**
	 * Id of the address last tapped or chosen for deletion; AdsDefaultAsync reads it when its
	 * background step runs, and the delete confirm passes it to AdsDeleteAsync as an argument.
	 */
	private String adsId;
	/**
	 * On a successful delete, AdsDeleteAsync removes this object from the adapter's list, so it
	 * should be the element the adapter holds, which is what the view tag supplies.
	 */
	private ManageAdsVo bean = new ManageAdsVo();


	public static Fragment newInstance() {
		ManageAddressFm f = new ManageAddressFm();
		Bundle bundle = new Bundle();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_manage_address;
	}

	@Override
	public void initView(View v) {
		super.initView();
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		tv_new_address = (TextView) v.findViewById(R.id.tv_new_address);
		list_address = (ListView) v.findViewById(R.id.list_address);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("管理收货地址");
		mAdapter = new ManageAddressAdapter(getActivity());
		list_address.setAdapter(mAdapter);
		new AdsListAsync().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();

		// Back always returns RESULT_OK with empty extras, which ChooseShopAddressFm takes as its
		// signal to reload its list.
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});

		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		tv_new_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(), CommonsActivity.class);
				Bundle bundle = new Bundle();
				// The "type" extra tells the opened screen whether to add or edit; edit also sends
				// the address id under "Id".
				bundle.putString("tag", "AddNewAddressFm");
				bundle.putString("type", "type_add");
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, REQUEST_ADDRESS_MANAGE);
			}
		});

		list_address.setOnItemClickListener(mOnItemClickListener);
		mAdapter.setOnClickListener(this);

	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		if (v.getId() == R.id.lay_edit) {
			// The view's tag must hold the ManageAdsVo for its row, otherwise this cast throws
			// ClassCastException.
			bean = (ManageAdsVo) v.getTag();
			String Id = bean.getID();
			Intent mIntent = new Intent(getActivity(), CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "AddNewAddressFm");
			bundle.putString("type", "type_edit");
			bundle.putString("Id", Id);
			mIntent.putExtras(bundle);
			startActivityForResult(mIntent, REQUEST_ADDRESS_EDIT);
		} else if (v.getId() == R.id.lay_delete) {
			bean = (ManageAdsVo) v.getTag();
			adsId = bean.getID();
			showDeleteAddress();
		}
	}
	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			pos = position;
			ManageAdsVo bean = (ManageAdsVo) list_address.getItemAtPosition(position);
			// adsId is shared with the delete path; the delete task is given its own copy when it
			// starts.
			adsId = bean.getID();
			// AdsDefaultAsync takes no argument and reads adsId from the field, so it uses
			// whatever value the field holds when doInBackground runs.
			new AdsDefaultAsync().execute();
			mAdapter.notifyDataSetChanged();
		}

	};

	/**
	 * Reuses the dialog_phone layout as a delete confirmation: the call section is hidden and a
	 * title and message are shown. setContentView is called after show(), so this layout replaces
	 * the AlertDialog's own content.
	 */
	private void showDeleteAddress() {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);

		TextView tv_title = (TextView)window.findViewById(R.id.tv_title);
		TextView view1 = (TextView) window.findViewById(R.id.tv_sname);
		TextView view2 = (TextView) window.findViewById(R.id.tv_sphone);
		RelativeLayout relayou_call = (RelativeLayout)window.findViewById(R.id.relayou_call);
		RelativeLayout relayou_title = (RelativeLayout)window.findViewById(R.id.relayou_title);
		TextView tv_content = (TextView)window.findViewById(R.id.tv_content);
		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
		TextView tv_sure = (TextView)window.findViewById(R.id.tv_sure);

		tv_title.setText("提  示");
		relayou_call.setVisibility(View.GONE);
		relayou_title.setVisibility(View.VISIBLE);
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText("确定要删除该地址吗？");
		tv_sure.setText("确认");
		// The "call" container serves as the confirm button: it starts the delete with the current
		// adsId and then cancels the dialog, while "nocall" only cancels it.
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new AdsDeleteAsync().execute(adsId);
				dlg.cancel();
			}
		});
		nocall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches do the same thing: clear the adapter first so that an empty or failed
		// reload leaves an empty list rather than stale rows.
		if (requestCode == REQUEST_ADDRESS_EDIT && resultCode == Activity.RESULT_OK) {
			mAdapter.clearAll();
			new AdsListAsync().execute();
			mAdapter.notifyDataSetChanged();
		}else if (requestCode == REQUEST_ADDRESS_MANAGE && resultCode == Activity.RESULT_OK){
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
			CartParser parser = new CartParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ManageAddressFm.this);
			List<ManageAdsVo> mDate = parser.getManageAddress();
			return mDate;
		}

		@Override
		protected void onPostExecute(List<ManageAdsVo> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}

			// A null or empty result leaves the adapter as it is; after clearAll, that means the
			// screen stays empty.
			if (result!=null && result.size() > 0) {
				mAdapter.setList(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/*异步请求的三大方法*/
	class AdsDefaultAsync extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			CartParser parser = new CartParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ManageAddressFm.this);
			// The result is boxed, and the success check in onPostExecute treats null the same as
			// false.
			Boolean state = parser.getAdsDefault(adsId);
			return state;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}

			if (result!=null && result) {
				showToast("设置成功！");
			}else {
				showToast("设置失败");
			}
		}
	}

	class AdsDeleteAsync extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			CartParser parser = new CartParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ManageAddressFm.this);
			// params[0] is the adsId captured when execute was called, so later changes to the
			// field do not affect this request.
			Boolean state = parser.getAdsdelete(params[0]);
			return state;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}

			if (result!=null && result) {
				showToast("删除成功！");
				// The row is removed locally instead of reloading; List.remove drops the first
				// element equal to bean and does nothing if none matches.
				mAdapter.getList().remove(bean);
				mAdapter.notifyDataSetChanged();
			}else {
				showToast("删除失败");
			}
		}
	}
}
