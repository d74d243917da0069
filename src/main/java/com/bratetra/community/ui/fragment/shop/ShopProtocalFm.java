/*
 * Shows the store-opening agreement, a page loaded into a WebView from the server host. Cancel
 * finishes the host activity. OK opens CommonsActivity for a result, with tag "ShopBaseInfoFm" and
 * type "kaidian". When that activity returns RESULT_OK, this one also finishes with RESULT_OK,
 * passing the success further back.
 */
package com.bratetra.community.ui.fragment.shop;

import com.bratetra.community.conf.Constant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * 开店协议
 */
public class ShopProtocalFm extends BaseAbsFragment {
	public static final String TAG = ShopProtocalFm.class.getSimpleName();
	/**
	 * Matched in onActivityResult to recognise the return from the opening-store flow.
	 */
	public static final int REQUEST_CODE_NEXT = 1221;

	private TitleBar mTitleBar;
	private WebView mWebview;
	private TextView txt_cancel;
	private TextView txt_ok;

	@Override
	public int getLayoutId() {
		return R.layout.fm_shop_protcol;
	}

	public static Fragment newInstance() {
		ShopProtocalFm f = new ShopProtocalFm();
		return f;
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mWebview = (WebView) v.findViewById(R.id.webview);
		txt_cancel = (TextView) v.findViewById(R.id.txt_cancel);
		txt_ok = (TextView) v.findViewById(R.id.txt_ok);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("开店协议");
		// 设置显示地址
		mWebview.loadUrl(Constant.Url.HOST + "/Content/OpenStore.html");
	}

	@Override
	public void initEvents() {
		super.initEvents();
		txt_cancel.setOnClickListener(this);
		txt_ok.setOnClickListener(this);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);

		switch (v.getId()) {
		case R.id.txt_cancel:
			mActivity.finish();
			break;
		case R.id.txt_ok:
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			// The "kaidian" type selects the new-store path in the screens that follow.
			bundle.putString("tag", "ShopBaseInfoFm"); // 开店
			bundle.putString("type", "kaidian");
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_CODE_NEXT);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and non-OK results leave this screen open.
		if (requestCode == REQUEST_CODE_NEXT && resultCode == Activity.RESULT_OK) {
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}
	}
}
