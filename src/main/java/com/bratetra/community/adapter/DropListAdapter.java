package com.bratetra.community.adapter;

import android.content.Context;

import com.bratetra.community.R;
import com.bratetra.community.vo.room.GetBuildingVo;

/**
 * 下拉选择列表（楼栋、单元、楼层、房间），每行显示名称。
 */
public class DropListAdapter extends TextRowAdapter<GetBuildingVo> {

	public DropListAdapter(Context context) {
		super(context, R.layout.item_drop_list, R.id.tv_drop_name);
	}

	@Override
	protected CharSequence textOf(GetBuildingVo bean) {
		return bean.getName();
	}
}
