/*
 * Binds complaint records from the inherited list to rows inflated from list_record_complain,
 * showing creation time, description and a state icon. getView reuses a recycled row when one is
 * passed in, reading its ViewHolder back from the view tag, so the child lookups run only once per
 * inflated row. The state string picks one of four drawables.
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
import com.bratetra.community.vo.CommplainVo;

public class ComplainAdapter extends ArrayListAdapter<CommplainVo> {
	private LayoutInflater mInflater;
	public ComplainAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CommplainVo bean = null;
		if (convertView == null) {
			// A fresh row is built only when nothing is available for reuse; the holder is stored
			// in the tag so later calls for this view skip the lookups.
			convertView = mInflater.inflate(R.layout.list_record_complain, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = mList.get(position);
		holder.txt_bx_time.setText(bean.getCreateTime());
		holder.txt_bx_content.setText(bean.getDescription());
		// States "1", "2" and "3" each get their own icon; any other state string, for example
		// "4", falls through to ic_triangle_ygb.
		if(bean.getState().equals("1")){
			holder.img_opt.setImageResource(R.drawable.ic_triangle_dcl);
		}else if(bean.getState().equals("2")){
			holder.img_opt.setImageResource(R.drawable.tiangle2);
		}else if(bean.getState().equals("3")){
			holder.img_opt.setImageResource(R.drawable.tiangle3);
		}else {
			holder.img_opt.setImageResource(R.drawable.ic_triangle_ygb);
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one row, looked up once in the constructor.
	 */
	static class ViewHolder {
		TextView txt_bx_time;// 投诉时间
		TextView txt_bx_content;// 投诉内容
		ImageView img_opt;// 投诉状态

		public ViewHolder(View view) {
			this.txt_bx_time = (TextView) view.findViewById(R.id.txt_bx_time);
			this.txt_bx_content = (TextView) view
					.findViewById(R.id.txt_bx_content);
			this.img_opt = (ImageView) view.findViewById(R.id.img_opt);
		}
	}

}
