/*
 * Shows repair requests from the inherited list in list_record_repair rows, with title,
 * description, commit time and a state icon chosen by the integer handle type. getView inflates a
 * row only when no recycled view is passed in; otherwise it reuses the ViewHolder stored in the
 * view's tag.
 */
package com.bratetra.community.adapter.wyservice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.vo.RepairVo;

public class RepairAdapter extends ArrayListAdapter<RepairVo> {
	private LayoutInflater mInflater;

	public RepairAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RepairVo bean = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_record_repair, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = mList.get(position);
		holder.txt_bx_content.setText(bean.getWordDes());
		// Types 1, 2 and 3 each get a distinct icon; type 4 and any other value, for example 0,
		// share ic_triangle_ygb.
		if (bean.getServHandleType() == 1) {
			holder.img_opt.setImageResource(R.drawable.tiangle1);
		} else if (bean.getServHandleType() == 2) {
			holder.img_opt.setImageResource(R.drawable.tiangle2);
		} else if (bean.getServHandleType() == 3) {
			holder.img_opt.setImageResource(R.drawable.tiangle3);
		} else if (bean.getServHandleType() == 4) {
			holder.img_opt.setImageResource(R.drawable.ic_triangle_ygb);
		} else {
			holder.img_opt.setImageResource(R.drawable.ic_triangle_ygb);
		}
		holder.txt_bx_title.setText(bean.getTitle());
		holder.txt_bx_time.setText(bean.getCommitTime());
		return convertView;
	}

	/**
	 * Holds the four child views of one row, found once per inflated view.
	 */
	static class ViewHolder {
		TextView txt_bx_title;// 报修标题
		TextView txt_bx_time;// 报修时间
		TextView txt_bx_content;// 报修内容
		ImageView img_opt;// 报修状态

		public ViewHolder(View view) {
			this.img_opt = (ImageView) view.findViewById(R.id.img_opt);
			this.txt_bx_time = (TextView) view.findViewById(R.id.txt_bx_time);
			this.txt_bx_title = (TextView) view.findViewById(R.id.txt_bx_title);
			this.txt_bx_content = (TextView) view
					.findViewById(R.id.txt_bx_content);
		}
	}

}
