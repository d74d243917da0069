/*
 * Binds PaymentOfBillsVoExt fee items to checkable rows that show the fee name, the amount due and
 * the billing period. getView recycles rows through a ViewHolder kept in the view's tag and
 * rewrites each shown field on every bind.
 */
package com.bratetra.community.adapter.fee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.property.PaymentOfBillsVoExt;

public class SelectFeeAdapter extends ArrayListAdapter<PaymentOfBillsVoExt> {
	private LayoutInflater inflater;
	public SelectFeeAdapter(Context mContext) {
		super(mContext);
		inflater=LayoutInflater.from(mContext);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if(view==null){
			view=inflater.inflate(R.layout.list_fee_item, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		PaymentOfBillsVoExt Vo = mList.get(position);
		// The checkbox mirrors the item's own checked flag, so a recycled row never keeps the
		// previous item's tick. A toggle survives scrolling only if it is written back to the
		// item.
		holder.chbox.setChecked(Vo.isChecked());
		// The explanation text is cleared on every bind rather than filled from the item.
		holder.txt_fee_explain.setText("");
		holder.txt_fee_money_val.setText("￥"+Vo.getRecSumFee());
		holder.txt_fee_name.setText(Vo.getFeeProName());
		holder.txt_fee_zq.setText("周期："+Vo.getrMonth());
		
		return view;
	}

	static class ViewHolder{
		CheckBox chbox;
		TextView txt_fee_zq;
		TextView txt_fee_name;
		TextView txt_fee_money_val;
		TextView txt_fee_explain;
		public ViewHolder(View view){
			chbox=(CheckBox)view.findViewById(R.id.chbox);
			txt_fee_zq=(TextView)view.findViewById(R.id.txt_fee_zq);
			txt_fee_name=(TextView)view.findViewById(R.id.txt_fee_name);
			txt_fee_money_val=(TextView)view.findViewById(R.id.txt_fee_money_val);
			txt_fee_explain=(TextView)view.findViewById(R.id.txt_fee_explain);
		}
	}
	
}
