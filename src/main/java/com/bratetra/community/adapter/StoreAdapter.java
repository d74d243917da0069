/*
 * Shows each store advert as a single-image item_store_adv row, loading the picture from its
 * address through the application-wide image loader. Rows are recycled through a ViewHolder tag.
 * The default background stands in while a picture loads and when loading fails.
 */
package com.bratetra.community.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.vo.StoreAdvList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页店铺广告列表：每行一张广告图，点击由调用方按StoreID打开店铺。
 */
public class StoreAdapter extends ArrayListAdapter<StoreAdvList> {
	private ImageLoader imgLoader;
	private DisplayImageOptions options;

	/**
	 * Shows the caller's list itself.
	 */
	public StoreAdapter(Activity context, List<StoreAdvList> list) {
		super(context);
		setList(list);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(R.drawable.default_bg)
				.showImageOnFail(R.drawable.default_bg).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder vh = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_store_adv, null);
			vh = new ViewHolder();
			vh.img = (ImageView) view.findViewById(R.id.img_store_adv);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		// Each call gives the reused ImageView a new address, so in a recycled row the loader
		// replaces the previous advert's picture.
		imgLoader.displayImage(mList.get(i).getPicURL(), vh.img, options);
		return view;
	}

	/**
	 * This holder is not static, so each instance keeps a reference to its adapter; it only caches
	 * the row's ImageView.
	 */
	class ViewHolder {
		ImageView img;
	}
}
