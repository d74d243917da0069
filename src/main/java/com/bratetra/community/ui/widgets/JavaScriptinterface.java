/*
 * Exposes showInfoFromJs to page JavaScript, passing the string straight to the BrowActivity's
 * payTrue.
 */
package com.bratetra.community.ui.widgets;

import android.webkit.JavascriptInterface;

import com.bratetra.community.ui.activity.BrowActivity;

public class JavaScriptinterface {
	  BrowActivity activity;

	public JavaScriptinterface(BrowActivity activity) {
		super();
		this.activity = activity;
	}

	@JavascriptInterface
	  public void showInfoFromJs(final String info){
		  activity.payTrue(info);
	  }
}
