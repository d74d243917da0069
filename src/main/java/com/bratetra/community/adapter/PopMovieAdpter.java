/*
 * Lists cinemas in a pop-up, one item_pop row each. TextRowAdapter inflates and recycles the rows;
 * this class only supplies the cinema name written into pop_name.
 */
package com.bratetra.community.adapter;

import android.content.Context;

import com.bratetra.community.R;
import com.bratetra.community.vo.MovieVo;

import java.util.List;

/**
 * 影院选择弹窗的列表，每行显示影院名称。
 */
public class PopMovieAdpter extends TextRowAdapter<MovieVo> {

	/**
	 * Shows the caller's list itself.
	 */
	public PopMovieAdpter(Context context, List<MovieVo> list) {
		super(context, R.layout.item_pop, R.id.pop_name);
		setList(list);
	}

	@Override
	protected CharSequence textOf(MovieVo bean) {
		return bean.getCinemaName();
	}
}
