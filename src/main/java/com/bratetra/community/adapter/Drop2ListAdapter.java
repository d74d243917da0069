package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;

/**
 * 弹出窗口中的文字列表，每行显示一个字符串。
 */
public class Drop2ListAdapter extends ArrayListAdapter<String> {
	private LayoutInflater mInflater;

	public Drop2ListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_drop2_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_drop_text.setText(mList.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_drop_text;

		public ViewHolder(View view) {
			tv_drop_text = (TextView) view.findViewById(R.id.tv_drop_text);
		}
	}
}
