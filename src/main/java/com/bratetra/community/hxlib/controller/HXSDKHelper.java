package com.bratetra.community.hxlib.controller;

import android.app.ActivityManager;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.bratetra.community.hxlib.model.HXSDKModel;

import java.util.List;

/**
 * 环信SDK帮助类：只在应用主进程中初始化，持有设置项model，处理注销。
 * The instance made last is the one getInstance() answers.
 */
public abstract class HXSDKHelper {

	/**
	 * Each constructor overwrites this, so getInstance() answers the helper made last, or null
	 * before any.
	 */
	private static HXSDKHelper me = null;

	protected Context appContext = null;

	protected HXSDKModel hxModel = null;

	private boolean sdkInited = false;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 创建保存设置项的model，由子类给出
	 */
	protected abstract HXSDKModel createModel();

	/**
	 * 初始化，在Application.onCreate中调用
	 *
	 * @return true when set up; false in any process other than the app's main one, where the
	 *         chat SDK must not start
	 */
	public synchronized boolean onInit(Context context) {
		// Once a call has returned true, later calls return true without building a new model;
		// after a false result the next call builds one and checks the process again.
		if (sdkInited) {
			return true;
		}
		// Set before createModel, which subclasses build from appContext, and before getAppName,
		// which reads it.
		appContext = context;
		hxModel = createModel();

		// Application.onCreate runs once in every process of the app, so the name of this pid's
		// process tells whether this is the main one.
		String processAppName = getAppName(android.os.Process.myPid());
		// A pid missing from the running list counts as not the main process; the name match
		// ignores case.
		if (processAppName == null || !processAppName.equalsIgnoreCase(hxModel.getAppProcessName())) {
			return false;
		}
		sdkInited = true;
		return true;
	}

	public HXSDKModel getModel() {
		return hxModel;
	}

	/**
	 * 是否正在显示版本更新对话框；没有地方读取，所以不保存
	 */
	public void setShowUpdateDialog(boolean showUpdateDialog) {
	}

	/**
	 * 注销环信账号，结果交给callback（可为null）
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}

	/**
	 * 根据进程号取进程名
	 */
	private String getAppName(int pid) {
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
