/*
 * Shows a store's album as a grid, loading each ShopImageVo's image address with the loader and
 * options from the base class.
 */
package com.bratetra.community.adapter.shop;

import android.content.Context;
import android.widget.ImageView;

import com.bratetra.community.vo.ShopImageVo;

/**
 * 店铺相册宫格，每格一张店铺图片。
 */
public class ShopImageGridAdapter extends ImageGridAdapter<ShopImageVo> {

	public ShopImageGridAdapter(Context context) {
		super(context);
	}

	@Override
	protected void show(ShopImageVo bean, ImageView img) {
		imgLoader.displayImage(bean.getImage(), img, options);
	}
}
