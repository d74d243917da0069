/*
 * A row pairing a fee name with its amount, inflated from a layout into this LinearLayout; both
 * values are shown as text exactly as passed in.
 */
package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;

public class FeeItem extends LinearLayout {
	private TextView txt_fee_name;
	private TextView txt_fee;

	public FeeItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this as root attaches the views as children, which lets findViewById
		// below find them.
		LayoutInflater.from(context). inflate(R.layout.widgets_fee_item, this);
		txt_fee = (TextView) findViewById(R.id.txt_fee);
		txt_fee_name = (TextView) findViewById(R.id.txt_fee_name);
		
	}

	public void setFeeName(String feeName) {
		this.txt_fee_name.setText(feeName);
	}

	public void setFee(String fee) {
		this.txt_fee.setText(fee);
	}

}
