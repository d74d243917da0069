/*
 * A closable label: text inflated from a layout with a close icon that, when tapped, passes the
 * current trimmed text to a registered OnCloseClickListener. Callers set text and background
 * through setName and setBgColor and read the text back with getName.
 */
package com.bratetra.community.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;

public class CusTextView extends LinearLayout implements View.OnClickListener {
	private Activity mActivity;
	private FrameLayout rlayout_cust;
	private TextView txt_name;
	private ImageView img_close;
	private OnCloseClickListener onCloseListener;

	public CusTextView(Context context) {
		super(context);
		init(context);
	}

	public CusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The cast means the view must be created with an Activity context; any other Context
		// throws ClassCastException here.
		mActivity = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.widgets_cus_textview,
				this);
		rlayout_cust = (FrameLayout) findViewById(R.id.rlayout_cust);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the frame fills this layout's width and
		// wraps its content height.
		ViewGroup.LayoutParams params = new LayoutParams(-1, -2);
		rlayout_cust.setLayoutParams(params);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_name.setGravity(Gravity.CENTER);
		img_close = (ImageView) findViewById(R.id.close);
		img_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// Without a listener the close tap is ignored.
			if (onCloseListener != null)
				onCloseListener.onClick(getName());
			break;
		}
	}

	public void setName(String name) {
		this.txt_name.setText(name);
	}

	public void setBgColor(int color) {
		// color is a color resource id, not an ARGB value, and is resolved through the resources
		// before use.
		txt_name.setBackgroundColor(getResources().getColor(color));
	}

	/**
	 * Trimmed, so "  tag " comes back as "tag"; the close callback receives this trimmed form.
	 */
	public String getName() {
		return txt_name.getText().toString().trim();
	}

	public void setOnCloseListener(OnCloseClickListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	public interface OnCloseClickListener {
		public void onClick(String name);
	}

}
