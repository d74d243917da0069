/*
 * Shows a full-screen, swipeable image viewer that opens on a chosen image. newInstance packs the
 * image paths and a start index into the arguments. initData builds one black-backed PhotoView per
 * path, and the app's shared ImageLoader loads each one with the options built in initView.
 * initData then hands the views to MyPageAdapter and jumps to the start index. The page listener
 * records the selected index, and the back layout finishes the hosting activity. MyPageAdapter
 * keeps these pre-built views and adds or removes them from the pager as it creates and destroys
 * pages.
 */
package com.bratetra.community.ui.fragment.shop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.PhotoView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.ui.widgets.ViewPagerFixed;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ImgGalleryFm extends BaseAbsFragment {


    public static final String TAG = "ImgGalleryFm";
    public static final String EXTRE_IMAGES = "Images";                                         //图片路径
    public static final String EXTRE_POSITON = "position";                                      //选中位置

    // views
    private ViewPagerFixed viewPager;
    /**
     * This stays null until the first initListViews call creates it. With an empty image array it
     * remains null and the adapter reports zero pages.
     */
    private ArrayList<View> listViews = null;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = null;

    private String[] images;



    private MyPageAdapter adapter;
    private TitleBar mTitleBar;
    /**
     * Holds the index of the page the user last selected, written by pageChangeListener.
     */
    private int location = 0;
    private RelativeLayout back_layout2;


    public static Fragment newInstance(String[] path, int position) {
        ImgGalleryFm f = new ImgGalleryFm();
        Bundle bundle = new Bundle();
        bundle.putStringArray(EXTRE_IMAGES, path);
        bundle.putInt(EXTRE_POSITON, position);
        f.setArguments(bundle);
        return f;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fm_gallery_images;
    }


    @Override
    public void initView(View v) {
        super.initView(v);
        viewPager = (ViewPagerFixed) v.findViewById(R.id.viewPager);
        back_layout2 = (RelativeLayout)v.findViewById(R.id.back_layout2);


        // Memory and disc caching avoid reloading an image when its page is shown again. RGB_565
        // uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory.
        // EXACTLY_STRETCHED scales each image to the view size, and considerExifParams applies the
        // EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.default_goods_loading)
                .showImageOnFail(R.drawable.default_goods_load_fail)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The loader comes from the application instance, so it is shared with the rest of the
        // app.
        imageLoader = CustomerApplication.getInstance().getImgageLoad();

    }

    @Override
    public void initData() {
        super.initData();
        images = getArguments().getStringArray(EXTRE_IMAGES);
        // A missing position key gives 0, which opens the first image.
        int position = getArguments().getInt(EXTRE_POSITON);
        for (int i = 0; i < images.length; i++) {
            initListViews(images[i]);
        }
        adapter = new MyPageAdapter(listViews);
        viewPager.setAdapter(adapter);
        // This call must come after setAdapter so that the pager has pages to move to. ViewPager
        // clamps out-of-range indexes, so 9 with 3 images lands on the last page.
        viewPager.setCurrentItem(position);

    }


    @Override
    public void initEvents() {
        super.initEvents();
        viewPager.setOnPageChangeListener(pageChangeListener);
        back_layout2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // This closes the whole hosting activity, not just this fragment.
                mActivity.finish();
                
            }
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
            // For example, swiping from the first image to the second sets location to 1.
            location = arg0;

        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };


    private void initListViews(String mBitmap) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        PhotoView img = new PhotoView(mContext);
        img.setBackgroundColor(Color.BLACK);
        imageLoader.displayImage(mBitmap, img, options);
        // Both dimensions use FILL_PARENT, so each photo fills its page.
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // Views are added in the order of the images array, so a list index equals its page index.
        listViews.add(img);

    }




    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        /**
         * The count is cached when the list is set, so the adapter does not see later changes to
         * the same list until setListViews recomputes it.
         */
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as changed on
            // notifyDataSetChanged, so all pages are re-instantiated.
            return POSITION_NONE;
        }

        /**
         * The modulo maps the position onto the list. With 3 views, position 4 maps to view 1, and
         * positions 0 to 2 map to themselves.
         */
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPagerFixed) arg0).removeView(listViews.get(arg1 % size));
        }

        public void finishUpdate(View arg0) {
        }

        public Object instantiateItem(View arg0, int arg1) {
            // The view is inserted at child index 0. Any exception from addView, for example when
            // the view still has a parent, is swallowed, and the same view is still returned as
            // the page key.
            try {
                ((ViewPagerFixed) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return arg0 == arg1;
        }
    }
}
