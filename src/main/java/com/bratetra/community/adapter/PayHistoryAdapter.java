/*
 * Shows payment history entries of type PayedOrder from the inherited mList in rows of
 * R.layout.list_payhistory. Each row holds a Holder found once at inflation and kept as the view
 * tag. getView converts the paid amount from fen to yuan and writes it, together with the bill
 * names, payment time, payment method, payment serial number, receipt number and room, as labelled
 * text.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.property.PayedOrder;

public class PayHistoryAdapter extends ArrayListAdapter<PayedOrder> {
	private LayoutInflater inflater ;
	public PayHistoryAdapter(Context context) {
		// The inflater comes from the same context handed to ArrayListAdapter.
		super(context);
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Inflate and look up views only when no row is available for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_payhistory,null);
			mHolder = new Holder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		PayedOrder vo = mList.get(position);
		
		// getSumMoney must hold a number in fen; a null or non-numeric string makes parseDouble
		// throw.
		String fen = vo.getSumMoney();
		// Fen to yuan: "1250" becomes 12.5 and shows as "￥12.5". Double concatenation prints no
		// fixed decimal places, so "1200" shows as "￥12.0".
		double yuan =  Double.parseDouble(fen) / 100 ;
		mHolder.tv_payhismoney.setText("￥"+yuan);
		mHolder.tv_fymc.setText("费用名称："+vo.getBillNames());
		mHolder.tv_phtime.setText("缴费时间: " +vo.getPayTime());
		mHolder.tv_zffs.setText("支付方式："+vo.getPayWay());
		
		mHolder.tv_zflsh.setText("支付流水号："+vo.getPayOrder());
		mHolder.tv_sjbh.setText("收据编号："+vo.getInvoiceNo());
		mHolder.tv_jffj.setText("缴费房间: "+vo.getRoomInfoName());
		return convertView;
	}
	
	/**
	 * Holds the seven text views of one payment row, found once per inflated row.
	 */
	class Holder {
		private TextView tv_phtime;
		private TextView tv_payhismoney;
		private TextView tv_jffj;
		private TextView tv_fymc;
		private TextView tv_zffs;
		private TextView tv_zflsh;
		private TextView tv_sjbh;
		public Holder(View v) {
			tv_phtime = (TextView) v.findViewById(R.id.tv_phtime); // 缴费时间
			tv_payhismoney = (TextView) v.findViewById(R.id.tv_payhismoney); // 缴费金额
			tv_jffj = (TextView) v.findViewById(R.id.tv_jffj); // 缴费房间
			tv_fymc = (TextView) v.findViewById(R.id.tv_fymc); // 费用名称
			tv_zffs = (TextView) v.findViewById(R.id.tv_zffs); // 支付方式
			tv_zflsh = (TextView) v.findViewById(R.id.tv_zflsh); // 支付流水号
			tv_sjbh = (TextView) v.findViewById(R.id.tv_sjbh); // 收据编号
		}
		
	}
}
