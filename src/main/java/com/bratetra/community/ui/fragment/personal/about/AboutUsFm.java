/*
 * Shows the about-us page from the server in a WebView with a back button and the title 关于我们.
 * Views are found in initView and filled in initData.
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
 * 关于我们
 */
public class AboutUsFm extends BaseAbsFragment {

	public static final String TAG = "AboutUsFm";

	private TitleBar mTitleBar;
	private WebView mWebview;

	public static Fragment newInstance() {
		AboutUsFm f = new AboutUsFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_about_us;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		// This layout's WebView has the id webview3, not webview, so the id must match
		// fm_personal_about_us.
		mWebview = (WebView) v.findViewById(R.id.webview3);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("关于我们");
		mWebview.loadUrl(Constant.Url.HOST + "/Content/AboutUs.html");
	}

	@Override
	public void initEvents() {
		super.initEvents();
	}
}
