/*
 * Collects a shop's city, district, street address, served communities and map coordinates, either
 * while opening a new shop ("kaidian") or while editing an existing one ("EditMyStore"). initData
 * reads the current city from preferences and the ShopBaseInfoVo from the fragment arguments.
 * Clicks open picker activities, and onActivityResult stores what they return in fields. The
 * district picker is opened only after SelecCityAsy fetches the chosen city's node in the
 * background. handlerNext validates the fields and copies them into the bean, which is then passed
 * on to the next opening step or returned to the caller.
 */
package com.bratetra.community.ui.fragment.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.RequestPermissionUtils;
import com.bratetra.community.handler.parser.CityListParser;
import com.bratetra.community.listener.ICallBack;
import com.bratetra.community.ui.activity.BMapActivity;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.activity.ChoseOpenxqActivity;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.CityListVo;
import com.bratetra.community.vo.ShopBaseInfoVo;
import com.bratetra.community.vo.XiaoQuVo;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺地址及服务小区
 */
public class ShopAddressFm extends BaseAbsFragment implements View.OnClickListener
{
    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to decide
     * which picked value to store, and only results with RESULT_OK are used.
     */
    private static final int REQUEST_CODE_NEXT = 1212;// 开店下一步
    private static final int REQUEST_CODE_CITY = 1213;// 市
    private static final int REQUEST_CODE_COUNTY = 1214;// 区县
    private static final int REQUEST_CODE_COMMUNITY = 1215;// 小区
    private static final int REQUEST_CODE_MAP = 1216;// 地图选择
    private static final int REQUEST_CODE_ADDSHOP = 1313;// 添加店铺
    public static final String TAG = "ShopAddressFm";
    /**
     * EXTRA_BEAN and EXTRA_TYPE are the argument keys that newInstance writes and initData reads
     * back.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_STOREID = "storeId";
    public static final String EXTRA_BEAN = "bean";
    public static final String EXTRA_EDITBEAN = "Editbean";
    // 共用控件
    private TitleBar mTitleBar;
    /**
     * Created by SelecCityAsy only when its isShow flag is true; onPostExecute dismisses it
     * whenever it exists and is showing.
     */
    private Dialog loadDlg;
    // 开店基本控件初始化
    private PreferencesUtil pref;
    private EditText edit_addres;
    private TextView txt_cur_city;
    private RelativeLayout lay_city;
    private TextView tv_disname;
    private RelativeLayout lay_county;
    private RelativeLayout lay_xiaoqu;
    private TextView tv_appoint;
    private TextView tv_map;
    private RelativeLayout lay_loc; // 定位
    /**
     * Starts as the preference "DistrictName", is replaced by the edited bean or the city picker,
     * and must be non-empty before the community picker opens or handlerNext accepts.
     */
    private String cityName;
    private String pid;
    private String countId;
    private String myType;
    private String myStoreId;
    private String listxqId;
    private List<XiaoQuVo> checkList;
    private ShopBaseInfoVo baseInfoVo = null;
    /**
     * Empty until a district is picked, and cleared again when the city changes, so community
     * selection and handlerNext refuse to go on until a district is chosen.
     */
    private String disName = "";
    private String address;
    /**
     * Coordinates are kept as strings from the map picker; handlerNext needs both to be non-empty.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * Community ids handed to and from the community picker. This starts empty, is emptied on a
     * city change, and may become null if the edited bean has no communities.
     */
    private String[] commt = new String[0];

    /**
     * The bean must be a ShopBaseInfoVo, because initData casts it; type should be "kaidian" or
     * "EditMyStore", and any other value leaves both buttons hidden.
     */
    public static Fragment newInstance(Serializable bean, String type)
    {
        Fragment fragment = new ShopAddressFm();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_BEAN, bean);
        bundle.putString(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fm_shop_address;
    }

