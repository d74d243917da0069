/*
 * Hosts a web payment page in a WebView and watches its navigation. The page address comes from
 * the fragment arguments. initData enables JavaScript, UTF-8 text and file access, loads the page,
 * then installs a client. That client offers each navigation first to a keyboard helper and
 * otherwise checks for the return-to-app path.
 */
package com.bratetra.community.ui.fragment.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.bratetra.community.R;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;

public class CmbackWebFm extends BaseAbsFragment{

	public static final String EXTRE_WEBURL = "WebURL";
	public static final String TAG = "CmbackWebFm";
	private String weburl = "";
	private WebView mWebview;

	public static Fragment newInstance(String weburl) {
		CmbackWebFm f = new CmbackWebFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRE_WEBURL, weburl);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_cmback_webview;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mWebview = (WebView)v.findViewById(R.id.webview_cmback);
	}

	@Override
	public void initEvents() {
		super.initEvents();
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		super.initData();
		weburl = getArguments().getString(EXTRE_WEBURL);
		// Settings are applied before loadUrl so the first page already runs with JavaScript
		// enabled.
		WebSettings setting = mWebview.getSettings();  
		setting.setJavaScriptEnabled(true);  
		setting.setDefaultTextEncodingName("UTF-8");  
		setting.setAllowFileAccess(true);
		mWebview.loadUrl(weburl);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 	
				CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(getActivity());
				
				// If the helper handles the URL, returning true stops the WebView from loading it.
				if(kbFunc.HandleUrlCall(mWebview, url))
				{
					return true; 
				}
				else
				{
					//返回App时跳转到账单页
					if(url.contains("/CMBPay/ReturnApp")){					
						Intent intent = new Intent(mActivity, PayBillActivity.class);
						intent.putExtra("currentPosition", 2);
						intent.putExtra("type", "type_success");
						startActivity(intent);
						mActivity.finish();
					}
				}
				// The default answer lets the WebView load the URL, even the return path after the
				// bill screen has been started.
				return super.shouldOverrideUrlLoading(view, url);  
			}        
		});
	}
	
}
