/*
 * Lists bill entries from PayBillMonthVo, one row per fee, showing its name, amount, payment
 * status and collection time. Paid entries show their pay type in black, and unpaid ones show a
 * pending label in a fixed color.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.property.PayBillMonthVo;

public class ThisMouthAdapter extends ArrayListAdapter<PayBillMonthVo> {
	private LayoutInflater inflater;
	
	public ThisMouthAdapter(Context context) {
		super(context);
		// mContext is set by the super constructor, so it is ready to use here.
		this.inflater = LayoutInflater.from(mContext);
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_pay, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		PayBillMonthVo vo = mList.get(position);
		mHolder.txt_fymc.setText(vo.getFeeProName());
		// The amount appears exactly as getSumMoney returns it, after the currency sign, with no
		// formatting.
		mHolder.tv_pay_money.setText("￥"+vo.getSumMoney());
		// Text and color are set in both branches because a recycled row keeps the previous
		// entry's color.
		if(vo.isState()){
			mHolder.txt_zffs.setText(vo.getPayType());
			mHolder.txt_zffs.setTextColor(mContext.getResources().getColor(R.color.black));
		}else{
			mHolder.txt_zffs.setText("待缴");
			mHolder.txt_zffs.setTextColor(Color.parseColor("#D0021B"));
		}
		mHolder.tv_time.setText(vo.getCollTime());
		return convertView;
	}
	
	static class ViewHolder {
		TextView txt_fymc;
		TextView txt_zffs;
		TextView tv_pay_money;
		TextView tv_time;
		public ViewHolder(View view) {
			this.txt_fymc = (TextView) view.findViewById(R.id.txt_fymc);
			this.txt_zffs = (TextView) view.findViewById(R.id.txt_zffs);
			this.tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
			this.tv_time = (TextView) view.findViewById(R.id.tv_time);
		}
	}
}
