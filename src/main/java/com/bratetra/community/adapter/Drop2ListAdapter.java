package com.bratetra.community.adapter;

import android.content.Context;

import com.bratetra.community.R;

/**
 * 弹出窗口中的文字列表，每行显示一个字符串。
 */
public class Drop2ListAdapter extends TextRowAdapter<String> {

	public Drop2ListAdapter(Context context) {
		super(context, R.layout.item_drop2_list, R.id.tv_drop_text);
	}

	@Override
	protected CharSequence textOf(String bean) {
		return bean;
	}
}
