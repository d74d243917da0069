/*
 * Fills the home page service grid, where each item_opt_grid tile shows an OptVo's title and an
 * icon. Icons that have an address load through the application-wide image loader, using the
 * options built once in the constructor. Tiles without an address use a bundled drawable instead.
 * Recycled tiles are reused through a ViewHolder tag.
 */
package com.bratetra.community.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.OptVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页服务入口宫格：每格一个图标和标题。
 */
public class OptGridAdapter extends ArrayListAdapter<OptVo> {
	private LayoutInflater mInflater;
	private ImageLoader imgLoader = null;
	private DisplayImageOptions options;

	public OptGridAdapter(Activity context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Built once and shared by every tile: memory and disk caching, EXIF orientation honoured,
		// placeholder drawables while loading and on failure, and RGB_565 bitmaps, which take two
		// bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_opt_grid, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OptVo bean = mList.get(position);
		holder.txt_opt_title.setText(bean.getTitle());
		// The "全 部" tile comes with an empty image and shows the local icon instead.
		if (TextUtils.isEmpty(bean.getImage())) {
			// The bundled resource is set directly, without going through the image loader.
			holder.img_opt_icon.setImageResource(R.drawable.ic_opt_all);
		} else {
			imgLoader.displayImage(bean.getImage(), holder.img_opt_icon, options);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img_opt_icon;
		TextView txt_opt_title;

		public ViewHolder(View view) {
			img_opt_icon = (ImageView) view.findViewById(R.id.img_opt_icon);
			txt_opt_title = (TextView) view.findViewById(R.id.txt_opt_title);
		}
	}
}
