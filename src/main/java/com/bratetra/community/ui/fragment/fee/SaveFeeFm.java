/*
 * Lets the user prepay fees for one room: it loads the room's prepay options, lets the user pick
 * one of up to three kinds, validates a typed amount or month count, then requests a payment order
 * and hands it to the pay screen. SaveFeeAsy fills feeBean, and initViewVisible then shows and
 * wires the option rows, so no row responds before data arrives. A pick builds returnBean either
 * directly (the lay_fang row) or through SaveMuchFeeFm launched for a result. checkNum then
 * completes returnBean from the input and GenOrderAsy sends it. Both tasks share loadDlg.
 */
package com.bratetra.community.ui.fragment.fee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.handler.parser.property.OrderPayInfoParser;
import com.bratetra.community.handler.parser.property.SaveFeeParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.KeyAndValueExt;
import com.bratetra.community.vo.property.ReturnOrderInfoVo;
import com.bratetra.community.vo.property.SaveFeePageVo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SaveFeeFm extends BaseAbsFragment {

	/**
	 * These request codes tell onActivityResult which picker returned, so it shows the amount
	 * field for one and the month field for the other.
	 */
	private static final int REQUEST_CODE_DUOXYJ = 1233;
	private static final int REQUEST_CODE_DINGXYJ = 1234;

	public static final String TAG = "SaveFeeFm";
	/**
	 * Argument key for the room's KeyAndValue: its key is sent as the room id and its value is
	 * shown as the address.
	 */
	public static final String EXTRA_ROOM = "roomBean";

	private TitleBar mTitleBar;
	private Button btn_confirm;

	private View lay_duoxyj, lay_dingxyj, lay_fang, lay_month, lay_money;
	private CheckBox chbox_duoxyj, chbox_dingxyj, chbox_fjyj;
	private TextView txt_fjyj, txt_dingxyj, txt_duoxyj, txt_address, txt_fee, tv_title_m;

	private EditText edit_month, edit_fee;
	/**
	 * Page data from SaveFeeAsy, null until that task succeeds; the click handlers read it.
	 */
	private SaveFeePageVo feeBean;
	private KeyAndValue roomBean;

	private Dialog loadDlg;

	/**
	 * The chosen item that checkNum completes and GenOrderAsy submits; it is null until something
	 * is picked, and checkNum rejects that case.
	 */
	private KeyAndValueExt returnBean;

	// Per-month price of the item last chosen in the month-based picker.
	private double monthMoney;

	/**
	 * Stores the room in the arguments, where initData reads it back; it must be a KeyAndValue or
	 * the cast there fails.
	 */
	public static Fragment newInstance(Serializable roomBean) {
		SaveFeeFm f = new SaveFeeFm();
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_ROOM, roomBean);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_fee_save;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
		lay_duoxyj = v.findViewById(R.id.lay_duoxyj);
		lay_dingxyj = v.findViewById(R.id.lay_dingxyj);
		lay_fang = v.findViewById(R.id.lay_fang);

		txt_fjyj = (TextView) v.findViewById(R.id.txt_fjyj);
		txt_duoxyj = (TextView) v.findViewById(R.id.txt_duoxyj);
		txt_dingxyj = (TextView) v.findViewById(R.id.txt_dingxyj);
		txt_address = (TextView) v.findViewById(R.id.txt_address);
		txt_fee = (TextView) v.findViewById(R.id.txt_fee);

		lay_month = v.findViewById(R.id.lay_month);
		lay_money = v.findViewById(R.id.lay_money);

		lay_duoxyj.setVisibility(View.GONE);
		lay_dingxyj.setVisibility(View.GONE);
		lay_fang.setVisibility(View.GONE);

		chbox_fjyj = (CheckBox) v.findViewById(R.id.chbox_fjyj);
		chbox_duoxyj = (CheckBox) v.findViewById(R.id.chbox_duoxyj);
		chbox_dingxyj = (CheckBox) v.findViewById(R.id.chbox_dingxyj);

		edit_fee = (EditText) v.findViewById(R.id.edit_fee);
		edit_month = (EditText) v.findViewById(R.id.edit_month);

		tv_title_m = (TextView) v.findViewById(R.id.tv_title_m);

	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("预存费用");
		roomBean = (KeyAndValue) getArguments().getSerializable(EXTRA_ROOM);
		txt_address.setText(roomBean.getValue());
		// Loading starts only once the room is known, because the request needs the room's key.
		new SaveFeeAsy().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		btn_confirm.setOnClickListener(this);
		edit_month.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the per-month price times the typed months, e.g. 12.5 for 3 months shows
				// 37.50. Empty text shows zero, and unparsable text shows a toast and leaves the
				// old amount on screen.
				String monthText = ("" + edit_month.getText()).trim();
				if (monthText.length() == 0) {

					txt_fee.setText("金额：0 元");
				} else {
					int month;
					try {

						month = Integer.parseInt("" + edit_month.getText());
					} catch (Exception e) {
						showToast("预交月份填写要求是非零整数，请注意修改");
						return;
					}
					txt_fee.setText("金额：" + doubleToString(monthMoney * month) + " 元");
				}

			}
		});

	}

	/**
	 * Always formats with two decimals, so 30 becomes 30.00 and 37.5 becomes 37.50.
	 */
	private String doubleToString(double num) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(num);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		// Selecting this row builds returnBean straight from the page data, with no picker, and
		// switches to the free amount field; a second tap only unchecks the box.
		case R.id.lay_fang:
			if (!chbox_fjyj.isChecked()) {
				chbox_fjyj.setChecked(true);
				chbox_dingxyj.setChecked(false);
				chbox_duoxyj.setChecked(false);
				lay_money.setVisibility(View.VISIBLE);
				lay_month.setVisibility(View.GONE);
				edit_fee.setText("");

				returnBean = new KeyAndValueExt();
				returnBean.setValue(feeBean.getFeeZh().getFeeName());
				returnBean.setKey(feeBean.getFeeZh().getInfo());
				returnBean.setPreId(feeBean.getFeeZh().getPreId());
			} else {
				chbox_fjyj.setChecked(false);
			}
			break;
		}

		if (v.getId() == R.id.btn_confirm) {
			if (checkNum()) {
				new GenOrderAsy().execute();
			}
		} else if (v.getId() == R.id.lay_duoxyj) {
			// Copies each option into a fresh unchecked item for the picker; these items carry no
			// per-item price, since this kind takes a typed amount.
			Intent intent = new Intent(mContext, CommonsActivity.class);
			Bundle bundle = new Bundle();
			List<KeyAndValueExt> list = new ArrayList<KeyAndValueExt>();
			KeyAndValueExt vo;
			for (int i = 0; i < feeBean.getFeeDuoX().getInfo().size(); i++) {
				vo = new KeyAndValueExt();
				vo.setCheck(false);
				vo.setValue(feeBean.getFeeDuoX().getInfo().get(i).getFeeName());
				vo.setKey(feeBean.getFeeDuoX().getInfo().get(i).getPaymentId());
				vo.setPreId(feeBean.getFeeDuoX().getPreId());
				list.add(vo);
			}
			bundle.putString("tag", SaveMuchFeeFm.TAG);
			bundle.putString(SaveMuchFeeFm.EXTRA_TYPE, SaveMuchFeeFm.TYPE_DUOXYJ);
			bundle.putSerializable(SaveMuchFeeFm.EXTRA_LIST, (Serializable) list);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_DUOXYJ);
		} else if (v.getId() == R.id.lay_dingxyj) {
			// Same as above, but each item also carries its fee id and the price from getMath,
			// which comes back as singleMoney and becomes monthMoney.
			Intent intent = new Intent(mContext, CommonsActivity.class);
			Bundle bundle = new Bundle();
			List<KeyAndValueExt> list = new ArrayList<KeyAndValueExt>();
			KeyAndValueExt vo;
			for (int i = 0; i < feeBean.getFeeDX().getInfo().size(); i++) {
				vo = new KeyAndValueExt();
				vo.setCheck(false);
				vo.setValue(feeBean.getFeeDX().getInfo().get(i).getFeeName());
				vo.setKey(feeBean.getFeeDX().getInfo().get(i).getPaymentId());
				vo.setPreId(feeBean.getFeeDX().getPreId());
				vo.setFeeId(feeBean.getFeeDX().getInfo().get(i).getFeeId());
				vo.setSingleMoney(feeBean.getFeeDX().getInfo().get(i).getMath());
				list.add(vo);
			}
			bundle.putString("tag", SaveMuchFeeFm.TAG);
			bundle.putString(SaveMuchFeeFm.EXTRA_TYPE, SaveMuchFeeFm.TYPE_DINGXYJ);
			bundle.putSerializable(SaveMuchFeeFm.EXTRA_LIST, (Serializable) list);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_DINGXYJ);
		}
	}

	/**
	 * Completes returnBean from the visible input and returns true only when it is valid; the
	 * do-while(false) lets each failed check break out with flag still false.
	 */
	private boolean checkNum() {
		boolean flag = false;
		int month;

		do {
			if (returnBean == null) {
				showToast("请选择您需要预存的项！");
				break;
			}

			// These two preIds take a free amount: any value above zero, e.g. 50.5, is stored as
			// singleMoney with a cycle of zero.
			if (returnBean.getPreId().equals("101102") || returnBean.getPreId().equals("101103")) {
				try {
					double fee = Double.parseDouble("" + edit_fee.getText());
					if (fee <= 0) {
						showToast("预交金额填写要求是非零整数或小数，请注意修改");
						break;
					}
					returnBean.setCicle(0);
					returnBean.setSingleMoney(fee);
				} catch (Exception e) {
					showToast("预交金额填写要求是非零整数或小数，请注意修改");
					break;
				}

			}

			// This preId takes a whole month count, stored as the cycle; any other preId passes
			// without either field being checked.
			if (returnBean.getPreId().equals("101101")) {
				// A dot anywhere after the first character, as in 1.5, is rejected before parsing.
				if (("" + edit_month.getText()).indexOf(".") > 0) {
					showToast("预交月份填写要求是非零整数，请注意修改");
					break;
				}
				try {
					month = Integer.parseInt("" + edit_month.getText());
					// Writes back the parsed form, e.g. 03 becomes 3, which also fires the text
					// watcher and refreshes the shown amount.
					edit_month.setText("" + month);
					returnBean.setCicle(month);
				} catch (Exception e) {

					showToast("预交月份填写要求是非零整数，请注意修改");
					break;
				}

				if (month == 0 || edit_month.getText().toString().equals("0")) {

					showToast("预交月份填写要求是非零整数，请注意修改");
					break;
				}

				// Turns the per-month price into the total, always starting from the price kept
				// at pick time: 10 per month for 3 months gives 30 on every confirm.
				returnBean.setSingleMoney(monthMoney * month);

			}

			flag = true;
		} while (false);
		return flag;

	}

	/**
	 * Both pickers return the chosen item under returnBean; it replaces any earlier choice and
	 * clears the inputs, so a value typed for another kind does not carry over.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_DUOXYJ && resultCode == Activity.RESULT_OK) {
			returnBean = (KeyAndValueExt) data.getSerializableExtra("returnBean");
			chbox_fjyj.setChecked(false);
			chbox_dingxyj.setChecked(false);
			chbox_duoxyj.setChecked(true);
			lay_money.setVisibility(View.VISIBLE);
			lay_month.setVisibility(View.GONE);
			edit_fee.setText("");
			edit_month.setText("");

		} else if (requestCode == REQUEST_CODE_DINGXYJ && resultCode == Activity.RESULT_OK) {
			returnBean = (KeyAndValueExt) data.getSerializableExtra("returnBean");
			chbox_fjyj.setChecked(false);
			// Keeps the picked item's price so the watcher and checkNum can multiply it by the
			// months.
			monthMoney = returnBean.getSingleMoney();
			chbox_dingxyj.setChecked(true);
			chbox_duoxyj.setChecked(false);
			lay_money.setVisibility(View.GONE);
			lay_month.setVisibility(View.VISIBLE);
			edit_fee.setText("");
			tv_title_m.setText("预交月份");
			edit_month.setText("");
			txt_fee.setText("金额：0元");
		}
	}

	/**
	 * Each kind present in the page data gets its row shown, labelled and made clickable; if none
	 * is present the screen closes, since nothing could be prepaid.
	 */
	private void initViewVisible() {
		int count = 0;
		if (feeBean.getFeeDuoX() != null) {
			lay_duoxyj.setVisibility(View.VISIBLE);
			lay_duoxyj.setOnClickListener(this);
			txt_duoxyj.setText(feeBean.getFeeDuoX().getFeeName());
			count++;
		}
		if (feeBean.getFeeDX() != null) {
			lay_dingxyj.setVisibility(View.VISIBLE);
			lay_dingxyj.setOnClickListener(this);
			txt_dingxyj.setText(feeBean.getFeeDX().getFeeName());
			count++;
		}
		if (feeBean.getFeeZh() != null) {
			lay_fang.setVisibility(View.VISIBLE);
			lay_fang.setOnClickListener(this);
			txt_fjyj.setText(feeBean.getFeeZh().getFeeName());
			count++;
		}
		if (count == 0) {
			mActivity.finish();
		}
	}

	/**
	 * Fetches the room's prepay options off the main thread; a null result leaves feeBean null and
	 * all rows hidden.
	 */
	class SaveFeeAsy extends AsyncTask<Void, Void, SaveFeePageVo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在加载");
			loadDlg.show();
		}

		@Override
		protected SaveFeePageVo doInBackground(Void... params) {
			SaveFeeParser parser = new SaveFeeParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(SaveFeeFm.this);
			String roomId = roomBean.getKey();
			return parser.getSaveFeeInfo(roomId);
		}

		@Override
		protected void onPostExecute(SaveFeePageVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				feeBean = result;
				initViewVisible();
			} else {
				showToast("预存费用加载失败！");
			}
		}
	}

	/**
	 * Stamps the room id into the completed returnBean and sends it to create a payment order. On
	 * success it opens the pay screen with the order and closes this one, so going back does not
	 * return here.
	 */
	class GenOrderAsy extends AsyncTask<Void, Void, ReturnOrderInfoVo> {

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
			parser.setExceptionListener(SaveFeeFm.this);
			returnBean.setRoomId(roomBean.getKey());
			return parser.paySaveFee(returnBean);
		}

		@Override
		protected void onPostExecute(ReturnOrderInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				Intent intent = new Intent(mContext, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "SelectPayFm");
				bundle.putSerializable("simpleBean", result);
				intent.putExtras(bundle);
				startActivity(intent);
				mActivity.finish();
			} else {
				showToast("支付订单生成失败！");
			}
		}
	}
}
