package com.bratetra.community.adapter.shop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.vo.ImageVo;

/**
 * Grid of picked pictures. An item flagged isadd is the "add picture" tile; the others show the
 * uploaded picture, or the local file while no upload address is known.
 */
public class ImgagesAdapter extends ImageGridAdapter<ImageVo> {

	public ImgagesAdapter(Context context) {
		super(context);
	}

	@Override
	protected void show(ImageVo bean, ImageView img) {
		// The add tile takes precedence over any address the item carries, and an uploaded address
		// takes precedence over the local path.
		if (bean.isIsadd()) {
			img.setImageResource(R.drawable.img_shphoto);
		} else if (!TextUtils.isEmpty(bean.getHttpUrl())) {
			imgLoader.displayImage(bean.getHttpUrl(), img, options);
		} else {
			imgLoader.displayImage("file://" + bean.getLocalUrl(), img, options);
		}
	}
}
