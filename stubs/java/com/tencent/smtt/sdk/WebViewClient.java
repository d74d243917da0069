package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the Tencent X5 web SDK: told about page loads of a {@link WebView}. By default every
 * address loads in the view itself and the notices are ignored.
 */
public class WebViewClient {

	/** True keeps the view from loading the address itself. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

}
