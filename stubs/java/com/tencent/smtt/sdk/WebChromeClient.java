package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 web SDK: told how far a {@link WebView}'s page has loaded.
 */
public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

}
