package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.XiaoQuVo;

/**
 * 选择服务小区列表：可多选，复选框反映小区的isShow状态。
 */
public class ChooseOpenXqAdapter extends ArrayListAdapter<XiaoQuVo> {
	private LayoutInflater mInflater;

	public ChooseOpenXqAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_choose_open_xq, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XiaoQuVo bean = mList.get(position);
		holder.tv_xq_name.setText(bean.getName());
		// The box only shows the item's flag; the row click in the activity toggles it.
		holder.chbox_xq.setChecked(bean.isShow());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_xq_name;
		CheckBox chbox_xq;

		public ViewHolder(View view) {
			tv_xq_name = (TextView) view.findViewById(R.id.tv_xq_name);
			chbox_xq = (CheckBox) view.findViewById(R.id.chbox_xq);
		}
	}
}