    @Override
    public void initView(View v)
    {
        super.initView(v);
        mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
        // 店铺基本信息填充
        edit_addres = (EditText) v.findViewById(R.id.edit_addres);
        txt_cur_city = (TextView) v.findViewById(R.id.txt_cur_city);
        lay_city = (RelativeLayout) v.findViewById(R.id.lay_city);
        tv_disname = (TextView) v.findViewById(R.id.tv_disname);
        lay_county = (RelativeLayout) v.findViewById(R.id.lay_county);
        lay_xiaoqu = (RelativeLayout) v.findViewById(R.id.lay_xiaoqu);
        tv_appoint = (TextView) v.findViewById(R.id.tv_appoint);
        lay_loc = (RelativeLayout) v.findViewById(R.id.lay_loc);
        tv_map = (TextView) v.findViewById(R.id.tv_map);
    }

    @Override
    public void initData()
    {
        super.initData();
        mTitleBar.showBack();
        mTitleBar.setTitle("地址及服务小区");
        // 设置标题栏背景色
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.setBackground(getResources().getColor(R.color.top_bar_color));
        mTitleBar.setBackImg(getResources().getDrawable(R.drawable.back_icon));
        pref = new PreferencesUtil(mActivity);
        // 设置当前定位
        txt_cur_city.setText(pref.getString("DistrictName"));
        cityName = pref.getString("DistrictName");
        pid = pref.getString("cityMainId");
        // 得到实体Bean
        baseInfoVo = (ShopBaseInfoVo) this.getArguments().getSerializable(
                EXTRA_BEAN);
        // 接收标识
        myType = getArguments().getString(EXTRA_TYPE);
        // 填充老店铺信息和修改新店铺信息
        if (myType.equals("kaidian"))
        {
            // Only the opening flow shows Next; its listener, set in initEvents, moves on to the
            // order step.
            mTitleBar.showNext();
            if (baseInfoVo == null)
            {
                // finish() does not return from this method, so execution goes on after it; in the
                // EditMyStore branch below a return follows finish(), so a null bean never reaches
                // the reads of its fields.
                mActivity.finish();
            }
        } else if (myType.equals("EditMyStore"))
        {
            // 老店铺修改地址信息
            mTitleBar.showRightBtn();
            mTitleBar.setRightBtnText("确定修改");
            if (baseInfoVo == null)
            {
                showToast("亲，暂无数据");
                mActivity.finish();
                return;
            }
            // editInfoVo refers to the same object as baseInfoVo.
            ShopBaseInfoVo editInfoVo = baseInfoVo;
            /** ============店铺基本信息展示的地方 */
            edit_addres.setText(editInfoVo.getAddress());
            cityName = editInfoVo.getCityName();
            txt_cur_city.setText(cityName);
            disName = editInfoVo.getDistrictName();
            tv_disname.setText(editInfoVo.getDistrictName());
            commt = editInfoVo.getCommunity();
            latitude = editInfoVo.getLatitude();
            longitude = editInfoVo.getLongitude();
            // 经纬度判断 显示结果
            if (!TextUtils.isEmpty(longitude) || !TextUtils.isEmpty(latitude))
            {
                tv_map.setText("已选定");
            }
            // 小区判断 是否选择过
            if (commt != null && commt.length > 0)
            {
                tv_appoint.setText("已指定");
            }
        }
    }

