/*
 * Loads the page named by the WebURL extra into a TxWebView. The screen takes its name from the
 * title extra or, when that is null, from the page title once loading finishes. An object bound as
 * "android" is handed this activity. payTrue runs an Alipay payV2 call on a new thread and posts
 * the result map to mHandler, so handleSubMessage reads it on the main thread and shows a toast
 * for the result status.
 */
package com.bratetra.community.ui.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bratetra.community.R;
import com.bratetra.community.ui.widgets.JavaScriptinterface;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.ui.widgets.TxWebView;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * Shows the web page of the "WebURL" extra under a title bar. The title is the "title" extra, or
 * the page's own title when none is given. The page can start an Alipay payment through the
 * JavaScriptinterface ("android").
 */
public class BrowActivity extends BaseAbsActivity {

	// 传入参数：请求网页url
	public final static String EXTRE_WEBURL = "WebURL";
	// 传入参数：页面标题
	public final static String EXTRE_TITLE = "title";
	/**
	 * Message code for payment results; it has to differ from the base class codes 10000 and
	 * 10001.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private TitleBar mTitleBar;
	private TxWebView mWebview;
	private String url;
	private String title;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_brow;
	}

	@Override
	public void initView() {
		super.initView();
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mWebview = (TxWebView) findViewById(R.id.webview);
	}

	@Override
	public void initData() {
		super.initData();
		url = getIntent().getStringExtra(EXTRE_WEBURL);
		title = getIntent().getStringExtra(EXTRE_TITLE);
		mTitleBar.showBack();
		if (title != null) {
			mTitleBar.setTitle(title);
		}
		mWebview.addJavascriptInterface(new JavaScriptinterface(this), "android");
		mWebview.setLoadListener(new TxWebView.WebLoadingListener() {

			@Override
			public void onPageStarted(WebView view, String startedUrl, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String finishedUrl) {
				if (title == null && view.getTitle() != null) {
					mTitleBar.setTitle(view.getTitle());
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
				// Returning false leaves each link to be loaded by the web view rather than
				// handled here.
				return false;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		mWebview.loadByUrl(url);
	}

	@Override
	public void handleSubMessage(Message msg) {
		// The base call runs first so exception and FAIL messages are still handled; those codes
		// never equal SDK_PAY_FLAG.
		super.handleSubMessage(msg);
		if (msg.what == SDK_PAY_FLAG) {
			@SuppressWarnings("unchecked")
			Map<String, String> result = (Map<String, String>) msg.obj;
			String resultStatus = result.get("resultStatus");
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				showToast("支付成功");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				showToast("支付结果确认中");
			} else {
				showToast("支付失败");
			}
		}
	}

	/**
	 * 支付宝支付业务：info是网页传来的订单字符串
	 */
	public void payTrue(final String info) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(BrowActivity.this);
				// The call is made on this worker thread, and its result map crosses to the main
				// thread through mHandler, where the toasts are shown.
				Map<String, String> result = alipay.payV2(info, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
