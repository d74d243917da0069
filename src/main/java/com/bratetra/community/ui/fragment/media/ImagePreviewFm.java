/*
 * Shows a list of image URLs as a swipeable, auto-advancing carousel with one dot per image. For
 * more than one image, the pager holds a copy of the last image first and a copy of the first
 * image last. Swiping past either end lands on a copy, which onPageSelected swaps for the real
 * page without animation. While the fragment is resumed, a Timer posts UPDATE_IMG_POS every three
 * seconds, and handleSubMessage moves to the next page unless a drag has cleared isRun. Tapping
 * any image toggles the title bar.
 */
package com.bratetra.community.ui.fragment.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.AdPageAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 大图预览图片
 */
public class ImagePreviewFm extends BaseAbsFragment {

	private TitleBar mTitleBar;
	private ViewPager viewPager;
	/**
	 * Holds the pager pages in order: for n images with n above one there are n + 2 views, so URLs
	 * A, B, C give pages C, A, B, C, A.
	 */
	private LinkedList<View> mViews = null;
	private ArrayList<String> mImgs = new ArrayList<String>();
	private AdPageAdapter mAdapter;
	private LayoutInflater inflater;
	public static final String TAG = "ImagePreviewFm";
	public static final String EXTRA_URLS = "urls";
	private ImageLoader imageLoader = null;
	private AdPageChangeListener pageListener = null;
	private ViewGroup group;
	private ImageView dotViews[];
	
	/*图片自动播放*/
	boolean isRun;
	Timer mTimer;
	TimerTask mTask;
	private static final int UPDATE_IMG_POS = 1122;
	private DisplayImageOptions options;

	public static Fragment newInstance(ArrayList<String> urls) {

		ImagePreviewFm f = new ImagePreviewFm();
		Bundle b = new Bundle();
		b.putStringArrayList(EXTRA_URLS, urls);
		f.setArguments(b);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_image_priview_pager;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		
		group = (ViewGroup) view.findViewById(R.id.viewGroup);
		pageListener = new AdPageChangeListener();
		
		options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}

	@Override
	public void initData() {
		super.initData();
		// A null or empty list leaves the pager without an adapter.
		mImgs = getArguments().getStringArrayList(EXTRA_URLS);
		inflater = LayoutInflater.from(mContext);

		mTitleBar.setTitle("预览照片");
		mTitleBar.setVisibility(View.INVISIBLE);
		mTitleBar.showBack();
		
		
		imageLoader = CustomerApplication.getInstance().getImgageLoad();
		initImgs();

	}

	@Override
	public void initEvents() {
		super.initEvents();
		viewPager.setOnPageChangeListener(pageListener);
	}

	private void initImgs() {
		if (mImgs != null && mImgs.size() > 0) {
			mViews = new LinkedList<View>();
			// The leading page shows the last image, and with only one image it is the only page.
			View view = inflater.inflate(R.layout.include_image_detail, null);
			ImageView img = (ImageView) view.findViewById(R.id.imageView);
			img.setOnClickListener(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			imageLoader.displayImage(mImgs.get(mImgs.size() - 1), img, options);

			mViews.add(view);
			
			if (mImgs.size() > 1) {
				// 图片集合
				for (String url : mImgs) {
					view = inflater.inflate(R.layout.include_image_detail, null);
					img = (ImageView) view.findViewById(R.id.imageView);
					img.setOnClickListener(this);
					view.setLayoutParams(lp);
					imageLoader.displayImage(url, img, options);

					mViews.add(view);
				}
				// This trailing page is a copy of the first image; dots are added only in this
				// multi-image case.
				view = inflater.inflate(R.layout.include_image_detail, null);
				img = (ImageView) view.findViewById(R.id.imageView);
				img.setOnClickListener(this);
				view.setLayoutParams(lp);
				imageLoader.displayImage(mImgs.get(0), img, options);
				mViews.add(view);
				addBottomImg();
			
			

			}
			
			mAdapter = new AdPageAdapter(mViews);
			viewPager.setAdapter(mAdapter);
			// When the padding pages exist, index 1 is the first real image.
			viewPager.setCurrentItem(1);
			
			
		}
	}
	
	@Override
	public void handleSubMessage(Message msg) {
		super.handleSubMessage(msg);
		if (msg.what == UPDATE_IMG_POS && isRun) {
			// 设置位置
			if (mAdapter != null) {
				int count = mAdapter.getCount();
				if (count > 2) {
					int index = viewPager.getCurrentItem();

					// Steps through the real pages 1 to count-2 and wraps back to 1 after the last
					// one. With count 5 (three images), 1 goes to 2 and 2 goes to 3, while 3 gives
					// 3 % 3 + 1 = 1 and scrolls back to the first image. A single image gives
					// count 1, so nothing moves.
					index = (index % (count - 2)) + 1;
					viewPager.setCurrentItem(index, true);

				}
			}

		}
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		/*切换标题和隐藏标题*/
		
		int vis = mTitleBar.getVisibility();
		
		// Every image view is registered with this fragment, so a tap on any page flips the title
		// bar between hidden and shown.
		if(vis == View.INVISIBLE){
			
			mTitleBar.setVisibility(View.VISIBLE);
		}else{
			
			mTitleBar.setVisibility(View.INVISIBLE);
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
		mTask.cancel();
	}
	
	private void startTask() {

		isRun = true;
		// Cancelling the previous Timer keeps repeated resumes from stacking several sources of
		// ticks.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTask = new TimerTask() {

			@Override
			public void run() {

				// Runs on the timer's thread, so it only posts a message and does not touch the
				// pager itself.
				mHandler.sendEmptyMessage(UPDATE_IMG_POS);
			}
		};

		// The first tick comes after 3000 ms, then one every 3000 ms.
		mTimer.schedule(mTask, 3000, 3000);

	}

	class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is dragging and 0 is idle, so a user drag pauses auto-advance until the
			// pager comes to rest. State 2, settling, leaves isRun unchanged.
			if (state == 1) {

				isRun = false;
			} else if (state == 0) {

				isRun = true;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			if(mViews.size() > 1){
				
				// Position 0 is the copy of the last image and size + 1 is the copy of the first;
				// each is swapped for its real page, so with three images 0 becomes 3 and 4
				// becomes 1. The dot index is the real page minus one.
				if (position < 1) {
					position = mImgs.size();
					viewPager.setCurrentItem(position, false);

				} else if (position > mImgs.size()) {
					position = 1;
					viewPager.setCurrentItem(position, false);

				}
				
				/*更新下面小圆点的图片*/
				updateBottomImg(position - 1);
			}
			
			
		}
	}
	
	/* 添加小圆点图片 */
	private void addBottomImg() {
		// Adds one dot per image, each 20 by 20 pixels with 40 pixels of padding on each side; the
		// first starts focused to match starting page 1.
		dotViews = new ImageView[mImgs.size()];
		for (int i = 0; i < mImgs.size(); i++) {

			ImageView imageView = new ImageView(mActivity);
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
	
	/* 更新小圆点的图片 */

	private void updateBottomImg(int position) {

		// Only the dot at position is focused and all others are reset, so this works whatever the
		// previous state was.
		for (int i = 0; i < dotViews.length; i++) {
			if (position != i) {
				dotViews[i].setBackgroundResource(R.drawable.dot_nomal);

			} else {

				dotViews[i].setBackgroundResource(R.drawable.dot_focused);
			}
		}
	}

}
