/*
 * Lists household-service stores in a pop-up, one item_pop row each. TextRowAdapter handles
 * inflating and recycling; this class only supplies the home name written into pop_name.
 */
package com.bratetra.community.adapter;

import android.content.Context;

import com.bratetra.community.R;
import com.bratetra.community.vo.FamilyVo;

import java.util.List;

/**
 * 家政门店选择弹窗的列表，每行显示门店名称。
 */
public class PopFamilyAdpter extends TextRowAdapter<FamilyVo> {

	/**
	 * Shows the caller's list itself.
	 */
	public PopFamilyAdpter(Context context, List<FamilyVo> list) {
		super(context, R.layout.item_pop, R.id.pop_name);
		setList(list);
	}

	@Override
	protected CharSequence textOf(FamilyVo bean) {
		return bean.getHomeName();
	}
}
