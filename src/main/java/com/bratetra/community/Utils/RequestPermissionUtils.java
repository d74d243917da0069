package com.bratetra.community.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bratetra.community.listener.ICallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调onSuccess，否则向系统申请，
 * 结果由调用方的onRequestPermissionsResult处理。
 */
public class RequestPermissionUtils {

	public static final int REQUEST_CODE_SD_STATE = 1001;
	public static final int REQUEST_CODE_LOCATION = 1002;

	/**
	 * 存储卡与手机状态权限（SplashActivity reads grantResults[0] and [1] in this order）
	 */
	public static void requestSDAndStatePermission(Activity activity, ICallBack callBack) {
		request(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE }, REQUEST_CODE_SD_STATE, callBack);
	}

	/**
	 * 定位权限
	 */
	public static void requestLocationPermission(Activity activity, ICallBack callBack) {
		request(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE_LOCATION, callBack);
	}

	private static void request(Activity activity, String[] permissions, int requestCode, ICallBack callBack) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			callBack.onSuccess();
		} else {
			// All permissions are asked again, so the grant results keep the order above.
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}
	}
}
