package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.CityListVo;

/**
 * 城市列表适配器：按首字母分组，每组第一行显示字母标题，供侧边字母栏定位。
 */
public class ChooseCityAdapter extends ArrayListAdapter<CityListVo> implements SectionIndexer {
	private LayoutInflater mInflater;

	public ChooseCityAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_choose_city, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityListVo bean = mList.get(position);
		// The letter header shows only on the first row of its group. Rows without a sort letter
		// (the province, city and district lists) never show it.
		int section = getSectionForPosition(position);
		if (section != -1 && position == getPositionForSection(section)) {
			holder.tv_catalog.setVisibility(View.VISIBLE);
			holder.tv_catalog.setText(bean.getSortLetters());
		} else {
			holder.tv_catalog.setVisibility(View.GONE);
		}
		holder.tv_city_name.setText(bean.getDistrictName());
		return convertView;
	}

	/**
	 * The section of a row is the first character of its sort letters, or -1 when it has none.
	 */
	@Override
	public int getSectionForPosition(int position) {
		String letters = mList.get(position).getSortLetters();
		if (letters == null || letters.length() == 0) {
			return -1;
		}
		return letters.charAt(0);
	}

	/**
	 * 根据首字母的char值取该字母第一次出现的位置，没有则返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = mList.get(i).getSortLetters();
			if (letters != null && letters.length() > 0
					&& letters.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		TextView tv_catalog; // 字母标题
		TextView tv_city_name;

		public ViewHolder(View view) {
			tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
			tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
		}
	}
}
