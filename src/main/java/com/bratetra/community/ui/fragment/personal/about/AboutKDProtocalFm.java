/*
 * Shows the store-opening agreement page from the server in a WebView under the title 开店协议.
 * initView finds the title bar and the WebView, and initData sets the title and loads the page.
 */
package com.bratetra.community.ui.fragment.personal.about;

import com.bratetra.community.conf.Constant;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * 用户协议 ---开店协议
 */
public class AboutKDProtocalFm extends BaseAbsFragment {

	public static final String TAG = "AboutKDProtocalFm";

	private TitleBar mTitleBar;
	private WebView mWebview;

	public static Fragment newInstance() {
		AboutKDProtocalFm f = new AboutKDProtocalFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_about_store_protocal;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mWebview = (WebView) v.findViewById(R.id.webview);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("开店协议");
		// The address is Constant.Url.HOST plus a fixed path, so changing that constant changes
		// where this page loads from.
		mWebview.loadUrl(Constant.Url.HOST + "/Content/OpenStore.html");
	}

	@Override
	public void initEvents() {
		super.initEvents();
	}
}
