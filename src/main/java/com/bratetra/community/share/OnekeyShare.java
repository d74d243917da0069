/*
 * Collects share content through setters; show() then either shares straight to the chosen
 * platform or first asks the user in a list dialog. share copies every field into ShareSDK's
 * ShareParams, looks up the platform by name, applies the SSO switch and reports the outcome as a
 * toast. The setters only store values, so they must be called before show(). Any field left unset
 * goes to ShareParams as null.
 */
package com.bratetra.community.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 *	一键分享：设置分享内容后show()。设置了平台则直接分享到该平台，否则先弹出平台列表选择。
 */
public class OnekeyShare {

	/** 可选的平台及其名称 */
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME };
	/**
	 * Matched to PLATFORMS by index, since the dialog's which picks the same slot; for example, 1
	 * gives WechatMoments.NAME.
	 */
	private static final String[] PLATFORM_LABELS = { "微信好友", "微信朋友圈", "QQ", "新浪微博" };

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String[] imageArray;
	private String url;
	private String platform;
	/**
	 * Stays false unless disableSSOWhenAuthorize is called, and nothing sets it back.
	 */
	private boolean disableSSO;

	/** 分享标题 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** 标题的网络链接 */
	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	/** 分享文本 */
	public void setText(String text) {
		this.text = text;
	}

	/** 分享图片的网络地址 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** 多张分享图片的网络地址 */
	public void setImageArray(String[] imageArray) {
		this.imageArray = imageArray;
	}

	/** 分享链接 */
	public void setUrl(String url) {
		this.url = url;
	}

	/** 直接分享到该平台（如Wechat.NAME） */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/** 直接分享，不进入编辑页。这里没有编辑页，总是直接分享。 */
	public void setSilent(boolean silent) {
	}

	/** 编辑页以对话框显示。这里没有编辑页。 */
	public void setDialogMode() {
	}

	/** 关闭sso授权 */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** 启动分享 */
	public void show(final Context context) {
		if (platform != null) {
			share(context, platform);
			return;
		}
		// Needs a context that can host a dialog, such as an Activity.
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, PLATFORMS[which]);
					}
				}).show();
	}

	private void share(final Context context, String name) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setImageArray(imageArray);
		sp.setUrl(url);
		Platform plat = ShareSDK.getPlatform(name);
		plat.SSOSetting(disableSSO);
		// Created here, so each share gets its own handler on the main looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		// 分享结果可能在其他线程回调，提示放到主线程
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				toast(handler, context, "分享成功");
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				toast(handler, context, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				toast(handler, context, "分享已取消");
			}
		});
		// The share starts only after the listener is set, so no result can arrive without being
		// handled.
		plat.share(sp);
	}

	private void toast(Handler handler, final Context context, final String mess) {
		// Posting returns at once; the toast shows when the main thread runs the task.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
