/*
 * Shows prepaid fee items as item_fee_item rows, each with a check box bound to the item's check
 * flag and the item's value as its name. Rows are recycled through a ViewHolder tag.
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
import com.bratetra.community.vo.KeyAndValueExt;

/**
 * List adapter for prepaid fee items; each row shows a check box and the item name. The row click
 * in the caller sets the check flag.
 */
public class FeeItemAdapter extends ArrayListAdapter<KeyAndValueExt> {
	private LayoutInflater inflater;

	public FeeItemAdapter(Context mContext) {
		super(mContext);
		inflater = LayoutInflater.from(mContext);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_fee_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		KeyAndValueExt vo = mList.get(position);
		// The box is set from the flag on every bind, so the data decides the tick, not the
		// recycled view. After the caller changes a flag, the list must be redrawn before the
		// change shows.
		holder.chbox.setChecked(vo.isCheck());
		holder.txt_fee_item_name.setText(vo.getValue());
		return view;
	}

	static class ViewHolder {
		CheckBox chbox;
		TextView txt_fee_item_name;

		public ViewHolder(View view) {
			chbox = (CheckBox) view.findViewById(R.id.chbox);
			txt_fee_item_name = (TextView) view.findViewById(R.id.txt_fee_item_name);
		}
	}
}
