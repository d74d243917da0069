/*
 * Shows one image full-screen with a delete button and returns the delete choice to the calling
 * activity. The arguments supply the ImageVo and its int position. Tapping delete returns both as
 * a RESULT_OK result and finishes the activity, while the back area finishes it without setting a
 * result.
 */
package com.bratetra.community.ui.fragment.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.vo.ImageVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/*
 * 删除图片
 */
public class DeleteImgFm extends BaseAbsFragment implements View.OnClickListener {
	public static final String TAG = "DeleteImgFm";
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_POSITION_ARGS = "position_args";
	public static final String EXTRA_IMGBEAN = "imgBean";

	private RelativeLayout back_layout;
	private Button btn_delimg;
	private ImageView img_chakan;
	private ImageVo imgVo = new ImageVo();
	private ImageLoader imgLoader;
	private DisplayImageOptions options;

	private int position;

	/**
	 * The int position_args is the value returned in the delete result.
	 */
	public static Fragment newInstance(String position, int position_args, Serializable imgBean) {
		DeleteImgFm f = new DeleteImgFm();
		Bundle b = new Bundle();
		b.putString(EXTRA_POSITION, position);
		b.putInt(EXTRA_POSITION_ARGS, position_args);
		b.putSerializable(EXTRA_IMGBEAN, imgBean);
		
		f.setArguments(b);
		return f;

	}

	public int getLayoutId() {

		return R.layout.fm_chakan_img;
	}

	public void initView(View view) {
		super.initView(view);
		img_chakan = (ImageView) view.findViewById(R.id.img_chakan);
		btn_delimg = (Button) view.findViewById(R.id.btn_delimg);
		btn_delimg.setVisibility(View.VISIBLE);
		back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
		imgLoader = CustomerApplication.getInstance().getImgageLoad();
		// Images are cached in memory and on disk, follow EXIF orientation, and show placeholders
		// while loading and on failure. They decode as RGB_565, which uses two bytes per pixel
		// instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.default_goods_loading_samll)
				.showImageOnFail(R.drawable.default_goods_load_fail)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void initData() {
		super.initData();
		imgVo = (ImageVo) getArguments().getSerializable(EXTRA_IMGBEAN);
		position = getArguments().getInt(EXTRA_POSITION_ARGS);
		
		// Without an http URL nothing is loaded, and the loading drawable stays as the background.
		if (imgVo.getHttpUrl() != null) {
			imgLoader.displayImage(imgVo.getHttpUrl(), img_chakan, options);

		} else {
			img_chakan.setBackgroundResource(R.drawable.default_goods_loading);
		}

	}

	public void initEvents() {
		super.initEvents();
		back_layout.setOnClickListener(this);
		btn_delimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The caller finds the image under "deleteImgvo" and its index as an int under
				// EXTRA_POSITION; the index written is the one read from EXTRA_POSITION_ARGS.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("deleteImgvo", imgVo);
				bundle.putInt(EXTRA_POSITION, position);
				intent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();

			}
		});

	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		// Back closes the screen without calling setResult, so the caller gets the default
		// canceled result.
		switch (v.getId()) {
		case R.id.back_layout:
			mActivity.finish();
			break;
		}
	}
}
