package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.CityListVo;

/**
 * 热门城市列表适配器，每行显示城市名。
 */
public class ChoosehotCityAdapter extends ArrayListAdapter<CityListVo> {
	private LayoutInflater mInflater;

	public ChoosehotCityAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hot_city, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityListVo bean = mList.get(position);
		holder.tv_hot_city.setText(bean.getDistrictName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_hot_city;

		public ViewHolder(View view) {
			tv_hot_city = (TextView) view.findViewById(R.id.tv_hot_city);
		}
	}
}
