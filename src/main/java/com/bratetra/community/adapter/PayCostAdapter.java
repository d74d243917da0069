/*
 * Shows each unpaid bill as an item_pay_cost row with the fee name, amount due, billing period and
 * late fee. Rows are recycled through a ViewHolder tag. Every field is rewritten on each call, so
 * a reused row never shows another bill's values.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.property.PaymentOfBillsVo;

/**
 * 待缴费用列表：费用名称、应缴金额、周期和滞纳金。
 */
public class PayCostAdapter extends ArrayListAdapter<PaymentOfBillsVo> {
	private LayoutInflater inflater;

	public PayCostAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pay_cost, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaymentOfBillsVo vo = mList.get(position);
		holder.txt_fee_name.setText(vo.getFeeProName());
		// The amounts appear exactly as their getters return them, with only the currency sign in
		// front; nothing is rounded or formatted here, so 12.5 shows as ￥12.5.
		holder.txt_fee_money.setText("￥" + vo.getRecSumFee());
		holder.txt_fee_zq.setText("周期：" + vo.getrMonth());
		holder.txt_fee_penalty.setText("滞纳金：￥" + vo.getPenaltyMoney());
		return convertView;
	}

	static class ViewHolder {
		TextView txt_fee_name;
		TextView txt_fee_money;
		TextView txt_fee_zq;
		TextView txt_fee_penalty;

		public ViewHolder(View view) {
			txt_fee_name = (TextView) view.findViewById(R.id.txt_fee_name);
			txt_fee_money = (TextView) view.findViewById(R.id.txt_fee_money);
			txt_fee_zq = (TextView) view.findViewById(R.id.txt_fee_zq);
			txt_fee_penalty = (TextView) view.findViewById(R.id.txt_fee_penalty);
		}
	}
}
