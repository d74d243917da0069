/*
 * Shows the detail of one property fee for a room and lets the user start paying it if it is
 * unpaid. newInstance stores the fee id and room in the arguments, and initData reads them back
 * and starts OrderDetailsAsy. When the details arrive, initOrder fills the views. A paid fee shows
 * its payment section. An unpaid fee shows the confirm button and wires its click. A confirm click
 * runs GenOrderAsy with this single fee id; the returned order is handed to CommonsActivity and
 * this activity is finished. Both tasks share loadDlg.
 */
package com.bratetra.community.ui.fragment.fee;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.handler.parser.property.OrderPayInfoParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.property.OrderDetailVo;
import com.bratetra.community.vo.property.ReturnOrderInfoVo;

import java.io.Serializable;

/**
 * FeeDetailFm
 * <ul>
 * <li>呼叫所需变量 feeID String 数据帧编号</li>
 * <li>呼叫所需变量 roomBean KeyAndValue 房屋信息，Key:房屋编号，Value:房屋名称</li>
 * <li>接口1 {@link #OrderDetailsAsy OrderDetailsAsy} 根据数据帧编号获取费用详情</li>
 * <li>接口2 {@link #GenOrderAsy GenOrderAsy} 生成物业费用订单</li>
 * </ul>
 * 
 */
public class FeeDetailFm extends BaseAbsFragment {

	/**
	 * Constant keys for the argument Bundle; newInstance writes and initData reads the two extras
	 * under them.
	 */
	public final static String TAG = "FeeDetailFm";
	public final static String EXTRA_FEE_ID = "feeID";
	public final static String EXTRA_ROOM = "roomBean";

	private TitleBar mTitleBar;
	private Button btn_confirm;

	private TextView txt_fee_name, txt_fee_hourse, txt_fee_circle,
			txt_fee_explain, txt_fee_money, txt_lastmonth_num,
			txt_month_num, txt_num, txt_pay_way, txt_pay_person,
			txt_pay_time, txt_pay_no, txt_pay_sj, txt_fee_flag;
	private LinearLayout lay_num, lay_pay;

	private Dialog loadDlg;

	private String feeID;
	private KeyAndValue roomBean;
	/**
	 * Null until OrderDetailsAsy succeeds; initOrder dereferences it directly, so it runs only
	 * after a non-null result.
	 */
	private OrderDetailVo orderBean;

	/**
	 * room must be a KeyAndValue whose key is the room id and whose value is the room name,
	 * because initData casts it back to that type.
	 */
	public static Fragment newInstance(String feeID, Serializable room) {
		FeeDetailFm f = new FeeDetailFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_FEE_ID, feeID);
		bundle.putSerializable(EXTRA_ROOM, room);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_fee_detail;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		
		txt_fee_name = (TextView) v.findViewById(R.id.txt_fee_name);
		txt_fee_hourse = (TextView) v.findViewById(R.id.txt_fee_hourse);
		txt_fee_circle = (TextView) v.findViewById(R.id.txt_fee_circle);
		txt_fee_explain = (TextView) v.findViewById(R.id.txt_fee_explain);
		txt_fee_money = (TextView) v.findViewById(R.id.txt_fee_money);
		txt_lastmonth_num = (TextView) v
				.findViewById(R.id.txt_lastmonth_num);
		txt_month_num = (TextView) v.findViewById(R.id.txt_month_num);
		txt_num = (TextView) v.findViewById(R.id.txt_num);
		txt_pay_way = (TextView) v.findViewById(R.id.txt_pay_way);
		txt_pay_person = (TextView) v.findViewById(R.id.txt_pay_person);
		txt_pay_time = (TextView) v.findViewById(R.id.txt_pay_time);
		txt_pay_no = (TextView) v.findViewById(R.id.txt_pay_no);
		txt_pay_sj = (TextView) v.findViewById(R.id.txt_pay_sj);
		txt_fee_flag = (TextView) v.findViewById(R.id.txt_fee_flag);
		
