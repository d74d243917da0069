/*
 * Base for image grids: getView inflates item_grid_image once per new cell, keeps the cell's
 * ImageView as the tag, and lets the subclass's show fill it. The loader and display options are
 * built once per adapter and exposed to subclasses for use in show.
 */
package com.bratetra.community.adapter.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.ArrayListAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片宫格适配器基类：每格一个ImageView，由show(项, 格)填图。
 */
public abstract class ImageGridAdapter<T> extends ArrayListAdapter<T> {
	private LayoutInflater mInflater;
	protected ImageLoader imgLoader = null;
	protected DisplayImageOptions options;

	public ImageGridAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail_samll)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Called on every bind with the cell's reused ImageView, so it must set an image in every
	 * case; otherwise a recycled cell keeps an earlier item's picture.
	 */
	protected abstract void show(T bean, ImageView img);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_image, null);
			convertView.setTag(convertView.findViewById(R.id.img_grid));
		}
		show(mList.get(position), (ImageView) convertView.getTag());
		return convertView;
	}
}
