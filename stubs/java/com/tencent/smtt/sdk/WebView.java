/*
 * A FrameLayout that always renders through a plain android.webkit.WebView filling it, unlike the
 * X5 WebView, which uses the X5 core when that is loaded.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent X5 web SDK: the X5 renderer can't be had, so this view holds an
 * android.webkit.WebView filling it and hands every call on to it; the clients set here are told
 * of the inner view's events with this view as their view.
 */
public class WebView extends FrameLayout {

	private final android.webkit.WebView web;
	private final WebSettings settings;

	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		settings = new WebSettings(web.getSettings());
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void reload() {
		web.reload();
	}

	public boolean canGoBack() {
		return web.canGoBack();
	}

	public void goBack() {
		web.goBack();
	}

	@SuppressWarnings("deprecation")
	public void clearView() {
		web.clearView();
	}

	public String getUrl() {
		return web.getUrl();
	}

	public String getTitle() {
		return web.getTitle();
	}

	@SuppressWarnings("deprecation")
	public void setVerticalScrollbarOverlay(boolean overlay) {
		web.setVerticalScrollbarOverlay(overlay);
	}

	public void addJavascriptInterface(Object object, String name) {
		web.addJavascriptInterface(object, name);
	}

	public void setWebViewClient(final WebViewClient client) {
		if (client == null) {
			web.setWebViewClient(null);
			return;
		}
		// Only these four events reach the client here, unlike X5, which passes on the others too.
		web.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			@SuppressWarnings("deprecation")
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
					String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		if (client == null) {
			web.setWebChromeClient(null);
			return;
		}
		web.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}
		});
	}

}
