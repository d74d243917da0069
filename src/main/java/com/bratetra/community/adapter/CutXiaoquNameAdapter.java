package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.CityListVo;

/**
 * 切换小区页的已开通城市列表，每行显示城市名。
 */
public class CutXiaoquNameAdapter extends ArrayListAdapter<CityListVo> {
	private LayoutInflater mInflater;

	public CutXiaoquNameAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_cut_xiaoqu, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityListVo bean = mList.get(position);
		holder.tv_city_name.setText(bean.getDistrictName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_city_name;

		public ViewHolder(View view) {
			tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
		}
	}
}
