package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.KeyAndValue;

/**
 * 键值对下拉选择列表，每行显示value，选中后调用方读取key。
 */
public class DropListAdapter2 extends ArrayListAdapter<KeyAndValue> {
	private LayoutInflater mInflater;

	public DropListAdapter2(Context context) {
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
		KeyAndValue bean = mList.get(position);
		holder.tv_drop_name.setText(bean.getValue());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_drop_name;

		public ViewHolder(View view) {
			tv_drop_name = (TextView) view.findViewById(R.id.tv_drop_name);
		}
	}
}
