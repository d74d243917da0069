/*
 * Lets the user pick one or more service communities in a city and hands them back to the calling
 * screen. initData reads the city, an optional community name and already opened IDs from the
 * Intent, starts a Baidu location request and runs a community lookup; the location callback runs
 * the same lookup again with the fixed coordinates. Each lookup replaces mList, feeds the adapter
 * and sets the shown flag on entries whose main ID matches a passed ID. Typing filters mList by
 * name or pinyin on a background task, item clicks toggle entries in mCheckedList, and the title
 * bar's right button returns that list as the result.
 */
package com.bratetra.community.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ChooseOpenXqAdapter;
import com.bratetra.community.handler.parser.CityListParser;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.XiaoQuVo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout, views and listeners are supplied through the BaseAbsActivity hooks getLayoutResID,
 * initView, initData and initEvent; the activity also acts as the exception listener for both
 * lookup parsers.
 */
public class ChoseOpenxqActivity extends BaseAbsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 标题栏 **/
    private TitleBar mTitleBar;
    private ImageView img_close;
    private EditText edit_xqname;
    private String cityName;// 城市名称
    private TextView tv_nowcity;// 定位所在城市
    private Dialog loadDlg;
    private ListView list_openxq;
    private ChooseOpenXqAdapter mAdapter;// 适配器
    /**
     * True from a SearchData task's onPreExecute until its onPostExecute; while it is set
     * handlerSearch starts nothing, so a change typed during a search is not searched until the
     * next change.
     */
    private boolean isSearch = false;
    /**
     * Full result of the latest community lookup and the source every search filters.
     */
    private List<XiaoQuVo> mList = new ArrayList<XiaoQuVo>();
    /**
     * Entries the user has checked, plus placeholder entries built from the passed IDs after a
     * city-and-name lookup; the right title button returns this list.
     */
    private List<XiaoQuVo> mCheckedList = new ArrayList<XiaoQuVo>();
    private String[] commt = null; // 添加切换开通小区 传过来的以开通小区ID-Main_ID
    private String communName ; // 添加切换开通小区 小区名称
    /**
     * Coordinates are passed to the lookups as strings and stay "0" until the first location
     * callback, so the lookup started from initData sends "0" and "0".
     */
    private String lat = "0";
    private String lng = "0";
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = null;
    private PreferencesUtil pref;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_opencom;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        list_openxq = (ListView) findViewById(R.id.list_openxq);
        img_close = (ImageView) findViewById(R.id.img_close);
        edit_xqname = (EditText) findViewById(R.id.edit_xqname);
        tv_nowcity = (TextView) findViewById(R.id.tv_nowcity);
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    @Override
    public void initData() {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.showRightBtn();
        mTitleBar.setTitle("选择服务小区");
        mTitleBar.setRightBtnText("确定");
        pref = new PreferencesUtil(ChoseOpenxqActivity.this);
        cityName = getIntent().getStringExtra("cityName");
        communName = getIntent().getStringExtra("communName");
        commt = getIntent().getStringArrayExtra("commtID");
        tv_nowcity.setText(cityName);
        mAdapter = new ChooseOpenXqAdapter(ChoseOpenxqActivity.this);

        list_openxq.setAdapter(mAdapter);
        // 启动定位
        // 定位初始化
        mLocationClient = new LocationClient(this);
        myListener = new MyLocationListener();
        // The listener is registered before start so the first fix reaches MyLocationListener,
        // which stores lat and lng, stops the client and runs the lookup again.
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mLocationClient.start();
        // An empty community name lists every community in the city; otherwise the lookup is
        // narrowed by name. This first lookup does not wait for a location fix.
        if(communName.equals("")){
            new getComInfoForCityAsy(cityName).execute();
        }else{
            new getComForCityAndComAsy(cityName, communName).execute();
        }
    }


    @Override
    public void initEvent() {
        super.initEvent();
        list_openxq.setOnItemClickListener(this);
        // 标题栏点击事件
        mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the screen stays open and only shows a toast; otherwise the
                // list travels under the key "CheckedList" and RESULT_OK is set before finish so
                // the caller receives it.
                if (mCheckedList.size() > 0) {
                    Intent mintent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast holds because mCheckedList is an ArrayList, which implements
                    // Serializable.
                    bundle.putSerializable("CheckedList", (Serializable) mCheckedList);// 携带数据
                    mintent.putExtras(bundle);
                    ChoseOpenxqActivity.this.setResult(RESULT_OK, mintent);
                    ChoseOpenxqActivity.this.finish();
                } else {
                    showToast("请选择服务小区");
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_xqname.setText("");
            }
        });
        edit_xqname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including clearing the box, runs a search; an empty query matches
                // every entry because any string contains "", which brings back all of mList.
                if(s.length()>0){
                    img_close.setVisibility(View.VISIBLE);
                    handlerSearch(s.toString());
                }else{
                    img_close.setVisibility(View.INVISIBLE);
                    handlerSearch("");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Filters mList off the main thread; the matches replace the adapter's list only when at least
     * one entry matches.
     */
    class SearchData extends AsyncTask<String, Void, List<XiaoQuVo>> {

        @Override
        protected void onPreExecute() {
            isSearch = true;
        }

        @SuppressLint("DefaultLocale") @Override
        protected List<XiaoQuVo> doInBackground(String... params) {//params数组只有一个
            String keyword = params[0];
            List<XiaoQuVo> tempList = new ArrayList<XiaoQuVo>();
            // An empty mList yields null, which onPostExecute ignores.
            if (mList != null && mList.size() > 0) {
                for (XiaoQuVo bean : mList) {
                    String pinyin = bean.getPinYin().toLowerCase();
                    // Names are matched case-sensitively and pinyin case-insensitively: for
                    // keyword "Jing" and pinyin "BeiJing", "beijing" contains "jing", so the entry
                    // is kept even if its name has no "Jing".
                    if (bean.getName().contains(keyword)
                            || pinyin.contains(keyword.toLowerCase())) {
                        tempList.add(bean);
                    }
                }
            } else {
                tempList = null;
            }
            return tempList;
        }

        @Override
        protected void onPostExecute(List<XiaoQuVo> result) {
            super.onPostExecute(result);
            isSearch = false;
            // With no match, or null from an empty mList, the list view keeps what it showed
            // before instead of going empty.
            if (result != null && result.size() > 0) {
                mAdapter.getList().clear();
                mAdapter.getList().addAll(result);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 搜索
     * @param query
     */
    protected void handlerSearch(String query) {
        // Requests that arrive while a search runs are dropped, not queued.
        if(!isSearch){
            new SearchData().execute(query);
        }
    }

    // 根据城市和小区名称请求小区信息
    class getComForCityAndComAsy extends AsyncTask<String, Void, List<XiaoQuVo>> {
        private String cityName;
        private String communName;
        getComForCityAndComAsy(String cityname,String communtname) {
            this.cityName = cityname;
            this.communName = communtname;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // initData and the location callback can both start a lookup, so a dialog still
            // showing is dismissed before loadDlg is replaced by a new one.
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            loadDlg = BuAlertDialog.builder(ChoseOpenxqActivity.this, "正在努力加载中");
            loadDlg.show();
        }

        @Override
        protected List<XiaoQuVo> doInBackground(String... params) {
            CityListParser parser = new CityListParser();
            // Parser errors go to mHandler and to this activity as exception listener; lat and lng
            // are read on the background thread, as they stand when the task runs.
            parser.setHandler(mHandler);
            parser.setExceptionListener(ChoseOpenxqActivity.this);
            return parser.getcomForCityandCom(cityName,communName,lat,lng);
        }

        @Override
        protected void onPostExecute(List<XiaoQuVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null && result.size() > 0) {
                // Results replace the contents of mList, so a later lookup does not repeat
                // entries. The adapter is then pointed at this shared list, so later changes to mList
                // show up in the list view.
                mList.clear();
                mList.addAll(result);
                mAdapter.setList(mList);
                mAdapter.notifyDataSetChanged();
                // When IDs were passed, getisShow first adds a placeholder per ID to mCheckedList;
                // then each mList entry whose main ID equals a passed ID, or contains the stored
                // "xqID" preference, is flagged as shown, the inner loop stopping at the first
                // match. Example: with commt {"12","30"} an entry with main ID "30" is flagged on
                // the second comparison.
                if (commt.length > 0) {
                    getisShow();
                    for (int i = 0; i < mList.size(); i++) {
                        XiaoQuVo  showBean = mList.get(i);
                        for (int j = 0; j < commt.length; j++) {
                            if (showBean.getMainID().equals(commt[j])|| showBean.getMainID().contains(pref.getString("xqID"))) {
                                mList.get(i).setShow(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    // 根据城市请求小区信息
    class getComInfoForCityAsy extends AsyncTask<String, Void, List<XiaoQuVo>> {
        private String cityName;
        getComInfoForCityAsy(String cityname) {
            this.cityName = cityname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            loadDlg = BuAlertDialog.builder(ChoseOpenxqActivity.this, "正在努力加载中");
            loadDlg.show();
        }

        @Override
        protected List<XiaoQuVo> doInBackground(String... params) {
            CityListParser parser = new CityListParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ChoseOpenxqActivity.this);
            return parser.getcomForCity(cityName,lat,lng);
        }

        @Override
        protected void onPostExecute(List<XiaoQuVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            if (result != null && result.size() > 0) {
                mList.clear();
                mList.addAll(result);
                mAdapter.setList(result);
                // Here matching entries get the shown flag cleared rather than set, using the same
                // ID and "xqID" tests as the city-and-name lookup; mList holds the same entry
                // objects as result, so the flags apply to what the adapter was given.
                if (commt.length > 0) {
                    for (int i = 0; i < commt.length; i++) {
                        for (int j = 0; j < mList.size(); j++) {
                            if (mList.get(j).getMainID().equals(commt[i]) || mList.get(j).getMainID().contains(pref.getString("xqID"))) {
                                mList.get(j).setShow(false);
                            }
                        }
                    }
                }
            }
        }
    }

    // 新添加小区id-复选框选中
    private void getisShow() {
        // Each placeholder carries only a main ID and a shown flag; the contains check relies on
        // XiaoQuVo.equals to skip IDs already present.
        if (commt.length > 0) {
            for (int i = 0; i < commt.length; i++) {
                XiaoQuVo showBean = new XiaoQuVo();
                showBean.setMainID(commt[i]);
                showBean.setShow(true);
                if (!mCheckedList.contains(showBean)) {
                    mCheckedList.add(showBean);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getItemAtPosition reads from the adapter, so after a search the position refers to the
        // filtered list. The shown flag and membership in mCheckedList are toggled together to
        // stay in step, and the contains checks keep duplicates out.
        XiaoQuVo beanQuVo = (XiaoQuVo) list_openxq.getItemAtPosition(position);
        if (beanQuVo.isShow()) {
            beanQuVo.setShow(false);
            if (mCheckedList.contains(beanQuVo)) {
                mCheckedList.remove(beanQuVo);
            }
        } else {
            beanQuVo.setShow(true);
            if (!mCheckedList.contains(beanQuVo)) {
                mCheckedList.add(beanQuVo);
            }
        }
        mAdapter.notifyDataSetChanged();
    }



    /**
     * Receives Baidu location fixes; only the first matters, since handling it stops the client.
     */
    class MyLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
            try{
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
                // Coordinates are stored as strings for the lookups, for example a latitude of
                // 39.9 becomes "39.9".
                lat = location.getLatitude()+"";
                lng = location.getLongitude()+"";
                // Stopping here turns the periodic request set in initLocation into a single fix
                // followed by the repeat lookup.
                mLocationClient.stop();
                Log.i("BaiduLocationApiDem", sb.toString());
            } finally{
                // The lookup runs in finally, so it starts even if building the log text throws.
                // It runs once here and once from initData; each lookup replaces the contents of
                // mList.
                if(communName.equals("")){
                    new getComInfoForCityAsy(cityName).execute();
                }else{
                    new getComForCityAndComAsy(cityName, communName).execute();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the client in case no fix ever arrived, so it does not keep requesting locations
        // after the activity is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    // 设置百度定位参数
    private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系
        // MyLocationListener stops the client on its first callback, so this period only matters
        // until a fix arrives.
        int span=1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        mLocationClient.setLocOption(option);
    }
}
