/*
 * Loads a list of homes in the background for the "id" passed in the launching Intent, then shows
 * the first home's name, service list and banner images. A popup list of the same homes lets the
 * user pick another one, and the service list and banner are rebuilt the same way. A single-thread
 * scheduler runs from onStart to onStop and advances currentItem every 4 seconds. It posts a
 * message so the ViewPager moves on the main thread, and the page listener writes manual swipes
 * back into currentItem. imageViews is shared by both loading paths, the pager adapter and the
 * scroll task.
 */
package com.bratetra.community.ui.activity.family;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.FamilyAdapter;
import com.bratetra.community.adapter.PopFamilyAdpter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.MovieParser;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.vo.FamilyServiceVo;
import com.bratetra.community.vo.FamilyVo;
import com.bratetra.community.vo.O2OHomeImageVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FamilyActivity extends BaseAbsActivity implements View.OnClickListener {
    private ViewPager viewpager;

    private ListView listview;
    private ImageLoader imageLoader = null;
    /**
     * Stays null until the first load. After that it is cleared and refilled in place, so the
     * pager adapter and the scroll task always see the current home's images.
     */
    private List<ImageView> imageViews; // 滑动的图片集合
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the banner page to show. The scroll task thread writes it, and so does the page
     * listener on the main thread.
     */
    private int currentItem = 0;
    private FamilyAdapter familyAdapter;
    private LinearLayout back, order;
    private String id;
    /**
     * The popup adapter is given this same list object, so it is filled in place with clear and
     * addAll rather than replaced.
     */
    private List<FamilyVo> list;
    private PopupWindow mPopupWindow;
    private LinearLayout popLl;
    private TextView nameTv;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_family;
    }

    @Override
    public void initView() {
        super.initView();
        imageLoader = CustomerApplication.getInstance().getImgageLoad();

        listview = (ListView) findViewById(R.id.listview);
        popLl = (LinearLayout) findViewById(R.id.pop_ll);
        nameTv = (TextView) findViewById(R.id.name_tv);
        back = (LinearLayout) findViewById(R.id.back);
        order = (LinearLayout) findViewById(R.id.order);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        order.setOnClickListener(this);
        back.setOnClickListener(this);
        popLl.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the list adapter's items are FamilyServiceVo objects, which are
                // passed to the detail screen under the key "familyServiceVo".
                FamilyServiceVo familyServiceVo = (FamilyServiceVo) parent.getItemAtPosition(position);
                Intent intent = new Intent(FamilyActivity.this, FamilyDetailActivity.class);
                intent.putExtra("familyServiceVo", familyServiceVo);
                startActivity(intent);
            }
        });
        viewpager.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public void initData() {
        super.initData();
        // Read before the task starts, because doInBackground reads this field.
        id = getIntent().getStringExtra("id");
        // Created here so that onPostExecute and the popup always have a list to fill or read,
        // even if loading fails.
        list = new ArrayList<>();
        new FamilyAsy().execute();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.order:
                Intent intent = new Intent(this, FamilyOrderActivity.class);

                startActivity(intent);
                break;
            case R.id.pop_ll:
                pop();
                break;
        }

    }

    private void pop() {

        View contentView = getPopupWindowContentView();
        // Builds a new focusable popup on every tap, with width -1 (match parent) and height -2
        // (wrap content).
        mPopupWindow = new PopupWindow(contentView,
                -1, -2, true);
        // Measuring with 0 specs gives the content's natural width. xoff then centres it under
        // popLl; for example, a popLl 600 wide and content 400 wide give an xoff of 100.
        contentView.measure(0, 0);
        int xoff = popLl.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        mPopupWindow.showAsDropDown(popLl, xoff, 0);

    }

    private View getPopupWindowContentView() {
        int layoutId = R.layout.pop_item;
        View contentView = LayoutInflater.from(this).inflate(layoutId, null);
        ListView liview = (ListView) contentView.findViewById(R.id.listview);
        liview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes list directly, so popup rows must map one to one
                // onto list entries.
                nameTv.setText(list.get(position).getHomeName());
                List<FamilyServiceVo> temp = list.get(position).getFamilyServiceVoList();
                listRefresh(temp);
                //滚动图片
                List<O2OHomeImageVo> advListVos = list.get(position).getO2OHomeImageList();
                if (imageViews == null) {
                    imageViews = new ArrayList<ImageView>();
                } else {
                    imageViews.clear();
                }

                // The default banner is set only for a non-null empty list; a null list leaves the
                // background unchanged.
                if (advListVos != null && advListVos.size() == 0) {
                    viewpager.setBackgroundDrawable(getResources().getDrawable(R.drawable.bannar_default));
                }
                for (int i = 0; advListVos != null && i < advListVos.size(); i++) {
                    final ImageView iview = new ImageView(FamilyActivity.this);

                    imageLoader.displayImage(advListVos.get(i).getImageUrl(), iview);
                    iview.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageViews.add(iview);
                }
                // A new adapter makes the pager read the new imageViews size. advListVos is kept
                // for the per-image click handler.
                viewpager.setAdapter(new MyAdapter(advListVos));
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        PopFamilyAdpter popFamilyAdpter = new PopFamilyAdpter(this, list);
        liview.setAdapter(popFamilyAdpter);
        return contentView;
    }

    class FamilyAsy extends AsyncTask<String, Void, List<FamilyVo>> {
        @Override
        protected List<FamilyVo> doInBackground(String... strings) {
            MovieParser parser = new MovieParser();
            return parser.family(id);
        }

        @Override
        protected void onPostExecute(List<FamilyVo> familyVos) {
            super.onPostExecute(familyVos);
            // A null or empty result leaves the screen as it was.
            if (familyVos != null && !familyVos.isEmpty()) {
                // Clearing and adding keeps the same list instance that the popup adapter was
                // built on.
                list.clear();
                list.addAll(familyVos);
                nameTv.setText(list.get(0).getHomeName());
                listRefresh(list.get(0).getFamilyServiceVoList());


                //滚动图片
                List<O2OHomeImageVo> advListVos = list.get(0).getO2OHomeImageList();

                if (imageViews == null) {
                    imageViews = new ArrayList<ImageView>();
                } else {
                    imageViews.clear();
                }

                if (advListVos != null && advListVos.size() == 0) {
                    viewpager.setBackgroundDrawable(getResources().getDrawable(R.drawable.bannar_default));
                }

                // Each image URL gets its own ImageView, which the loader fills asynchronously.
                // The pager pages are these views, in the same order as advListVos.
                for (int i = 0; advListVos != null && i < advListVos.size(); i++) {
                    final ImageView iview = new ImageView(FamilyActivity.this);

                    imageLoader.displayImage(advListVos.get(i).getImageUrl(), iview);
                    iview.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageViews.add(iview);
                }

                viewpager.setAdapter(new MyAdapter(advListVos));

            }
        }
    }

    private void listRefresh(List<FamilyServiceVo> lists) {

        // A new adapter is built for every refresh instead of updating the old one's data.
        familyAdapter = null;
        familyAdapter = new FamilyAdapter(this, lists);
        listview.setAdapter(familyAdapter);
    }

    @Override
    public void onStart() {
        // A new executor is made on each start because onStop shuts down the previous one, and a
        // shut-down executor cannot take new tasks. The first tick comes after 2 seconds, then one
        // every 4 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2,
                4, TimeUnit.SECONDS);
        super.onStart();
    }

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    viewpager.setCurrentItem(currentItem);
                    break;
            }
        }

        ;
    };

    //执行轮播图切换任务
    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (viewpager) {
                // 图片还未加载时跳过，避免异常终止定时任务
                if (imageViews == null || imageViews.isEmpty()) {
                    return;
                }
                // Wraps back to the first page. For example, with 3 images and currentItem 2, the
                // next value is (2+1)%3 = 0.
                currentItem = (currentItem + 1) % imageViews.size();
                // The task only posts a message, because the ViewPager must not be changed from
                // the scheduler thread.
                handler.obtainMessage(100).sendToTarget();
            }
        }

    }

    @Override
    public void onStop() {
        // Stops further ticks, but a message already posted may still move the pager once.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * The page count comes from the shared imageViews, not from advListVos. When advListVos is
     * null, imageViews has just been cleared, so the count is 0.
     */
    private class MyAdapter extends android.support.v4.view.PagerAdapter {
        private List<O2OHomeImageVo> advListVos;

        public MyAdapter(List<O2OHomeImageVo> advListVos) {
            this.advListVos = advListVos;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击图片执行的操作
                    O2OHomeImageVo vo = advListVos.get(position);
                }
            });
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int pos) {
            // Syncs currentItem with manual swipes, so the next automatic step continues from the
            // page being shown.
            currentItem = pos;
        }
    }
}
