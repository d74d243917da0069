package com.bratetra.community.adapter;

import android.content.Context;

import com.bratetra.community.R;
import com.bratetra.community.vo.CityListVo;

/**
 * 切换小区页的已开通城市列表，每行显示城市名。
 */
public class CutXiaoquNameAdapter extends TextRowAdapter<CityListVo> {

	public CutXiaoquNameAdapter(Context context) {
		super(context, R.layout.item_cut_xiaoqu, R.id.tv_city_name);
	}

	@Override
	protected CharSequence textOf(CityListVo bean) {
		return bean.getDistrictName();
	}
}
