/*
 * Lists in-home repair staff as item_user_repair rows with name, phone and a phone icon. A caller
 * sets one click listener, which getView hands to every row's icon. Rows are recycled through a
 * ViewHolder tag.
 */
package com.bratetra.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.vo.RuhPhoneVo;

/**
 * 入户维修人员列表：姓名、电话和拨号按钮。
 */
public class UserRepairAdapter extends ArrayListAdapter<RuhPhoneVo> {
	private LayoutInflater mInflater;
	private View.OnClickListener onClickListener;

	public UserRepairAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_user_repair, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RuhPhoneVo bean = mList.get(position);
		holder.txt_repair_name.setText(bean.getName());
		holder.txt_repair_tel.setText(bean.getTel());
		// The phone icon carries the row's bean as its tag so the shared listener knows whom to
		// call.
		if (onClickListener != null) {
			holder.img_tel.setOnClickListener(onClickListener);
			holder.img_tel.setTag(bean);
		}
		return convertView;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	static class ViewHolder {
		TextView txt_repair_name;
		TextView txt_repair_tel;
		ImageView img_tel;

		public ViewHolder(View view) {
			txt_repair_name = (TextView) view.findViewById(R.id.txt_repair_name);
			txt_repair_tel = (TextView) view.findViewById(R.id.txt_repair_tel);
			img_tel = (ImageView) view.findViewById(R.id.img_tel);
		}
	}
}
