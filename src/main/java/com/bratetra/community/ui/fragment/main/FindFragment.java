/*
 * Lists stores near the user in a pull-to-refresh list, filtered by store type and sort order, and
 * opens store or shop-setup screens from it. initData configures and starts a Baidu location
 * client; the first fix stores lat and lng, stops the client and fires the first StoreListAsync,
 * which passes coordinates, type, sort, page and residence to StoreParser off the main thread and
 * hands the page to getStoreData. The type and sort dialogs, a RESULT_OK return from search,
 * re-showing the tab and pull-to-refresh all set curPage to 1 before loading, so the list is
 * replaced. Loading more keeps curPage, which getStoreData advances after each full page. The
 * shared fields lat, lng, storeTypeId, storeSortId and curPage are the whole query state, read by
 * every StoreListAsync when it runs.
 */
package com.bratetra.community.ui.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bratetra.community.R;
import com.bratetra.community.Utils.DataUitls;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.DropListAdapter2;
import com.bratetra.community.adapter.shop.ShopTypeAdapter;
import com.bratetra.community.adapter.shop.ShopsFmAdapter;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.ui.widgets.XListView;
import com.bratetra.community.ui.widgets.XListView.IXListViewListener;
import com.bratetra.community.vo.IsCheckStoreVo;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.ShopBaseInfoVo;
import com.bratetra.community.vo.StoreBean;
import com.bratetra.community.vo.StoretypeVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description:发现
 */
