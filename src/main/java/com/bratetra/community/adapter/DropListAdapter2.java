package com.bratetra.community.adapter;

import android.content.Context;

import com.bratetra.community.R;
import com.bratetra.community.vo.KeyAndValue;

/**
 * 键值对下拉选择列表，每行显示value，选中后调用方读取key。
 */
public class DropListAdapter2 extends TextRowAdapter<KeyAndValue> {

	public DropListAdapter2(Context context) {
		super(context, R.layout.item_drop_list, R.id.tv_drop_name);
	}

	@Override
	protected CharSequence textOf(KeyAndValue bean) {
		return bean.getValue();
	}
}
