/*
 * Shows a screen that asks the Baidu LocationClient for one high-accuracy location fix and shows
 * it as latitude and longitude text. initData starts the client with a listener, and the first
 * callback stops the client and stores the values as strings in lat and lng. The title bar's right
 * button returns them to the caller as the "Lat" and "Lng" extras with RESULT_OK once both are
 * non-empty. Before that, the button shows a toast and the screen stays open.
 */
package com.bratetra.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bratetra.community.R;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * 地图选择：定位当前位置，确定后把经纬度以"Lat"、"Lng"返回给调用者。
 */
public class BMapActivity extends BaseAbsActivity {

	private TitleBar mTitleBar;
	private TextView tv_location;// 当前位置
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = null;
	/**
	 * Empty until a fix arrives; the confirm button treats an empty lat or lng as having no
	 * location yet.
	 */
	private String lat = "";
	private String lng = "";

	@Override
	public int getLayoutResID() {
		return R.layout.activity_bmap;
	}

	@Override
	public void initView() {
		super.initView();
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		tv_location = (TextView) findViewById(R.id.tv_location);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.showRightBtn();
		mTitleBar.setTitle("地图定位");
		mTitleBar.setRightBtnText("确定");
		tv_location.setText("正在定位...");
		// 定位初始化
		mLocationClient = new LocationClient(this);
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Results come in the bd09ll coordinate type set here, so callers receive coordinates in
		// that system.
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
			@Override
			public void onClick(View v) {
				if (lat.equals("") || lng.equals("")) {
					showToast("定位失败，请稍后再试");
				} else {
					Intent mintent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("Lat", lat);// 纬度
					bundle.putString("Lng", lng);// 经度
					mintent.putExtras(bundle);
					BMapActivity.this.setResult(RESULT_OK, mintent);
					BMapActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping on the first callback makes this a single fix; a failed one is not retried,
			// and lat and lng stay empty.
			mLocationClient.stop();
			if (location.getLocType() == BDLocation.TYPE_NONE) {
				tv_location.setText("定位失败");
				return;
			}
			lat = location.getLatitude() + "";
			lng = location.getLongitude() + "";
			tv_location.setText("纬度：" + lat + "\n经度：" + lng);
		}
	}
}
