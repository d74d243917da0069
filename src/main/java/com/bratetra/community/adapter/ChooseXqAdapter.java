package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.XiaoQuVo;

/**
 * 选择小区列表：单选，被选中的小区（isShow为true）显示勾选标记。
 */
public class ChooseXqAdapter extends ArrayListAdapter<XiaoQuVo> {
	private LayoutInflater mInflater;

	public ChooseXqAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_choose_xq, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XiaoQuVo bean = mList.get(position);
		holder.tv_xq_name.setText(bean.getName());
		// Set on every bind so a recycled row never keeps another community's mark.
		if (bean.isShow()) {
			holder.img_xq_check.setVisibility(View.VISIBLE);
		} else {
			holder.img_xq_check.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_xq_name;
		ImageView img_xq_check; // 选中标记

		public ViewHolder(View view) {
			tv_xq_name = (TextView) view.findViewById(R.id.tv_xq_name);
			img_xq_check = (ImageView) view.findViewById(R.id.img_xq_check);
		}
	}
}