		lay_num = (LinearLayout) v.findViewById(R.id.lay_num);
		lay_pay = (LinearLayout) v.findViewById(R.id.lay_pay);
	}

	@Override
	public void initData() {
		super.initData();
		
		mTitleBar.showBack();
		mTitleBar.setTitle("费用详情");

		// getArguments is non-null only when the fragment was built through newInstance.
		feeID = getArguments().getString(EXTRA_FEE_ID);
		roomBean = (KeyAndValue) getArguments().getSerializable(EXTRA_ROOM);

		new OrderDetailsAsy().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
	}

	/**
	 * The click listener is attached only in the unpaid branch of initOrder, so this case is
	 * reached only after details load and the fee is unpaid.
	 */
	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm: // 点击确认缴费按钮
			// Wraps the single fee id in an array because payOrderAllOrSingle takes a list of bill
			// ids.
			new GenOrderAsy(new String[]{feeID}).execute();
			break;
		}
	}

	/**
	 * 取得费用详情信息后对界面的处理及赋值
	 */
	private void initOrder() {
		txt_fee_name.setText("费用项目：" + orderBean.getBillName());
		// The room name comes from the arguments, not from the fetched order.
		txt_fee_hourse.setText("房间信息：" + roomBean.getValue());
		txt_fee_circle.setText("费用周期：" + orderBean.getFeeCycles());
		txt_fee_explain.setText("滞纳金：" + orderBean.getLateFees());
		txt_fee_money.setText("应缴金额：" + orderBean.getAmountPayable());
		
		// Paid fees hide the confirm button and reveal lay_pay with the payment fields; unpaid
		// fees keep lay_pay at its layout visibility.
		if(orderBean.getPayState()){
			txt_fee_flag.setText("支付状态：已支付");
			txt_pay_way.setText("支付方式：" + orderBean.getMeansPayment());
			txt_pay_person.setText("收款人：" + orderBean.getPayerName());
			txt_pay_time.setText("支付时间：" + orderBean.getPayDate());
			txt_pay_no.setText("支付流水编号：" + orderBean.getPaymentNumber());
			txt_pay_sj.setText("收据编号：" + orderBean.getReceiptNumber());
			btn_confirm.setVisibility(View.GONE);
			lay_pay.setVisibility(View.VISIBLE);
		} else {
			txt_fee_flag.setText("支付状态：待支付");
			btn_confirm.setVisibility(View.VISIBLE);
			btn_confirm.setOnClickListener(this);
		}
		
		// Meter readings and usage appear only for metered fees; otherwise lay_num keeps its
		// layout visibility.
		if (orderBean.isMeter()) {
			txt_lastmonth_num.setText("本月示数："
					+ orderBean.getBasicMonthNumber());
			txt_month_num
					.setText("上月示数：" + orderBean.getUpMonthNumber());
			txt_num.setText("本月用量：" + orderBean.getBasicMonthCount());
			lay_num.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * FeeDetailFm.OrderDetailsAsy
	 * <ul>
	 * AsyncTask 接口1 请求物业费用详情
	 * </ul>
	 *
	 */
	class OrderDetailsAsy extends AsyncTask<Void, Void, OrderDetailVo> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Assigns the shared loadDlg, so a dialog opened here is dismissed in onPostExecute
			// through the same field.
			loadDlg = BuAlertDialog.builder(mContext, "正在加载中...");
			loadDlg.show();
		}

		@Override
		protected OrderDetailVo doInBackground(Void... params) {
			OrderPayInfoParser parser = new OrderPayInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(FeeDetailFm.this);
			return parser.getOrderDetailById(feeID);
		}

		@Override
		protected void onPostExecute(OrderDetailVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			if (result != null) {
				orderBean = result;
				initOrder();
			} else {
				// On failure the detail views stay empty and the confirm button is never wired, so
				// no order can be generated.
				showToast("费用详情加载失败！");
			}
		}
	}
	
	/**
	 * FeeDetailFm.GenOrderAsy
	 * <ul>
	 * AsyncTask 接口2 生成物业费用订单
	 * </ul>
	 *
	 */
	class GenOrderAsy extends AsyncTask<Void, Void,	ReturnOrderInfoVo > {
		/**
		 * Bill ids sent together in one order request; here it always holds the single fee from
		 * the arguments.
		 */
		private String[] billIds;

		public GenOrderAsy(String[] billIds) {
			this.billIds = billIds;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog
					.builder(mContext, "正在生成订单...");
			loadDlg.show();

		}

		@Override
		protected ReturnOrderInfoVo doInBackground(Void... params) {
			OrderPayInfoParser parser = new OrderPayInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(FeeDetailFm.this);
			// The room key from the arguments is sent as the room id for the order.
			String roomID = roomBean.getKey();
			return parser.payOrderAllOrSingle(roomID, billIds);
		}

		@Override
		protected void onPostExecute(ReturnOrderInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			if (result != null) {
				// Passes the tag "SelectPayFm" and the generated order under "simpleBean";
				// putSerializable requires ReturnOrderInfoVo to be Serializable.
				Intent intent = new Intent(mContext,CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "SelectPayFm");
				bundle.putSerializable("simpleBean", result);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing here means pressing back from the payment screen does not return to
				// this detail page.
				mActivity.finish();

			} else {
				showToast("支付订单生成失败！");

			}

		}

	}
	
}
