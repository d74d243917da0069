/*
 * Lists meter-reading records from the inherited list in rows of list_record_read_data, showing
 * date, room, meter name, reading with unit, a confirmation label and the meter picture. The
 * picture is fetched through the ImageLoader that CustomerApplication sets up, so rows can only be
 * bound after the application's onCreate has run. Rows are recycled through a ViewHolder kept in
 * the view tag. A listener passed to setOnClickListener is attached to each bound row's tv_chakan
 * view, with that row's record as the tag, so the listener can recover the tapped record through
 * getTag.
 */
package com.bratetra.community.adapter.wyservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.ReadDataVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReadDataAdpater extends ArrayListAdapter<ReadDataVo> {
	/**
	 * Shared by every row; while it is null, rows get no click handling and no record tag.
	 */
	private View.OnClickListener onClickListener;

	private LayoutInflater mInflater;

	public ReadDataAdpater(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ReadDataVo bean = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_record_read_data,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = mList.get(position);
		holder.txt_cb_time.setText(bean.getCreateDate());
		holder.txt_hourse.setText(bean.getRoomName());
		holder.txt_table_name.setText(bean.getMeterName());
		holder.txt_table_count.setText(bean.getMeterNum() + bean.getUnit());
		// Only the exact value "Y" shows the confirmed label; every other value shows the
		// unconfirmed one.
		if (bean.getFlowState().equals("Y")) {
			holder.txt_flag.setText("物业已确认");
		} else {
			holder.txt_flag.setText("物业未确认");
		}
		// 加载表计图片
		holder.imgLoader.displayImage(bean.getMeterImgPath(), holder.img_opt,
				holder.options);

		// Listener and tag are set again on each bind, so a recycled row's tv_chakan points at the
		// record it now shows, not the one it showed before.
		if (onClickListener != null) {
			holder.tv_chakan.setOnClickListener(onClickListener);
			holder.tv_chakan.setTag(bean);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txt_cb_time;
		TextView txt_hourse;
		TextView txt_table_name;
		TextView txt_table_count;
		TextView txt_flag;
		ImageView img_opt;
		TextView tv_chakan;

		/**
		 * Comes from CustomerApplication.getImgageLoad, which returns null until the application's
		 * onCreate has called initImageLoader.
		 */
		private ImageLoader imgLoader = null;
		private DisplayImageOptions options;

		public ViewHolder(View view) {
			this.txt_cb_time = (TextView) view.findViewById(R.id.txt_cb_time);
			this.txt_hourse = (TextView) view.findViewById(R.id.txt_hourse);
			this.txt_table_name = (TextView) view
					.findViewById(R.id.txt_table_name);
			this.txt_table_count = (TextView) view
					.findViewById(R.id.txt_table_count);
			this.txt_flag = (TextView) view.findViewById(R.id.txt_flag);
			this.img_opt = (ImageView) view.findViewById(R.id.img_opt);
			this.tv_chakan = (TextView) view.findViewById(R.id.tv_chakan);

			imgLoader = CustomerApplication.getInstance().getImgageLoad();
			// Images are cached in memory and on disk and rotated according to EXIF data. A
			// loading placeholder is shown until the download finishes, and a fail drawable if it
			// does not. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and has no
			// alpha channel, which halves bitmap memory.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.showImageOnLoading(R.drawable.default_goods_loading_samll)
					.showImageOnFail(R.drawable.default_goods_load_fail)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}

	/**
	 * Affects only rows bound after this call; rows already on screen keep their old state until
	 * they are bound again.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
