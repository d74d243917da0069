package com.bratetra.community.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.bratetra.community.R;
import com.bratetra.community.ui.widgets.TxWebView;
import com.tencent.smtt.sdk.WebSettings;

public class WebViewActivity extends Activity  {
    private TxWebView mWebview;
	private String weburl;
	private String hasRoom ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_housewebview);
			mWebview = (TxWebView) findViewById(R.id.webview_house);
			mWebview.setVerticalScrollbarOverlay(true);
			mWebview.getSettings().setJavaScriptEnabled(true);

			weburl = getIntent().getStringExtra("WebURL");
			//这里的weburl是"?url=house.example"格式的,取等号后面的部分加载
			String[] httpweburl = weburl.split("=");
		System.out.println("后面部分"+httpweburl[1]);

		WebSettings setting = mWebview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");
    	mWebview.loadUrl("http://"+httpweburl[1]);
		mWebview.addJavascriptInterface(new JsInterface(this), "test");
	}
	private class JsInterface{
		private Context mContext;

		public JsInterface(Context context){

			mContext = context;
		}
		/**
		 * Shows the string passed from the page as a short toast.
		 */
		public void showInfoFromJs(String name){
			Toast.makeText(mContext, name, Toast.LENGTH_SHORT).show();
		}
	}
}
