/*
 * Lets the user pick which bills of one room to pay and turns that choice into a payment order.
 * The room comes in the fragment arguments as a KeyAndValue. initData starts PayOrderListAsy,
 * which loads the room's bills off the main thread and fills the adapter; the loaded list also
 * becomes checkedList. Tapping a row flips its check mark and its membership in checkedList. The
 * confirm button sends the checked bill ids through GenOrderAsy, which on success opens
 * CommonsActivity with the order under the "SelectPayFm" tag and finishes the current activity.
 */
package com.bratetra.community.ui.fragment.fee;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.fee.SelectFeeAdapter;
import com.bratetra.community.handler.parser.property.OrderPayInfoParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.property.PaymentOfBillsVo;
import com.bratetra.community.vo.property.PaymentOfBillsVoExt;
import com.bratetra.community.vo.property.ReturnOrderInfoVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectFeeFm extends BaseAbsFragment {
	public static final String TAG = "SelectFeeFm";
	public static final String EXTRA_BEAN = "roomBean";
	private Dialog loadDlg;
	private TitleBar mTitleBar;
	/**
	 * Key is the room id sent with both requests; value is the room text shown above the list.
	 */
	private KeyAndValue roomBean;
	private ListView mListView;
	private Button btn_confirm;
	private SelectFeeAdapter mAdapter;
	private TextView txt_hourse;
	/**
	 * Rows the confirm button will pay for; the list object is replaced with the loaded result in
	 * PayOrderListAsy.onPostExecute.
	 */
	private List<PaymentOfBillsVoExt> checkedList = new ArrayList<PaymentOfBillsVoExt>();

	/**
	 * The bean is stored under EXTRA_BEAN and cast to KeyAndValue in initData, so callers must
	 * pass a KeyAndValue or the cast fails there.
	 */
	public static Fragment newInstance(Serializable bean) {
		SelectFeeFm f = new SelectFeeFm();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_BEAN, bean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_fee_select;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mListView = (ListView) v.findViewById(R.id.listview);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		txt_hourse = (TextView) v.findViewById(R.id.txt_hourse);
	}

	@Override
	public void initData() {
		super.initData();
		roomBean = (KeyAndValue) getArguments().getSerializable(EXTRA_BEAN);
		mTitleBar.showBack();
		mTitleBar.setTitle("选择缴费项目");
		mAdapter = new SelectFeeAdapter(mContext);
		mListView.setAdapter(mAdapter);
		new PayOrderListAsy().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row object comes from the adapter and is changed in place, so
				// notifyDataSetChanged is enough to redraw its check mark.
				PaymentOfBillsVoExt fee = (PaymentOfBillsVoExt) mListView
						.getItemAtPosition(position);
				// A checked row is unchecked and removed from checkedList, an unchecked row is
				// checked and added; contains guards against adding one object twice.
				if (fee.isChecked()) {
					fee.setChecked(false);
					if (checkedList.contains(fee))
						checkedList.remove(fee);
				} else {
					fee.setChecked(true);
					if (!checkedList.contains(fee))
						checkedList.add(fee);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		if (v.getId() == R.id.btn_confirm) {
			// With nothing checked, only a toast is shown and no order request is made.
			int count = checkedList.size();
			if (count == 0) {
				showToast("请选择您需要缴费的项目！");
			} else {
				// Ids keep checkedList order; for example, two checked bills give an array of
				// length 2, and both ids go in one order request.
				String[] billIds = new String[count];
				for (int i = 0; i < count; i++) {
					PaymentOfBillsVoExt vo = checkedList.get(i);
					billIds[i] = vo.getBillId();
				}
				new GenOrderAsy(billIds).execute();
			}
		}
	}

	/**
	 * Loads the bills of roomBean and turns each into a selectable row; it shares loadDlg with
	 * GenOrderAsy.
	 */
	class PayOrderListAsy extends AsyncTask<Void, Void, List<PaymentOfBillsVoExt>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在加载中...");
			loadDlg.show();
			txt_hourse.setText("当前房间：  "+roomBean.getValue());
		}

		@Override
		protected List<PaymentOfBillsVoExt> doInBackground(Void... params) {
			OrderPayInfoParser parser = new OrderPayInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(SelectFeeFm.this);
			String roomID = roomBean.getKey();
			List<PaymentOfBillsVo> tempList = parser.getPaymentList(-1, roomID);
			List<PaymentOfBillsVoExt> list = null;
			// A null or empty response leaves list null, which onPostExecute reports as no data.
			if (tempList != null && tempList.size() > 0) {
				list = new ArrayList<PaymentOfBillsVoExt>();
				for (int i = 0; i < tempList.size(); i++) {
					PaymentOfBillsVo vo = tempList.get(i);
					PaymentOfBillsVoExt ext = new PaymentOfBillsVoExt();
					ext.setBillId(vo.getBillId());
					// Every row starts checked, as every loaded bill starts in checkedList.
					ext.setChecked(true);
					ext.setPenaltyMoney(vo.getPenaltyMoney());
					ext.setFeeProName(vo.getFeeProName());
					ext.setrMonth(vo.getrMonth());
					ext.setRecSumFee(vo.getRecSumFee());
					list.add(ext);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<PaymentOfBillsVoExt> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null && result.size() > 0) {
				mAdapter.addList(result);
				// Every loaded row is checked and in checkedList, so confirming without any taps
				// pays for all bills.
				checkedList = result;
				mAdapter.notifyDataSetChanged();
			} else {
				showToast("暂无数据！");
			}
		}

	}

	/**
	 * Sends the chosen bill ids for roomBean and moves to the payment screen with the returned
	 * order.
	 */
	class GenOrderAsy extends AsyncTask<Void, Void, ReturnOrderInfoVo> {
		private String[] billIds;

		public GenOrderAsy(String[] billIds) {
			this.billIds = billIds;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在生成订单...");
			loadDlg.show();
		}

		@Override
		protected ReturnOrderInfoVo doInBackground(Void... params) {
			OrderPayInfoParser parser = new OrderPayInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(SelectFeeFm.this);
			String roomID = roomBean.getKey();
			return parser.payOrderAllOrSingle(roomID, billIds);
		}

		@Override
		protected void onPostExecute(ReturnOrderInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null order means creation failed; the user stays on this screen with the same
			// selection.
			if (result != null) {
				Intent intent = new Intent(mContext, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "SelectPayFm");
				bundle.putSerializable("simpleBean", result);
				intent.putExtras(bundle);
				startActivity(intent);
				mActivity.finish();
			} else
				showToast("支付订单生成失败！");
		}
	}
}
