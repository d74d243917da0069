/*
 * Lists categories as item_drop_list rows. TextRowAdapter does the inflating and recycling; this
 * class supplies each StoretypeVo's name for tv_drop_name.
 */
package com.bratetra.community.adapter.shop;

import android.content.Context;

import com.bratetra.community.R;
import com.bratetra.community.adapter.TextRowAdapter;
import com.bratetra.community.vo.StoretypeVo;

/**
 * 类别选择列表（店铺类别、商品单位），每行显示名称。
 */
public class ShopTypeAdapter extends TextRowAdapter<StoretypeVo> {

	public ShopTypeAdapter(Context context) {
		super(context, R.layout.item_drop_list, R.id.tv_drop_name);
	}

	@Override
	protected CharSequence textOf(StoretypeVo bean) {
		return bean.getNameInfo();
	}
}
