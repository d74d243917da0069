package com.bratetra.community.adapter.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.StoretypeVo;

/**
 * 类别选择列表（店铺类别、商品单位），每行显示名称。
 */
public class ShopTypeAdapter extends ArrayListAdapter<StoretypeVo> {
	private LayoutInflater mInflater;

	public ShopTypeAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_drop_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoretypeVo bean = mList.get(position);
		holder.tv_drop_name.setText(bean.getNameInfo());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_drop_name;

		public ViewHolder(View view) {
			tv_drop_name = (TextView) view.findViewById(R.id.tv_drop_name);
		}
	}
}
