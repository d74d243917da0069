/*
 * Holds process-wide setup. A static initializer enables vector drawable compatibility and
 * installs the default SmartRefreshLayout header before any layout is created. onCreate stores the
 * singleton, configures Universal Image Loader, then starts the chat SDK through BuHXSDKHelper and
 * records whether that succeeded. Other classes reach the loader through
 * getInstance().getImgageLoad(), so both return null before onCreate. logout hands off to the same
 * static helper.
 */
package com.bratetra.community.boot;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;

import com.easemob.EMCallBack;
import com.bratetra.community.R;
import com.bratetra.community.Utils.DynamicTimeFormat;
import com.bratetra.community.conf.Constant;
import com.bratetra.community.hxlib.impl.BuHXSDKHelper;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.File;
import java.util.Map;

public class CustomerApplication extends Application {

	/**
	 * Assigned in onCreate, so it is null before the application object has been created.
	 */
	private static CustomerApplication instance;
	public static BuHXSDKHelper hxSDKHelper = new BuHXSDKHelper();
	public static Map<String, Long> map ;
	private ImageLoader imgageLoad = null;//图片加载器
	public boolean isHxInit = false;
	static {
		// Runs once when the class loads. The creator then runs each time a refresh layout needs a
		// default header, setting its colours and a height of 50, and returning a classic header
		// whose update time is shown through the "更新于 %s" format.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			@NonNull
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				layout.setPrimaryColorsId(R.color.main_dark_gray, R.color.white);
				layout.setHeaderHeight(50);
				return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));//指定为经典Header
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the loader and the SDK are initialised, so code triggered during that setup
		// can already call getInstance.
		instance = this;
		initImageLoader();
		//初始化环信
		isHxInit = hxSDKHelper.onInit(this);
	}


	/**
	 * Returns the object stored by onCreate.
	 */
	public static synchronized CustomerApplication getInstance() {
		return instance;
	}

	public ImageLoader getImgageLoad() {
		return imgageLoad;
	}

	/**
	 * 图片加载器初始化
	 */
	private void initImageLoader() {
		// Keeps at most 40 files in IMAGE_CACHE_DIR, each named by the MD5 of its image URI; once
		// the limit is passed, older files are removed to make room.
		DiscCacheAware discCache = new FileCountLimitedDiscCache(
				new File(Constant.Default.IMAGE_CACHE_DIR),
				new Md5FileNameGenerator(), 40);
		// Thread priority 3 is below the normal 5. Only one decoded size per image is kept in
		// memory. LIFO order loads the most recently requested images first, such as rows just
		// scrolled into view, and debug logging is turned on.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().discCache(discCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// ImageLoader is a singleton; init must run before any displayImage call, which is why
		// onCreate calls this before any row can bind.
		imgageLoad = ImageLoader.getInstance();
		imgageLoad.init(config);
	}

	/**
	 * 公用环信注销
	 */
	public void logout(EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}
}
