package com.bratetra.community.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view (over the X5 WebView): JavaScript and DOM storage on, UTF-8 text, and page
 * events passed to one WebLoadingListener. A screen may still set its own WebViewClient instead.
 */
public class TxWebView extends WebView {

	/** Page events of a TxWebView. */
	public interface WebLoadingListener {
		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);

		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

		/** True keeps the view from loading the address itself. */
		boolean shouldOverrideUrlLoading(WebView view, String url);

		void onProgressChanged(WebView view, int newProgress);
	}

	private WebLoadingListener loadListener;

	public TxWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setDefaultTextEncodingName("UTF-8");
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return loadListener != null && loadListener.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (loadListener != null) {
					loadListener.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadListener != null) {
					loadListener.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (loadListener != null) {
					loadListener.onReceivedError(view, errorCode, description, failingUrl);
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (loadListener != null) {
					loadListener.onProgressChanged(view, newProgress);
				}
			}
		});
	}

	/** Loads the address (a page, or "javascript:..." to call into the page). */
	public void loadByUrl(String url) {
		loadUrl(url);
	}

	public void setLoadListener(WebLoadingListener listener) {
		this.loadListener = listener;
	}

}