public class FindFragment extends BaseAbsListFm implements OnClickListener,
        OnItemClickListener, IXListViewListener {
    public final static String TAG = "ShopGoodsDetailFm";
    public final static String EXTRA_BEAN = "bean";
    /**
     * Pull-to-refresh list whose listener is this fragment, so onRefresh and onLoadMore below are
     * its callbacks.
     */
    private XListView mListView;
    private PreferencesUtil pref = null;
    /**
     * Coordinates sent with each store query; they stay "0" until the first location fix arrives
     * in MyLocationListener.
     */
    private String lat = "0";
    private String lng = "0";
    /**
     * Type filter; "All" matches the id of the entry LoadDataAsync puts at the top of the type
     * list, so picking that entry restores this default.
     */
    private String storeTypeId = "All";
    private String storeSortId = "0";
    private String residence;
    private ImageView img_setupshop;
    private TextView tv_spinner1, tv_spinner2;
    private Button btn_search;
    private ShopsFmAdapter mAdapter;
    private ShopTypeAdapter mDilogAdapter;
    /**
     * One-based page that the next StoreListAsync asks for; every reload sets it to 1 and
     * getStoreData increments it after a full page.
     */
    private int curPage = 1;
    private StoreBean storeBean;
    /**
     * Request code for the search screen; onActivityResult reloads only when the result carries
     * this code with RESULT_OK.
     */
    public static final int REQUEST_CODE_KAIDINA = 1222;
    private Dialog dialog;
    private ShopBaseInfoVo shopInfoVo;
    private StoretypeVo storetypeVo;
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = null;
    private IsCheckStoreVo isStoreVo = new IsCheckStoreVo();
    private String isStore = null;
    private List<StoreBean> storeList = new ArrayList<StoreBean>();
    /**
     * Loading dialog shared by both server tasks: StoreListAsync creates it only when asked to,
     * and either task dismisses it if it is still showing.
     */
    private Dialog loadDlg;
    private KeyAndValue bean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        img_setupshop = (ImageView) v.findViewById(R.id.img_setupshop);
        mListView = (XListView) v.findViewById(R.id.listview);
        mListView.setDividerHeight(0);
        // 设置支持上拉下拉更新功能
        mListView.setPullLoadEnable(true);
        // 设置监听器
        mListView.setXListViewListener(this);
        // The pull header shows the time of the last update, formatted by getCurrentTime.
        mListView.setRefreshTime(getCurrentTime());
        tv_spinner1 = (TextView) v.findViewById(R.id.tv_spinner1);
        tv_spinner2 = (TextView) v.findViewById(R.id.tv_spinner2);
        btn_search = (Button) v.findViewById(R.id.btn_search);
    }

    @Override
    public void initData() {
        super.initData();
        pref = new PreferencesUtil(mActivity);
        mAdapter = new ShopsFmAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Residence id read from preferences and sent with every store query.
        residence = pref.getString("xqID");
        // The listener must be registered and the options set before start(); nothing is loaded
        // here, because the first store request waits for the location callback.
        mLocationClient = new LocationClient(mContext);     //声明LocationClient类
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        mLocationClient.start();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Keeps mAdapter pointing at the adapter it returns, so getStoreData and updateUI work on
        // that same instance.
        mAdapter = new ShopsFmAdapter(mActivity);
        return mAdapter;
    }

    @Override
    public void loadMore() {
        // Footer shows the loading state, then the page held in curPage is fetched without the
        // loading dialog.
        mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
        new StoreListAsync(false, false).execute();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        img_setupshop.setOnClickListener(this);
        tv_spinner1.setOnClickListener(this);
        tv_spinner2.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    public void updateUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is read through the list view itself rather than by indexing the adapter
        // with position.
        StoreBean storeBean = (StoreBean) mListView.getItemAtPosition(position);
        String onorder = storeBean.getOnlineOrder();
        Intent intent = new Intent(mActivity, CommonsActivity.class);
        Bundle bundle = new Bundle();
        // Stores that take online orders open the goods screen; all others open the plain shop
        // detail screen, and both get the store id and name as title.
        if (onorder.equals("true")) {
            bundle.putString("tag", "ShopGoodsDetailFm");
            bundle.putString("title", storeBean.getName());
            bundle.putString("storeId", storeBean.getMainId());
            bundle.putString("type", "type_normal");
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            bundle.putString("tag", "ShopDetailFm");
            bundle.putString("storeId", storeBean.getMainId());
            bundle.putString("title", storeBean.getName());
            bundle.putString("type", "type_normal");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                Intent intent = new Intent(getActivity(), CommonsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "StoreSearchFm");
                intent.putExtras(bundle);
                // Started for a result so that returning with RESULT_OK reloads the list in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_KAIDINA);
                break;
            case R.id.img_setupshop:
                // Without a stored token the user only sees a prompt to log in; otherwise the
                // server decides which shop-setup screen opens.
                if (pref.getString("token") == null) {
                    showToast("亲，请先登录");
                } else {
                    new IsCheckStore().execute();
                }

                break;
            case R.id.tv_spinner1:
                show();
                break;
            case R.id.tv_spinner2:
                showSortDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Builds the bottom type picker; the dialog is shown before LoadDataAsync starts, so that
     * task's onPreExecute finds it showing and turns its progress bar on.
     */
    private void show() {
        dialog = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
        dialog.setContentView(R.layout.list_show);
        final ListView list_type = (ListView) dialog.findViewById(R.id.list_type);
        mDilogAdapter = new ShopTypeAdapter(mActivity);
        list_type.setAdapter(mDilogAdapter);
        list_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a type updates the label and filter, closes the dialog held in the
                // shared field, and reloads from page 1 without the loading dialog.
                StoretypeVo bean = (StoretypeVo) list_type.getItemAtPosition(position);
                tv_spinner1.setText(bean.getNameInfo());
                storeTypeId = bean.getMainID();
                dialog.cancel();
                curPage = 1;
                new StoreListAsync(true, false).execute();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Height is given in pixels; the width fills the screen and the dialog sits at the bottom.
        p.height = 500;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        new LoadDataAsync().execute();
    }

    private void showSortDialog() {
        dialog = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
        dialog.setContentView(R.layout.list_show);
        // The sort options come from local data, so unlike the type picker there is nothing to
        // wait for and the progress bar is hidden at once.
        dialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        final ListView list_type = (ListView) dialog.findViewById(R.id.list_type);
        final DropListAdapter2 dropAdapter = new DropListAdapter2(mActivity);
        list_type.setAdapter(dropAdapter);
        dropAdapter.setList(DataUitls.getSortList());
        list_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen option's value becomes the label and its key becomes storeSortId for
                // the reload from page 1.
                bean = (KeyAndValue) list_type.getItemAtPosition(position);
                tv_spinner2.setText(bean.getValue());
                storeSortId = bean.getKey();
                dialog.cancel();
                curPage = 1;
                new StoreListAsync(true, false).execute();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = 500;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning with RESULT_OK from the search screen reloads the list with the current
        // filters from the first page.
        if ((requestCode == REQUEST_CODE_KAIDINA) && (resultCode == Activity.RESULT_OK)) {
            curPage = 1;
            new StoreListAsync(true, false).execute();
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);  //设置定位模式：高精度
        option.setCoorType("gcj02");        //设置返回的定位结果坐标系
        // Interval in milliseconds between location requests; the listener stops the client after
        // the first fix, so later requests are cut off.
        int span = 1000;
        option.setScanSpan(span);         //设置发起定位请求的间隔
        option.setOpenGps(true);            //设置使用gps
        option.setLocationNotify(true);    //设置当gps有效时输出GPS结果
        option.setIsNeedAddress(true);     //设置需要位置描述
        mLocationClient.setLocOption(option);
    }

    /**
     * Adds one page of results to the list. On page 1 the adapter is cleared first, so a reload
     * replaces the rows, while later pages are appended and a full page advances curPage. An empty
     * result hides the footer if nothing is listed, otherwise marks it as finished.
     */
    private void getStoreData(List<StoreBean> result) {
        if (result.size() > 0) {
            if (curPage == 1) {
                mAdapter.clearAll();
            }
            // Worked example: 20 rows on page 1 set curPage to 2 and leave the footer offering
            // more; 7 rows keep curPage at 1 and mark the footer finished.
            if (result.size() < 20) {
                mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
            } else {
                curPage++;
                mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
            }
            mAdapter.addList(result);
        } else {
            // An empty page with no rows shown hides the footer entirely rather than showing it as
            // finished.
            if (mAdapter.getList().size() == 0) {
                mLoadMore.setVisibility(View.GONE);
            } else {
                mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the tab is shown again, the list reloads from the first page, with the loading
            // dialog only when it was on page 1.
            if (curPage == 1) {
                // Both branches load page 1 with no loading dialog; the else branch first resets
                // curPage from a later page.
                new StoreListAsync(true, false).execute();
            } else {
                curPage = 1;
                new StoreListAsync(false, false).execute();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs two seconds after the pull; curPage is reset only inside the delayed
        // runnable, so a load started in between still uses the old page.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curPage = 1;
                new StoreListAsync(false, false).execute();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getStoreData advances curPage after a full page, so the query asks for the
                // following page.
                new StoreListAsync(false, false).execute();
            }
        }, 2000);
    }

    @SuppressLint("WrongConstant")
    public static String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH)
                + " " + cal.get(Calendar.HOUR_OF_DAY)
                + ":" + cal.get(Calendar.MINUTE);
    }

    /**
     * Does nothing with messages; it is used only to post the delayed runnables of onRefresh and
     * onLoadMore, which run on the looper of the thread that created it.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Closes the pull header and footer and stamps the refresh time; StoreListAsync calls it after
     * every request, even when the result is null.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getCurrentTime());
    }

    /**
     * Fetches one page of stores for the current filters and page; of the two constructor flags,
     * only the second, stored in isAdd, decides whether the loading dialog appears, and only the
     * location callback passes true.
     */
    class StoreListAsync extends AsyncTask<String, Void, List<StoreBean>> {
        private boolean isShow = false;
        private boolean isAdd = false;

        public StoreListAsync(boolean isShow, boolean falg) {
            this.isShow = isShow;
            this.isAdd = falg;
        }

        @Override
        protected void onPreExecute() {
            if (isAdd) {
                loadDlg = BuAlertDialog.builder(getActivity(), "努力加载中");
                loadDlg.show();
            }
        }

        @Override
        protected List<StoreBean> doInBackground(String... params) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(FindFragment.this);
            // Reads the shared fields when the background thread runs, not when the task was
            // created, so a filter changed in between is already applied.
            return parser.getStorelist(lat, lng, storeTypeId, storeSortId, curPage, residence);
        }

        @Override
        protected void onPostExecute(List<StoreBean> result) {
            super.onPostExecute(result);
            // Dismissed before the result is checked, so a failed request still closes the dialog.
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            onLoad();
            if (result != null) {
                getStoreData(result);
                // storeList holds the last page received. A null result leaves both the list
                // and storeList untouched.
                storeList = result;
            }
        }

    }

    /**
     * Asks the server whether the user should see the shop agreement or the shop information form
     * before setting up a shop.
     */
    class IsCheckStore extends AsyncTask<String, Void, IsCheckStoreVo> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected IsCheckStoreVo doInBackground(String... params) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(FindFragment.this);
            return parser.getIsCheckStore();
        }

        @Override
        protected void onPostExecute(IsCheckStoreVo result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null) {
                // Only the exact string "true" opens the agreement screen; any other value opens
                // the base info form in "kaidian" mode.
                isStore = result.getIsShow();
                if (result.getIsShow().equals("true")) {
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "ShopProtocalFm");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "ShopBaseInfoFm");
                    bundle.putString("type", "kaidian");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

    }


    /**
     * Handles the location fix: keeps its coordinates, stops further updates and starts the first
     * list load.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nerror code : ");
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                // Coordinates are stored as strings because StoreParser.getStorelist takes them in
                // that form.
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
                // Stopping here means only the first fix is used for the whole life of the
                // fragment.
                mLocationClient.stop();
                Log.i("BaiduLocationApiDem", sb.toString());
            } finally {
                // Placed in finally so the first list load, with the loading dialog, starts even
                // if reading the location throws.
                new StoreListAsync(true, true).execute();
            }
        }
    }

    /**
     * Loads the store types for the type picker and fills its adapter once they arrive.
     */
    class LoadDataAsync extends AsyncTask<Void, Void, List<StoretypeVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is touched only while the picker is still open, so closing it early
            // does not break the task.
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<StoretypeVo> doInBackground(Void... params) {
            StoreParser parser = new StoreParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(FindFragment.this);
            return parser.getStoreType();
        }

        @Override
        protected void onPostExecute(List<StoretypeVo> result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            }
            if (result != null) {
                // A synthetic "All" entry with id "All" is put first, so the picker can clear the
                // type filter; a null result leaves the list empty and shows a load-failure toast.
                storetypeVo = new StoretypeVo();
                storetypeVo.setNameInfo("全部");
                storetypeVo.setMainID("All");
                result.add(0, storetypeVo);
                mDilogAdapter.setList(result);
            } else {
                showToast("数据加载失败");
            }
        }
    }

}