    @Override
    public void initEvents()
    {
        super.initEvents();
        lay_city.setOnClickListener(this);
        lay_county.setOnClickListener(this);
        lay_xiaoqu.setOnClickListener(this);
        lay_loc.setOnClickListener(this);
        // 开店下一步
        mTitleBar.setOnNextClickListener(new TitleBar.OnNextClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When validation passes, the same filled bean goes to the "ShopOrderFm" screen
                // hosted in CommonsActivity; a RESULT_OK from it closes this screen too (see
                // onActivityResult).
                if (handlerNext())
                {
                    // 跳往下一个页面
                    Intent intent = new Intent(mActivity, CommonsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "ShopOrderFm");
                    bundle.putSerializable("bean", baseInfoVo);
                    bundle.putString("type", "kaidian");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_NEXT);

                }
            }
        });
        // 老店铺修改
        mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 处理数据、 返回结果
                if (handlerNext())
                {
                    Intent mintent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("shopInfoVo", baseInfoVo);
                    mintent.putExtras(bundle);
                    mActivity.setResult(Activity.RESULT_OK, mintent);
                    mActivity.finish();
                }
            }
        });
    }

    @Override
    public void handlerViewOnClick(View v)
    {
        Intent mIntent;
        Bundle bundle;
        switch (v.getId())
        {
        case R.id.lay_city:// 市
            // The picker is started with type "kaidian_city" and returns "MainID" and
            // "DistrictName" extras.
            mIntent = new Intent(this.getActivity(), ChooseCityActivity.class);
            bundle = new Bundle();
            bundle.putString("type", "kaidian_city");
            mIntent.putExtras(bundle);
            startActivityForResult(mIntent, REQUEST_CODE_CITY);
            break;
        case R.id.lay_county:// 区
            // Districts depend on the city, so the city node is fetched first; passing false means
            // no loading dialog is shown.
            new SelecCityAsy(cityName, false).execute();// 区是根据城市为参数
            break;
        case R.id.lay_xiaoqu:// 小区（服务小区）
            // Communities belong to a district, so both names are needed; the current id array is
            // also passed so the picker receives the existing selection.
            if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(disName))
            {
                showToast("请先选择您的城市和区");
            }else{
                // Both branches build the same intent, so the mode doesn't change how the
                // community picker is opened.
                if (myType.equals("kaidian"))
                {
                    mIntent = new Intent(this.getActivity(),
                            ChoseOpenxqActivity.class);
                    bundle = new Bundle();
                    bundle.putString("cityName", cityName);
                    bundle.putString("communName", disName);
                    bundle.putStringArray("commtID", commt);
                    mIntent.putExtras(bundle);
                    startActivityForResult(mIntent, REQUEST_CODE_COMMUNITY);
                } else
                {
                    mIntent = new Intent(this.getActivity(),
                            ChoseOpenxqActivity.class);
                    bundle = new Bundle();
                    bundle.putString("cityName", cityName);
                    bundle.putString("communName", disName);
                    bundle.putStringArray("commtID", commt);
                    mIntent.putExtras(bundle);
                     startActivityForResult(mIntent,
                     REQUEST_CODE_COMMUNITY);
                }
            }
            break;
        case R.id.lay_loc:// 地图定位
            // The map opens from onSuccess; onRequestPermissionsResult below also opens it once
            // the first requested permission is granted.
            RequestPermissionUtils.requestLocationPermission(getActivity(), new ICallBack() {
				@Override
				public void onSuccess(Object... args) {
		            Intent mIntent = new Intent(getActivity(), BMapActivity.class);
		            Bundle bundle = new Bundle();
		            mIntent.putExtras(bundle);
		            startActivityForResult(mIntent, REQUEST_CODE_MAP);
				}

				// When location permission fails nothing happens, and the map stays unselected.
				@Override
				public void onError(int errorCode, String message) {

				}

				@Override
				public void onProgress(int progress) {

				}
			});
            break;
        default:
            break;
        }

    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked, and an empty result array leaves the map closed.
		if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
	        Intent mIntent = new Intent(getActivity(), BMapActivity.class);
	        Bundle bundle = new Bundle();
	        mIntent.putExtras(bundle);
	        startActivityForResult(mIntent, REQUEST_CODE_MAP);
		}
	}

	/**
	 * Checks run in order: city, then district, then address, then both coordinates. The first
	 * missing one shows its toast and returns false without touching the bean. Communities are not
	 * required, so an empty array is accepted. On success every field is written into baseInfoVo,
	 * which must therefore be non-null.
	 */
	private boolean handlerNext()
    {
        // The address is read at validation time rather than on each edit. TextUtils.isEmpty does
        // not trim, so an address made only of spaces counts as filled.
        address = edit_addres.getText().toString();
        boolean isOk = false;
        if (TextUtils.isEmpty(cityName))
        {
            showToast("请选择您的城市");
        } else if (TextUtils.isEmpty(disName))
        {
            showToast("请选择您的区");
        } else if (TextUtils.isEmpty(address))
        {
            showToast("店铺地址没有填写");
        } else if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))
        {
            showToast("请在地图上选择您的位置");
        } else
        {
            baseInfoVo.setCityName(cityName);// 城市
            baseInfoVo.setDistrictName(disName);// 区县
            baseInfoVo.setAddress(address);// 店铺地址
            baseInfoVo.setCommunity(commt);// 存入 小区ID数组
            baseInfoVo.setLatitude(latitude);// 纬度
            baseInfoVo.setLongitude(longitude);// 经度
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        System.out.println("----------------------------------");
        // A finished next step passes RESULT_OK up and closes this screen, so the opening flow
        // closes screen by screen. A cancelled result for any code keeps the earlier values.
        if (requestCode == REQUEST_CODE_NEXT && resultCode == Activity.RESULT_OK)
        {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        } else if (requestCode == REQUEST_CODE_CITY
                && resultCode == Activity.RESULT_OK)
        {
            // A new city makes the old district and communities invalid, so both are reset; the
            // address and coordinates are kept.
            pid = data.getExtras().getString("MainID");
            cityName = data.getExtras().getString("DistrictName");
            txt_cur_city.setText(cityName);
            disName = "";
            tv_disname.setText("请选择区县");
            commt = new String[0];
        } else if (requestCode == REQUEST_CODE_COUNTY
                && resultCode == Activity.RESULT_OK)
        {
            countId = data.getExtras().getString("MainID");
            disName = data.getExtras().getString("DistrictName");
            tv_disname.setText(disName);
        } else if (requestCode == REQUEST_CODE_COMMUNITY
                && resultCode == Activity.RESULT_OK)
        {
            // The picker must return a list under "CheckedList", because its size is read before
            // the null check. For example, three checked communities give a three-element commt
            // holding their MainIDs in list order.
            checkList = (List<XiaoQuVo>) data.getExtras().getSerializable(
                    "CheckedList");
            commt = new String[checkList.size()];
            if (checkList != null && checkList.size() > 0)
            {
                for (int i = 0; i < checkList.size(); i++)
                {
                    listxqId = checkList.get(i).getMainID();
                    commt[i] = listxqId;
                    System.out.println("小区id==" + listxqId);
                }
            }
            // commt is never null here, so even an empty selection shows the label as assigned.
            if (commt != null)
            {
                tv_appoint.setText("已指定");
            }
        } else if (requestCode == REQUEST_CODE_MAP
                && resultCode == Activity.RESULT_OK)
        {
            // Both values are replaced even when empty; the label only changes when one of them is
            // non-empty and is never cleared.
            longitude = data.getExtras().getString("Lng");// 经度
            latitude = data.getExtras().getString("Lat");// 纬度
            if (!TextUtils.isEmpty(longitude) || !TextUtils.isEmpty(latitude))
            {
                tv_map.setText("已选定");
            }
        }
    }

    /**
     * Fetches the node for a city name off the main thread with CityListParser, then on the main
     * thread opens the district picker using that node's MainID.
     */
    class SelecCityAsy extends AsyncTask<Void, Void, CityListVo>
    {
        /**
         * This shadows the fragment's field. Its value is fixed at construction, so a city change
         * while the task runs does not change the query.
         */
        private String cityName;
        private boolean isShow = false;

        public SelecCityAsy(String cityName, boolean isShow)
        {
            this.cityName = cityName;
            this.isShow = isShow;
        }

        @Override
        protected void onPreExecute()
        {
            if (isShow)
            {
                loadDlg = BuAlertDialog.builder(ShopAddressFm.this.getActivity(),
                        "正在加载");
                loadDlg.show();
            }
        }

        @Override
        protected CityListVo doInBackground(Void... params)
        {
            CityListParser listParser = new CityListParser();
            listParser.setHandler(mHandler);
            listParser.setExceptionListener(ShopAddressFm.this);
            // The parser reports through mHandler and uses this fragment as its exception
            // listener; a null return means no district picker is opened.
            return listParser.getSelecCity(cityName);
        }

        @Override
        protected void onPostExecute(CityListVo result)
        {
            super.onPostExecute(result);
            // The dialog is dismissed without checking isShow, because loadDlg is a fragment field
            // that an earlier task may have set.
            if (loadDlg != null && loadDlg.isShowing())
            {
                loadDlg.dismiss();
            }
            if (result != null)
            {
                result.getChildNode();
                Intent mIntent = new Intent(ShopAddressFm.this.getActivity(),
                        ChooseCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "kaidian_county");
                // The node's MainID becomes the parent id "pid" for the county picker, whose reply
                // arrives under REQUEST_CODE_COUNTY.
                bundle.putString("pid", result.getMainID());
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, REQUEST_CODE_COUNTY);

            }

        }

    }

}
