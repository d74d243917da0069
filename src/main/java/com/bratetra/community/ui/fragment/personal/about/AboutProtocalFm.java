/*
 * Shows one of four agreement or rule pages in a WebView, picked by a type string given to
 * newInstance. The string travels in the fragment's arguments under EXTRAGOOD_TYPE. initData reads
 * it back, then sets the matching title and loads the matching page under Constant.Url.HOST.
 */
package com.bratetra.community.ui.fragment.personal.about;

import com.bratetra.community.conf.Constant;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.bratetra.community.R;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * 服务协议
 * 
 * @Description:用户服务协议、店铺命名规范、禁售商品管理规范、虚假交易处理规范
 */
public class AboutProtocalFm extends BaseAbsFragment {

	public static final String TAG = "AboutProtocalFm";
	public static final String EXTRAGOOD_TYPE = "type";

	private TitleBar mTitleBar;
	private WebView mWebview;
	private String type;

	public static Fragment newInstance(String type) {
		AboutProtocalFm f = new AboutProtocalFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRAGOOD_TYPE, type);
		// Keeping the type in the arguments bundle lets it survive the system recreating the
		// fragment. initData reads it through getArguments, so create this fragment only through
		// newInstance.
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_about_user_protocal;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mWebview = (WebView) v.findViewById(R.id.webview2);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		type = getArguments().getString(EXTRAGOOD_TYPE);
		// Only the codes 1111, 2222, 3333 and 4444 are matched; any other value leaves the title
		// unset and the WebView empty.
		if (type.equals("1111")) {
			mTitleBar.setTitle("用户服务协议");
			mWebview.loadUrl(Constant.Url.HOST + "/Content/Common.html");
		} else if (type.equals("2222")) {
			mTitleBar.setTitle("店铺命名规范");
			mWebview.loadUrl(Constant.Url.HOST + "/Content/StoreName.html");
		} else if (type.equals("3333")) {
			mTitleBar.setTitle("禁售商品管理规范");
			mWebview.loadUrl(Constant.Url.HOST + "/Content/GoodsManage.html");
		} else if (type.equals("4444")) {
			mTitleBar.setTitle("虚假交易处理规范");
			mWebview.loadUrl(Constant.Url.HOST + "/Content/FalseTrade.html");
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
	}
}
