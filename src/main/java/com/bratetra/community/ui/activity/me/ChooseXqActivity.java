/*
 * Lets the user pick one community from a list loaded for the city named in the "cityName" extra,
 * and saves that choice. initData starts a Baidu location client. Its first report stores lat and
 * lng, stops the client and starts one of two loading tasks, chosen by whether the "type" extra is
 * "house"; the task fills the adapter and the mList master copy. Typing in the search box filters
 * mList on a background task, and tapping a row records comname and comId. The next button saves
 * both to preferences, then opens MainActivity or CommonsActivity, or first sends the choice to
 * the server.
 */
package com.bratetra.community.ui.activity.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ChooseXqAdapter;
import com.bratetra.community.handler.parser.CityListParser;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.ui.activity.ApplyAddCommActivity;
import com.bratetra.community.ui.activity.BaseAbsActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.vo.XiaoQuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区
 */
public class ChooseXqActivity extends BaseAbsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout rlayout_xqback, rlayout_sure;
    private ListView list_xqname;
    private EditText edit_serch_xq;
    private ChooseXqAdapter chooseXqAdapter;
    private TextView tv_addxq_sure, tv_noxq, tv_null, tv_shq_comname;
    private RelativeLayout relayout_applycom;
    private PreferencesUtil pref;
    private Dialog loadDlg;
    /**
     * True while a SearchData task runs. handlerSearch drops any keyword typed meanwhile, so the
     * shown list can reflect an earlier keyword than the one the box now holds.
     */
    private boolean isSearch = false;
    private ImageView img_closes;
    /**
     * Master copy of every entry the loading tasks returned. Searches filter this list and never
     * the adapter's, because a search overwrites the adapter's contents.
     */
    private List<XiaoQuVo> mList = new ArrayList<XiaoQuVo>();
    /**
     * Both stay null until a row is tapped; the next button treats an empty comname as no choice
     * made.
     */
    private String comId,comname;
    /**
     * Set by the first location callback to the received latitude and longitude as strings,
     * before the list is requested with them.
     */
    private String lat = "0", lng = "0";
    private LocationClient mLocationClient = null;
    private BDLocationListener myListener = null;
    /**
     * Taken from the "type" extra. Only the exact value "house" picks the extended list request
     * and the CommonsActivity path; null or any other value takes the other path.
     */
    String type=null;
    String cityname;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_choosexq;
    }

    @Override
    public void initView() {
        rlayout_xqback = (RelativeLayout) findViewById(R.id.rlayout_xqback);//返回
        rlayout_sure = (RelativeLayout) findViewById(R.id.rlayout_sure);//下一步
        list_xqname = (ListView) findViewById(R.id.list_xqname);//小区列表
        edit_serch_xq = (EditText) findViewById(R.id.edit_serch_xq);//搜索小区
        edit_serch_xq.clearFocus();
        img_closes = (ImageView) findViewById(R.id.img_closes);
        relayout_applycom = (RelativeLayout) findViewById(R.id.relayout_applycom);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_shq_comname = (TextView) findViewById(R.id.tv_shq_comname);
    }

    @Override
    public void initData() {
        pref = new PreferencesUtil(this);
        // Passed unchanged to whichever loading task the location listener starts.
        cityname = getIntent().getStringExtra("cityName");
        type=getIntent().getStringExtra("type");
        chooseXqAdapter = new ChooseXqAdapter(this);
        list_xqname.setAdapter(chooseXqAdapter);
        //小区的经纬度
        mLocationClient = new LocationClient(this);
        myListener = new MyLocationListener();
        // The listener is registered before start so that the first report reaches it; lat and lng
        // keep "0" until then.
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        // The list is requested once the first location report gives lat and lng.
        mLocationClient.start();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        rlayout_xqback.setOnClickListener(this);
        rlayout_sure.setOnClickListener(this);
        list_xqname.setOnItemClickListener(this);
        tv_shq_comname.setOnClickListener(this);
        relayout_applycom.setOnClickListener(this);
        img_closes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                edit_serch_xq.setText("");
            }
        });
        edit_serch_xq.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Both branches filter. An empty keyword matches every entry because contains("")
                // is always true, so clearing the box brings back the whole loaded list.
                if (s.length() > 0) {
                    img_closes.setVisibility(View.VISIBLE);
                    handlerSearch(s.toString());
                } else {
                    img_closes.setVisibility(View.INVISIBLE);
                    handlerSearch("");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This replaces the listener set on relayout_applycom earlier in this method, so taps on
        // that row run only this code. A null "token" preference is treated as not logged in.
        relayout_applycom.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String userinfo = pref.getString("token");
                if (userinfo == null) {
                    showToast("亲，您还没登录，请先登录！");
                } else {
                    Intent mintent = new Intent(ChooseXqActivity.this, ApplyAddCommActivity.class);
                    startActivity(mintent);
                }
            }

        });
    }

    /**
     * Asks for high accuracy, gcj02 coordinates, GPS and a report every 1000 ms. The listener
     * stops the client after its first report, so only one report is used.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型
        option.setCoorType("gcj02");
        //设置定位请求间隔
        int span = 1000;
        option.setScanSpan(span);
        //设置是否使用gps
        option.setOpenGps(true);
        //设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns RESULT_OK with an empty intent, so the caller gets no chosen community back.
            case R.id.rlayout_xqback://返回
                Intent mintent = new Intent();
                setResult(Activity.RESULT_OK, mintent);
                finish();
                break;
            case R.id.rlayout_sure://下一步
                if (TextUtils.isEmpty(comname)) {
                    showToast("请选择小区");
                } else {
                    // A null token skips any server call: the choice is stored only locally before
                    // MainActivity opens.
                    if(pref.getString("token")==null){
                        pref.save("Name", comname);
                        pref.save("xqID",comId);
                        Intent sureIntent=new Intent(ChooseXqActivity.this,MainActivity.class);
                        startActivity(sureIntent);
                        finish();
                    }else{
                        pref.save("Name", comname);
                        pref.save("xqID",comId);
                        // For "house" the choice goes on to CommonsActivity with tag
                        // "ValidateRoomFm". Otherwise UpCityAndCom reports comId to the server and
                        // moves on only if that call succeeds.
                        if("house".equals(type)){
                            Intent intent=new Intent(this,CommonsActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("tag", "ValidateRoomFm");
                            bundle.putString("type",type);
                            bundle.putString("comId",comId);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }else{
                            new UpCityAndCom().execute();
                        }
                    }
                }
                break;
            case R.id.tv_shq_comname://我的小区没有
                Intent intent = new Intent(this, ApplyAddCommActivity.class);
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        XiaoQuVo listVo = (XiaoQuVo) list_xqname.getItemAtPosition(position);
        // Clears the show flag on every adapter entry before setting it on the tapped one, so only
        // one row is marked at a time.
        for (XiaoQuVo vo : chooseXqAdapter.getList()) {
            vo.setShow(false);
        }
        listVo.setShow(true);
        comname = listVo.getName();
        comId=listVo.getMainID();
        // Name is saved as soon as a row is tapped, but xqID only when the next button is pressed.
        pref.save("Name", comname);
        chooseXqAdapter.notifyDataSetChanged();
    }

    protected void handlerSearch(String keyword) {
        // A keyword that arrives while a search runs is dropped rather than queued.
        if (!isSearch) {
            new SearchData().execute(keyword);
        }
    }

    /**
     * 添加小区
     */
    private void showAddXq() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_addxq);
        // These views are looked up in the dialog's window, not in the activity's layout. Both
        // close the dialog, and the confirm one also opens ApplyAddCommActivity.
        tv_addxq_sure = (TextView) window.findViewById(R.id.tv_addxq_sure);
        tv_noxq = (TextView) window.findViewById(R.id.tv_noxq);
        tv_addxq_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cutIntent = new Intent(ChooseXqActivity.this, ApplyAddCommActivity.class);
                startActivity(cutIntent);
                dlg.cancel();
            }
        });
        tv_noxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dlg.cancel();
            }
        });
    }

    /**
     * 没有小区情况下
     */
    private void noCommunity() {
        tv_null.setVisibility(View.GONE);
        relayout_applycom.setVisibility(View.VISIBLE);
        // INVISIBLE hides the next button but keeps its space in the layout, unlike the GONE used
        // for tv_null.
        rlayout_sure.setVisibility(View.INVISIBLE);
    }

    /**
     * isSearch is set here on the main thread and cleared in onPostExecute, so it brackets the
     * whole run.
     */
    class SearchData extends AsyncTask<String, Void, List<XiaoQuVo>> {
        @Override
        protected void onPreExecute() {
            isSearch = true;
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected List<XiaoQuVo> doInBackground(String... params) {
            // Runs off the main thread and reads only mList. It returns null when mList is empty,
            // which makes onPostExecute show the add dialog.
            String keyword = params[0];
            List<XiaoQuVo> tempList = new ArrayList<XiaoQuVo>();
            if (mList != null && mList.size() > 0) {
                for (XiaoQuVo bean : mList) {
                    String pinyin = bean.getPinYin().toLowerCase();
                    // Name matches are case-sensitive, while pinyin is tried both raw and
                    // lowercased against the lowercased keyword. For pinyin "HuaYuan" and keyword
                    // "Hua", the raw check against "hua" fails, but "huayuan" contains "hua", so
                    // the entry is kept.
                    if (bean.getName().contains(keyword) || bean.getPinYin().contains(keyword.toLowerCase()) || pinyin.contains(keyword.toLowerCase())) {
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
            // A null or empty result leaves the current list as it is and offers to add a
            // community instead.
            if (result != null && result.size() > 0) {
                // Clearing the adapter's list does not touch mList, which was filled by addAll and
                // is a separate list, so later searches still see every entry.
                chooseXqAdapter.getList().clear();
                chooseXqAdapter.getList().addAll(result);
                chooseXqAdapter.notifyDataSetChanged();
            } else {
                showAddXq();
            }
        }
    }

    /**
     * 附近小区
     *
     */
    class getCommunitytExtAsy extends AsyncTask<String, Void, List<XiaoQuVo>> {
        /**
         * Fixed at construction and used for the request, instead of reading the activity's field
         * later.
         */
        private String cityName;

        getCommunitytExtAsy(String cityname) {
            cityName = cityname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDlg = BuAlertDialog.builder(ChooseXqActivity.this, "正在努力加载中");
            loadDlg.show();
        }

        @Override
        protected List<XiaoQuVo> doInBackground(String... params) {
            CityListParser parser = new CityListParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ChooseXqActivity.this);
            // Requests the extended list for cityName using the lat and lng stored by the location
            // listener. The loading dialog is kept in the shared loadDlg field so onPostExecute
            // can close it.
            return parser.getcommuntyExt(cityName, lat, lng);
        }

        @Override
        protected void onPostExecute(List<XiaoQuVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            // Null means the request produced nothing, so a toast and the no-community layout
            // follow. An empty list changes nothing on screen.
            if (result != null) {
                if (result.size() > 0) {
                    mList.addAll(result);
                    chooseXqAdapter.setList(result);
                }
            } else {
                showToast("暂无开通小区哦！");
                noCommunity();
            }
        }
    }

    /**
     * 小区列表
     *
     */
    class getCommunitytAsy extends AsyncTask<String, Void, List<XiaoQuVo>> {
        private String cityName;

        getCommunitytAsy(String cityname) {
            cityName = cityname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadDlg = BuAlertDialog.builder(ChooseXqActivity.this, "正在努力加载中");
            loadDlg.show();
        }

        @Override
        protected List<XiaoQuVo> doInBackground(String... params) {
            CityListParser parser = new CityListParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ChooseXqActivity.this);
            // Same flow as the extended task but through getcommunty, and its result handling
            // matches, including the no-community layout on null.
            return parser.getcommunty(cityName, lat, lng);
        }

        @Override
        protected void onPostExecute(List<XiaoQuVo> result) {
            super.onPostExecute(result);
            if (loadDlg != null && loadDlg.isShowing()) {
                loadDlg.dismiss();
            }
            loadDlg.cancel();
            if (result != null) {
                if (result.size() > 0) {
                    mList.addAll(result);
                    chooseXqAdapter.setList(result);
                }
            } else {
                showToast("暂无开通小区哦！");
                noCommunity();
            }
        }
    }

    /**
     * 城市和小区设为默认
     *
     */
    class UpCityAndCom extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            LoginParser parser = new LoginParser();
            parser.setHandler(mHandler);
            parser.setExceptionListener(ChooseXqActivity.this);
            // Sends comId through LoginParser; the Boolean it returns decides whether MainActivity
            // opens.
            return parser.UpCityAndCom(comId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only TRUE moves on to MainActivity; false or null leaves this screen open without a
            // message.
            if (result != null) {
                if (result) {
                    Intent sureIntent=new Intent(ChooseXqActivity.this,MainActivity.class);
                    startActivity(sureIntent);
                    finish();
                }
            }
        }
    }

    /**
     * 当前经度纬度
     *
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The buffer is built only for the log line; lat and lng are taken straight from the
            // location.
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
            // Concatenating with "" turns each double into its decimal string, so 30.5 becomes
            // "30.5".
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            // Stopping here means the list is requested once, even though the client was set to
            // report every second.
            mLocationClient.stop();
            Log.i("BaiduLocationApiDem", sb.toString());
            // Uses the same "type" test as the next button: "house" loads the extended list, and
            // anything else loads the plain one.
            if("house".equals(type)){
                new getCommunitytExtAsy(cityname).execute();
            }else{
                new getCommunitytAsy(cityname).execute();
            }
        }
    }

}
