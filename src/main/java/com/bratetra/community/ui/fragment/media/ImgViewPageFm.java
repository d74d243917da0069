/*
 * Shows a looping, auto-advancing image carousel from a list of URLs. initIamges fills the pager
 * with the real pages, adds a copy of the last image in front and a copy of the first behind, and
 * starts on item 1. The page listener jumps silently from a copy to its real twin and keeps the
 * dot row in step. A Timer started in onResume posts UPDATE_IMG_POS every three seconds, and
 * handleSubMessage then moves to the next real page unless the user is dragging, which the shared
 * isRun flag tracks. The views from initView and the loader from initData must exist before
 * initIamges is called.
 */
package com.bratetra.community.ui.fragment.media;

import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.AdPageAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片轮播
 *
 */
public class ImgViewPageFm extends BaseAbsFragment {

    public static final String TAG = "ImagePreviewFm";
    /**
     * Message code that the timer task sends and handleSubMessage checks for.
     */
    private static final int UPDATE_IMG_POS = 1122;
    private ViewPager viewPager;
    private LinkedList<View> mViews = null;
    private AdPageAdapter mAdapter;
    private ArrayList<String> mImgs = new ArrayList<String>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    private ViewGroup group;
    private ImageView[] dotViews;
    private AdPageChangeListener pageListener = null;
    TimerTask mTask;
    Timer mTimer;
    /**
     * Cleared while the user drags the pager and set again when scrolling settles or the timer
     * starts, so ticks that arrive during a drag are skipped.
     */
    boolean isRun;

    @Override
    public int getLayoutId() {
        return R.layout.fm_image_viewpage;
    }

    public void initView(View contentView) {
        super.initView(contentView);
        viewPager = (ViewPager) contentView.findViewById(R.id.img_pager);
        group = (ViewGroup) contentView.findViewById(R.id.img_viewGroup);
        pageListener = new AdPageChangeListener();
        // Images are cached in memory and on disk, show placeholders while loading or on failure,
        // are stretched to fill the view, and are decoded as RGB_565 at 2 bytes per pixel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).showImageOnLoading(R.drawable.default_goods_loading)
                .showImageOnFail(R.drawable.default_goods_load_fail).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void initData() {
        super.initData();
        inflater = LayoutInflater.from(mContext);
        imageLoader = CustomerApplication.getInstance().getImgageLoad();
    }

    public void initEvents() {
        super.initEvents();
        viewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Copies the URLs into the fragment's own list and rebuilds every page; an empty list leaves
     * the current pager content as it was.
     */
    public void initIamges(ArrayList<String> imgs) {
        mImgs.clear();
        mImgs.addAll(imgs);
        initImgs();
    }

    private void initImgs() {
        if (mImgs != null && mImgs.size() > 0) {
            mViews = new LinkedList<>();
            View view;
            ImageView img;
            ViewGroup.LayoutParams lp;
            //先载入最后一张图片
            view = inflater.inflate(R.layout.include_image_detail, null);
            img = (ImageView) view.findViewById(R.id.imageView);
            img.setOnClickListener(this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            imageLoader.displayImage(mImgs.get(mImgs.size() - 1), img, options);
            mViews.add(view);
            // For n images the pages become [last, 1..n, first], n+2 in all; with 3 images,
            // positions 0..4 show images 3,1,2,3,1. The dot row is built only in this branch.
            if (mImgs.size() > 1) {
                for (String url : mImgs) {
                    view = inflater.inflate(R.layout.include_image_detail, null);
                    img = (ImageView) view.findViewById(R.id.imageView);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setOnClickListener(this);
                    view.setLayoutParams(lp);
                    imageLoader.displayImage(url, img, options);
                    mViews.add(view);
                }
                //最后加入单列表第一张图片
                view = inflater.inflate(R.layout.include_image_detail, null);
                img = (ImageView) view.findViewById(R.id.imageView);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setOnClickListener(this);
                view.setLayoutParams(lp);
                imageLoader.displayImage(mImgs.get(0), img, options);
                mViews.add(view);
                addBottomImg();
            }
            mAdapter = new AdPageAdapter(mViews);
            viewPager.setAdapter(mAdapter);
            // Item 1 is the first real image, so the copy of the last one sits off to the left.
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void handleSubMessage(Message msg) {
        super.handleSubMessage(msg);
        if (msg.what == UPDATE_IMG_POS) {
            if (isRun) {
                if (mAdapter != null) {
                    int count = mAdapter.getCount();
                    // Only a looped set, meaning two copies plus at least one real page,
                    // auto-advances.
                    if (count > 2) {
                        int index = viewPager.getCurrentItem();
                        // Cycles through real positions 1..count-2. With count 5 (3 images): 1→2,
                        // 2→3, 3→(3%3)+1=1; the last step animates back to position 1 rather than
                        // passing through the copy at 4.
                        index = (index % (count - 2)) + 1;
                        viewPager.setCurrentItem(index, true);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTask();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the ticks; onResume schedules a fresh Timer and task each time it runs.
        mTask.cancel();
    }

    private void startTask() {
        isRun = true;
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(UPDATE_IMG_POS);
            }
        };
        // First tick after 3 s, then every 3 s. The task only posts a message to mHandler instead
        // of touching the pager from the timer thread.
        mTimer.schedule(mTask, 3000, 3000);
    }

    private void addBottomImg() {
        group.removeAllViews();
        // One dot per real image, so dot i matches pager position i+1. Dot 0 starts focused
        // because the pager opens on position 1.
        dotViews = new ImageView[mImgs.size()];
        for (int i = 0; i < mImgs.size(); i++) {
            ImageView imageView = new ImageView(mActivity);
            // Sizes are raw pixels, not dp.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            imageView.setPadding(40, 0, 40, 0);
            dotViews[i] = imageView;
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.drawable.dot_focused);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.dot_nomal);
            }
            group.addView(dotViews[i]);
        }
    }

    private void updateBottomImg(int position) {
        for (int i = 0; i < dotViews.length; i++) {
            if (position != i) {
                dotViews[i].setBackgroundResource(R.drawable.dot_nomal);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.dot_focused);
            }
        }
    }

    class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging pauses auto-advance; returning to idle resumes it.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isRun = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                isRun = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With n=3, selecting copy 0 jumps to 3 and selecting copy 4 jumps to 1. The jump is
            // not animated, so the swap to the identical-looking page goes unseen.
            if (mViews.size() > 1) {
                if (position < 1) {
                    position = mImgs.size();
                    viewPager.setCurrentItem(position, false);
                } else if (position > mImgs.size()) {
                    position = 1;
                    viewPager.setCurrentItem(position, false);
                }
                // Converts pager position 1..n to dot index 0..n-1.
                updateBottomImg(position - 1);
            }
        }


    }

}
