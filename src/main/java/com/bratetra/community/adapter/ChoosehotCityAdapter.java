package com.bratetra.community.adapter;

import android.content.Context;

import com.bratetra.community.R;
import com.bratetra.community.vo.CityListVo;

/**
 * 热门城市列表适配器，每行显示城市名。
 */
public class ChoosehotCityAdapter extends TextRowAdapter<CityListVo> {

	public ChoosehotCityAdapter(Context context) {
		super(context, R.layout.item_hot_city, R.id.tv_hot_city);
	}

	@Override
	protected CharSequence textOf(CityListVo bean) {
		return bean.getDistrictName();
	}
}
