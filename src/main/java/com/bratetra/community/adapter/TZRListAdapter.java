/*
 * Lists the people sharing a room as item_tzr rows with name and phone number. Rows are found
 * again through their ViewHolder tag, and both fields are rewritten on every call so a recycled
 * row never keeps an earlier person's data.
 */
package com.bratetra.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.property.RoomPerson;

/**
 * 同住人列表：每行显示姓名和电话。
 */
public class TZRListAdapter extends ArrayListAdapter<RoomPerson> {
	private LayoutInflater mInflater;

	public TZRListAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_tzr, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes mList directly, so it must lie within the list the adapter holds.
		RoomPerson bean = mList.get(position);
		holder.txt_tzr_name.setText(bean.getName());
		holder.txt_tzr_phone.setText(bean.getPhone());
		return convertView;
	}

	/**
	 * No row view is given the listener, so a tap reaches the list's own item click.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
	}

	/**
	 * Caches the two TextViews, which are looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView txt_tzr_name;
		TextView txt_tzr_phone;

		public ViewHolder(View view) {
			txt_tzr_name = (TextView) view.findViewById(R.id.txt_tzr_name);
			txt_tzr_phone = (TextView) view.findViewById(R.id.txt_tzr_phone);
		}
	}
}
