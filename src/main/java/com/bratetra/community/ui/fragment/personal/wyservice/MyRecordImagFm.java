/*
 * Shows one image full screen from a string passed in the fragment arguments. newInstance stores
 * the string under EXTRE_IMAGES, initData reads it back and hands it to the application-wide
 * ImageLoader, and tapping the back area closes the host activity. initView must run before
 * initData, because it prepares the loader and display options.
 */
package com.bratetra.community.ui.fragment.personal.wyservice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyRecordImagFm extends BaseAbsFragment {

    public static final String TAG = "MyRecordImagFm";
    /**
     * Argument key for the image string; other screens pass the same literal "Images".
     */
    public static final String EXTRE_IMAGES = "Images";
    private RelativeLayout back_layout;
    private ImageView img_chakan;
    private String image;

    private ImageLoader imgLoader;
    private DisplayImageOptions options;

    public static Fragment newInstance(String images) {
        MyRecordImagFm f = new MyRecordImagFm();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRE_IMAGES, images);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_chakan_img;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        img_chakan = (ImageView) v.findViewById(R.id.img_chakan);
        back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);

        // The loader is shared through the application object, so its caches are shared with other
        // screens.
        imgLoader = CustomerApplication.getInstance().getImgageLoad();

        // Images are cached in memory and on disk, rotated using EXIF data, and decoded as
        // RGB_565, two bytes per pixel instead of four for ARGB_8888. Placeholder drawables cover
        // loading and failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_goods_loading_samll)
                .showImageOnFail(R.drawable.default_goods_load_fail)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments() is non-null only when the fragment was built through newInstance.
        image = getArguments().getString(EXTRE_IMAGES);
        if (image != null) {
            imgLoader.displayImage(image, img_chakan, options);
        }else{
            // With no image string, a default drawable is set as the view background and no load
            // is started.
            img_chakan.setBackgroundResource(R.drawable.default_goods_loading);
        }
    }

    @Override
    public void initEvents(){
        super.initEvents();
        back_layout.setOnClickListener(this);
        img_chakan.setOnClickListener(this);
    }

    @Override
    public void handlerViewOnClick(View v) {
        super.handlerViewOnClick(v);
        // Only back_layout is handled here; a tap on the image reaches this method too but matches
        // no case.
        switch (v.getId()) {
            case R.id.back_layout:
                mActivity.finish();
                break;
        }
    }
}
