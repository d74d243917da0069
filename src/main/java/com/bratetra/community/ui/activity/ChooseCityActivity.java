/*
 * Shows a city picker whose behaviour depends on the "type" extra. Some types load the full city
 * list with hot cities, an A–Z side bar and search through AllCityListAsy. Other types step from
 * province to city to district through GetKtCityListAsy, which filters the cached flat list mList
 * by parent id. A location client starts at the same time, and its first fix is reverse-geocoded
 * into nowcity for the "locate" row. A tap either saves the city in preferences and opens
 * ChooseXqActivity, or returns MainID and DistrictName to the caller through setResult.
 */
package com.bratetra.community.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.ChooseCityAdapter;
import com.bratetra.community.adapter.ChoosehotCityAdapter;
import com.bratetra.community.handler.parser.CityListParser;
import com.bratetra.community.ui.activity.me.ChooseXqActivity;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.SideBar;
import com.bratetra.community.vo.AllCityVo;
import com.bratetra.community.vo.CityListVo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCityActivity extends BaseAbsActivity implements
		View.OnClickListener {
	/**
	 * These are the values of the "type" extra. Each one decides which list initData loads and
	 * what a tap on an item does.
	 */
	public static final String TYPE_LONGIN = "login";
	public static final String TYPE_REGISTER = "register";
	// 不登录时选择的城市
	public static final String TYPE_NOLONGIN = "nologin";
	public static final String TYPE_DOOR = "door";
	public static final String TYPE_HOUSE = "house";
	/**
	 * The kaidian_city and cartads_city types start from entries whose PID is "000000", the top
	 * level. The kaidian_county type starts from the children of the "pid" extra.
	 */
	public static final String TYPE_KAIDIAN_CITY = "kaidian_city";
	public static final String TYPE_CARTADS_CITY = "type_cartads_city";
	public static final String TYPE_KAIDIAN_COUNTY = "kaidian_county";

	private ListView list_city;
	private TextView tv_house;
	private SideBar sideBar;
	private TextView tv_dialog;
	private ChooseCityAdapter mAdapter;

	private String type;
	private EditText search_edit;
	private ImageView img_search;
	/**
	 * True while a SearchData task is running, so that at most one search runs at a time.
	 */
	private boolean isSearch = false;
	private RelativeLayout rlayout_cityback;

	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = null;
	/**
	 * Lng and Lat are written by the location callback just before updateWithNewLocation reads
	 * them.
	 */
	private double Lng;
	private double Lat;
	private TextView tv_dwcity;
	private RelativeLayout rlayout_dw;
	/**
	 * Locality from the last geocoded address. It stays null until a fix is geocoded. The locate
	 * row and AllCityListAsy both read it.
	 */
	String nowcity = null;
	private Dialog loadDlg;
	/**
	 * Cache of every city entry. Drill-down filtering and search both read it, so it must be
	 * filled before either can show results.
	 */
	private List<CityListVo> mList = new ArrayList<CityListVo>();
	private List<CityListVo> hotList = new ArrayList<CityListVo>();
	private ListView list_hot_city;
	private ChoosehotCityAdapter hotAdapter;
	private LinearLayout layout_hot_city;
	private PreferencesUtil pref;
	private ImageView img_close;
	private LinearLayout layout_search;
	/**
	 * Counts getCitys calls, which is one per drill-down load. The cart type uses it to stop after
	 * the district level.
	 */
	private int cityCount = 0;
	/**
	 * For the cart type, this collects the chosen province and city names so the returned
	 * DistrictName carries the full path.
	 */
	private String cityName;
	/**
	 * Parent id passed to the most recent getCitys call. It tells the cart branch whether a tapped
	 * entry is a child of the list just loaded.
	 */
	private String cartPid;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_choosecity;
	}

	@Override
	public void initView() {
		rlayout_cityback = (RelativeLayout) findViewById(R.id.rlayout_cityback);
		rlayout_dw = (RelativeLayout) findViewById(R.id.rlayout_dw);
		tv_house = (TextView) findViewById(R.id.tv_house);
		list_hot_city = (ListView) findViewById(R.id.list_hot_city);
		list_city = (ListView) findViewById(R.id.list_city);
		tv_dwcity = (TextView) findViewById(R.id.tv_dwcity);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_search = (ImageView) findViewById(R.id.img_search);
		search_edit = (EditText) findViewById(R.id.search_edit);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		layout_hot_city = (LinearLayout) findViewById(R.id.layout_hot_city);
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void initData() {
		pref = new PreferencesUtil(this);
		sideBar.setTextView(tv_dialog);
		// The launching intent must carry extras that include a "type" string. Without them, the
		// type.equals calls below throw NullPointerException.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		mAdapter = new ChooseCityAdapter(this);
		list_city.setAdapter(mAdapter);
		hotAdapter = new ChoosehotCityAdapter(this);
		list_hot_city.setAdapter(hotAdapter);
		// The hot-city section starts hidden. Only AllCityListAsy shows it, and only when no
		// located city is known yet.
		list_hot_city.setVisibility(View.GONE);
		layout_hot_city.setVisibility(View.GONE);
		// These types, plus nologin, load the full list at once and keep the side bar for jumping
		// by letter.
		if (type.equals(TYPE_REGISTER) || type.equals(TYPE_DOOR)
				|| type.equals(TYPE_HOUSE)) {
			sideBar.setVisibility(View.VISIBLE);
			new AllCityListAsy().execute();
		} else if (type.equals(TYPE_NOLONGIN)) {
			sideBar.setVisibility(View.VISIBLE);
			new AllCityListAsy().execute();

		} else if (type.equals(TYPE_KAIDIAN_CITY)
				|| type.equals(TYPE_CARTADS_CITY)) {
			tv_house.setText("请选择您的省份");
			sideBar.setVisibility(View.INVISIBLE);
			rlayout_dw.setVisibility(View.GONE);
			layout_search.setVisibility(View.GONE);
			// This is the first drill-down load. Passing isShow true shows a loading dialog, and
			// because mList is still empty the task parses the whole list before filtering.
			new GetKtCityListAsy("000000", true).execute();
		} else if (type.equals(TYPE_KAIDIAN_COUNTY)) {
			tv_house.setText("请选择您所在的区");
			layout_search.setVisibility(View.GONE);
			rlayout_dw.setVisibility(View.GONE);
			sideBar.setVisibility(View.INVISIBLE);
			String pid = bundle.getString("pid");
			new GetKtCityListAsy(pid, true).execute();
		}
		// Location starts for every type, including those that hid the locate row above.
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();
		mLocationClient.start();
	}

	/**
	 * Reverse-geocodes Lat and Lng, asking for at most one address, and puts the locality in
	 * nowcity and the locate row. If the geocoder returns no address, nowcity keeps its earlier
	 * value.
	 */
	private void updateWithNewLocation() {
		List<Address> addList = null; // 解析经纬度所得到所有的地址的集合
		Geocoder ge = new Geocoder(this); // 获取某个位置地理信息的类
		try {
			addList = ge.getFromLocation(Lat, Lng, 1); // 得到数据，这里得到的是一个地址的数据，所以下面只读出一个数据集合
		} catch (IOException e) {
			e.printStackTrace();
			tv_dwcity.setText("定位失败");
			// Removing the listener after a failure stops the locate row from opening
			// ChooseXqActivity with no city.
			rlayout_dw.setOnClickListener(null);
			return;
		}
		String latLongString = "纬度:" + Lat + "\n经度:" + Lng;
		if (addList != null && addList.size() > 0) {
			for (int i = 0; i < addList.size(); i++) {
				Address ad = addList.get(i);
				latLongString += "\n";
				latLongString += ad.getCountryName() + ";" + ad.getLocality();
				nowcity = ad.getLocality();
			}
		}
		System.out.println("您当前的位置是:\n" + latLongString + "当前城市为："
				+ nowcity);

		tv_dwcity.setText(nowcity);

	}

	@Override
	public void initEvent() {
		super.initEvent();
		rlayout_cityback.setOnClickListener(this);
		img_search.setOnClickListener(this);
		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CityListVo listVo = (CityListVo) list_city
						.getItemAtPosition(position);
				// These types save the district name, main id and pinyin, then open
				// ChooseXqActivity. Calling finish means going back skips this screen.
				if (type.equals(TYPE_REGISTER) || type.equals(TYPE_NOLONGIN)
						|| type.equals(TYPE_DOOR)) {
					tv_house.setText("请选择您的城市");
					Intent mintent = new Intent(ChooseCityActivity.this,
							ChooseXqActivity.class);
					mintent.putExtra("cityName", listVo.getDistrictName());
					mintent.putExtra("type", type);
					pref.save("DistrictName", listVo.getDistrictName());// 城市名
					pref.save("cityMainId", listVo.getMainID());
					pref.save("PinYin", listVo.getPinYin());// 拼音的
					startActivity(mintent);
					finish();
				}

				else if (type.equals(TYPE_HOUSE)) {
					tv_house.setText("请选择您的城市");
					Intent mintent = new Intent(ChooseCityActivity.this,
							ChooseXqActivity.class);
					mintent.putExtra("cityName", listVo.getDistrictName());
					mintent.putExtra("type", type);
					pref.save("DistrictName", listVo.getDistrictName());// 城市名
					pref.save("cityMainId", listVo.getMainID());
					pref.save("PinYin", listVo.getPinYin());// 拼音的
					startActivity(mintent);
					finish();
				} else if (type.equals(TYPE_CARTADS_CITY)) {
					if (listVo.getPID().equals("000000")) {
						tv_house.setText("请选择您的市");
						cityName = listVo.getDistrictName();
						new GetKtCityListAsy(listVo.getMainID(), false)
								.execute();
					} else if (listVo.getPID().equals(cartPid)
							&& cityCount < 3) {
						cityName = cityName + listVo.getDistrictName();
						tv_house.setText("请选择您的区或县");
						new GetKtCityListAsy(listVo.getMainID(), false)
								.execute();
					} else {
						Intent mintent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("MainID", listVo.getMainID());
						bundle.putString("DistrictName", cityName
								+ listVo.getDistrictName());
						mintent.putExtras(bundle);
						setResult(RESULT_OK, mintent);
						finish();
					}
				} else {
					if (listVo.getPID().equals("000000")) {
						tv_house.setText("请选择您的市");
						new GetKtCityListAsy(listVo.getMainID(), false)
								.execute();
					} else {
						Intent mintent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("MainID", listVo.getMainID());
						bundle.putString("DistrictName",
								listVo.getDistrictName());
						mintent.putExtras(bundle);
						setResult(RESULT_OK, mintent);
						finish();
					}
				}
			}
		});

		//切换城市
		list_hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hot-city taps follow the main list's branches, except that the cart type has no
				// three-level case here and uses the last branch.
				CityListVo listVo = (CityListVo) list_hot_city
						.getItemAtPosition(position);
				if (type.equals(TYPE_REGISTER) || type.equals(TYPE_NOLONGIN)
						|| type.equals(TYPE_DOOR)) {
					tv_house.setText("请选择您的城市");
					Intent mintent = new Intent(ChooseCityActivity.this,
							ChooseXqActivity.class);
					mintent.putExtra("cityName", listVo.getDistrictName());
					mintent.putExtra("type", type);
					pref.save("DistrictName", listVo.getDistrictName());// 城市名
					pref.save("cityMainId", listVo.getMainID());
					pref.save("PinYin", listVo.getPinYin());// 拼音的
					startActivity(mintent);
					finish();
				}

				else if (type.equals(TYPE_HOUSE)) {
					tv_house.setText("请选择您的城市");
					Intent mintent = new Intent(ChooseCityActivity.this,
							ChooseXqActivity.class);
					mintent.putExtra("cityName", listVo.getDistrictName());
					mintent.putExtra("type", type);
					pref.save("DistrictName", listVo.getDistrictName());// 城市名
					pref.save("cityMainId", listVo.getMainID());
					pref.save("PinYin", listVo.getPinYin());// 拼音的
					startActivity(mintent);
					finish();
				} else {
					if (listVo.getPID().equals("000000")) {
						tv_house.setText("请选择您的市");
						new GetKtCityListAsy(listVo.getMainID(), false)
								.execute();
					} else {
						Intent mintent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("MainID", listVo.getMainID());
						bundle.putString("DistrictName",
								listVo.getDistrictName());
						mintent.putExtras(bundle);
						setResult(RESULT_OK, mintent);
						finish();
					}
				}
			}
		});
		// updateWithNewLocation may clear this listener again if geocoding fails.
		rlayout_dw.setOnClickListener(this);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no entry starts with the letter. In that
				// case the list is left where it is.
				if (position != -1) {
					list_city.setSelection(position);
				}
			}
		});
		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string. An empty keyword
				// matches every entry, because contains("") is true, so the whole cached list
				// comes back.
				search_edit.setText("");
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A keystroke that arrives while a search is still running is dropped by
				// handlerSearch. The list then shows the result for the earlier text.
				if (s.length() > 0) {
					img_close.setVisibility(View.VISIBLE);
					handlerSearch(s.toString());
				} else {
					img_close.setVisibility(View.INVISIBLE);
					handlerSearch("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * The 1000 ms scan span asks for repeated fixes. The listener stops the client after the first
	 * one, so at most one update is handled.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("gcj02");// 可选，默认gcj02，设置返回的定位结果坐标系
		int span = 1000;
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setOpenGps(true);// 可选，默认false,设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		mLocationClient.setLocOption(option);
	}

	/**
	 * 实现定位回调监听
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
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
			Lat = location.getLatitude();
			Lng = location.getLongitude();
			// Stopping here means the geocoding below runs once for this client start.
			mLocationClient.stop();
			// The buffer is built only for this log line and has no effect on the result.
			Log.i("BaiduLocationApiDem", sb.toString());
			updateWithNewLocation();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_cityback:
			finish();

			break;

		// Only DistrictName is saved on this path. The cityMainId and PinYin preferences keep
		// whatever values were stored before.
		case R.id.rlayout_dw:
			Intent mintent = new Intent(ChooseCityActivity.this,
					ChooseXqActivity.class);
			mintent.putExtra("cityName", nowcity);
			mintent.putExtra("type", type);
			pref.save("DistrictName", nowcity);// 城市名
			startActivity(mintent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Linear filter of mList by parent id. It returns an empty list, not null, when nothing
	 * matches, and onPostExecute turns that into a toast. It also changes cityCount and cartPid,
	 * so every call moves the cart drill-down state forward.
	 */
	private List<CityListVo> getCitys(String pid) {
		cityCount++;
		List<CityListVo> temps = new ArrayList<CityListVo>();
		cartPid = pid;
		for (CityListVo bean : mList) {
			if (bean.getPID().equals(pid)) {
				temps.add(bean);
			}
		}
		return temps;
	}

	/**
	 * Loads one level of the drill-down. isShow controls whether a loading dialog appears, and
	 * only the first level passes true.
	 */
	class GetKtCityListAsy extends AsyncTask<Void, Void, List<CityListVo>> {
		private String pid;
		private boolean isShow = false;

		public GetKtCityListAsy(String pid, boolean isShow) {
			this.pid = pid;
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			if (isShow) {
				loadDlg = BuAlertDialog.builder(ChooseCityActivity.this, "正在加载");
				loadDlg.show();
			}
		}

		@Override
		protected List<CityListVo> doInBackground(Void... params) {
			List<CityListVo> list = null;
			// Later levels reuse the cache. Only the first run parses, appends to mList and then
			// filters.
			if (mList != null && mList.size() > 0) {
				list = getCitys(pid);
			} else {
				CityListParser listParser = new CityListParser();
				listParser.setHandler(mHandler);
				listParser.setExceptionListener(ChooseCityActivity.this);
				List<CityListVo> tems = listParser.getCityList();
				// If the parser returns null or an empty list, the task returns null and the
				// current list stays as it is.
				if (tems != null && tems.size() > 0) {
					mList.addAll(tems);
					list = getCitys(pid);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<CityListVo> result) {
			super.onPostExecute(result);
			// loadDlg is shared by both task classes, so this dismisses whichever dialog was shown
			// last.
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// Null means loading failed and the screen stays silent. An empty list means the
			// parent has no children and a toast is shown.
			if (result != null) {
				if (result.size() > 0) {
					mAdapter.getList().clear();
					mAdapter.getList().addAll(result);
					mAdapter.notifyDataSetChanged();
				} else {
					showToast("暂无数据");
				}
			}
		}
	}

	/**
	 * Orders entries by their sort letters in natural String order. This gives the side bar's
	 * sections a continuous run in the list.
	 */
	class MyComparator implements Comparator<CityListVo> {
		@Override
		public int compare(CityListVo lhs, CityListVo rhs) {
			return lhs.getSortLetters().compareTo(rhs.getSortLetters());
		}
	}

	class AllCityListAsy extends AsyncTask<Void, Void, AllCityVo> {
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(ChooseCityActivity.this, "正在加载");
			loadDlg.show();
		}

		@Override
		protected AllCityVo doInBackground(Void... params) {
			CityListParser listParser = new CityListParser();
			listParser.setHandler(mHandler);
			listParser.setExceptionListener(ChooseCityActivity.this);
			AllCityVo list = listParser.getAllCityList();
			return list;
		}

		@Override
		protected void onPostExecute(AllCityVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				// The branch depends on whether the location fix arrived before this load
				// finished. If it did, the locate row is shown and the hot cities stay hidden. If
				// not, the hot cities are shown instead.
				if (nowcity != null && !nowcity.equals(null)) {
					rlayout_dw.setVisibility(View.VISIBLE);
					
				} else {
					rlayout_dw.setVisibility(View.GONE);
					layout_hot_city.setVisibility(View.VISIBLE);
					list_hot_city.setVisibility(View.VISIBLE);

					if (result.getHotCity().size() > 0) {
						// hotList receives a copy of the entries, while the adapter is handed the
						// result's own list.
						hotList.addAll(result.getHotCity());
						hotAdapter.setList(result.getHotCity());
					} else {
						showToast("暂无数据");
					}
				}
				
				if (result.getCityList().size() > 0) {
					// The list is sorted in place before it is cached and handed to the adapter.
					// This keeps search results, the adapter and side-bar positions in the same
					// order.
					Collections.sort(result.getCityList(), new MyComparator());
					mList.addAll(result.getCityList());
					mAdapter.setList(result.getCityList());
				} else {
					showToast("暂无数据");
				}
			}
		}
	}

	/**
	 * Drops the request while another search is running, so at most one SearchData task exists.
	 */
	protected void handlerSearch(String keyword) {
		if (!isSearch) {
			new SearchData().execute(keyword);
		}
	}

	class SearchData extends AsyncTask<String, Void, List<CityListVo>> {
		@Override
		protected void onPreExecute() {
			isSearch = true;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected List<CityListVo> doInBackground(String... params) {
			String keyword = params[0];
			List<CityListVo> tempList = new ArrayList<CityListVo>();
			if (mList != null && mList.size() > 0) {
				// For these types a match is the name, the lowercased pinyin, or the sort letters
				// in upper case. Example: keyword "b" matches pinyin containing "b" or sort
				// letters containing "B".
				if (type.equals(TYPE_REGISTER) || type.equals(TYPE_LONGIN)) {
					for (CityListVo bean : mList) {
						String name = bean.getDistrictName();
						String pinyin = bean.getPinYin().toLowerCase();
						if (name.contains(keyword)
								|| pinyin.contains(keyword.toLowerCase())
								|| bean.getSortLetters().contains(
										keyword.toUpperCase())) {
							tempList.add(bean);
						}
					}
				} else {
					// In this branch the pinyin is not lowercased before the check. Only lowercase
					// letters in the stored pinyin can match.
					for (CityListVo bean2 : mList) {
						if (bean2.getDistrictName().contains(keyword)
								|| bean2.getPinYin().contains(
										keyword.toLowerCase())) {
							tempList.add(bean2);
						}
					}
				}
			} else {
				// A null result means no cache yet, and onPostExecute then leaves the list as it
				// is.
				tempList = null;
			}
			return tempList;
		}

		@Override
		protected void onPostExecute(List<CityListVo> result) {
			super.onPostExecute(result);
			// Clearing the flag before updating the list lets the next keystroke start a new
			// search.
			isSearch = false;
			// When nothing matches, the list keeps its previous contents instead of showing an
			// empty list.
			if (result != null && result.size() > 0) {
				mAdapter.getList().clear();
				mAdapter.getList().addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
