/*
 * Shows a web page whose address comes from the launching intent and turns custom "life95" links
 * into native screens. initData reads the URL and community ID, loads the page and installs a load
 * listener. A load error or a "not found" page title swaps the web view for a failure layout, and
 * both the reload button and the refresh control load the intent URL again. A tapped "life95" link
 * is never loaded: without a stored token the login screen opens, otherwise the link is kept in
 * applicationUrl and UserHasRoomAsync asks the server whether the user has a room before choosing
 * the target screen.
 */
package com.bratetra.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.activity.me.PayBillActivity;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.home.HasRoomVo;
import com.tencent.smtt.sdk.WebView;

public class MoreWebActivity extends BaseAbsActivity implements View.OnClickListener {

	// 传入参数：请求网页url
	public final static String EXTRE_WEBURL = "WebURL";
	// 传入参数：小区ID
	public final static String EXTRE_COMMID = "commid";
	private String url;// 请求的url
	/**
	 * Request codes for the screens started for a result from the room check.
	 */
	private static final int REQUEST_CODE_HOME = 1002;
	private static final int REQUEST_CODE_NOTICE = 1000;
	private static final int REQUEST_CODE_PAYBILL = 1003;
	private static final int REQUEST_CODE_WEBVIEW = 1004;

	private TxWebView mWebview;// 加载的网页
	private TextView title;// 页面标题，如果加载失败显示"加载失败"
	private RelativeLayout rlay_loadfail;// 加载失败图
	private RelativeLayout layout_webback;// 返回键
	private TextView tv_furbish;// 重新加载按钮
	private RelativeLayout refresh, close;// 刷新 关闭
	private Context context;
	private PreferencesUtil pref;

	private String commId;// 小区ID
	// 点击的url，用于判断跳转的页面
	private String applicationUrl;
	/**
	 * Room flag as the text "true" or "false", set only when the room check returns data;
	 * applicationUrl must already hold the tapped link when that check completes.
	 */
	private String getHasRoom;

	@Override
	public int getLayoutResID() {
		return R.layout.v2_activity_housewebview;
	}

	@Override
	public void initView() {
		mWebview = (TxWebView) findViewById(R.id.webview_house);
		layout_webback = (RelativeLayout) findViewById(R.id.layout_webback);
		title = (TextView) findViewById(R.id.title);
		rlay_loadfail = (RelativeLayout) findViewById(R.id.rlay_loadfail);
		tv_furbish = (TextView) findViewById(R.id.tv_furbish);
		refresh = (RelativeLayout) findViewById(R.id.refresh);
		close = (RelativeLayout) findViewById(R.id.close);
	}

	@Override
	public void initData() {
		super.initData();
		context = this;
		pref = new PreferencesUtil(this);

		url = getIntent().getStringExtra(EXTRE_WEBURL);// 请求的url
		commId = getIntent().getStringExtra(EXTRE_COMMID);// 小区ID

		tv_furbish.setOnClickListener(this);
		refresh.setOnClickListener(this);
		close.setOnClickListener(this);

		// Start with the page visible and the failure layout hidden; the listener below reverses
		// this on a load error.
		isShowRefresh(false);
		mWebview.loadByUrl(url);
		mWebview.setLoadListener(new TxWebView.WebLoadingListener() {

			@Override
			public void onPageStarted(WebView view, String startedUrl, Bitmap favicon) {

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				isShowRefresh(true);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 跳转页面的拦截
				if (url.contains("life95")) {
					// Returning true stops the web view from loading the link, and the link is not
					// reopened after login.
					if (pref.getString("token") == null) {
						getlogin();
						return true;
					}
					applicationUrl = url;

					// The answer arrives on the UI thread in onPostExecute, which reads
					// applicationUrl; a second tap before then replaces the link that will be
					// routed.
					new UserHasRoomAsync().execute();

					return true;
				}
				// Ordinary links load in place.
				return false;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// A page whose title contains the "page not found" text counts as a failure just
				// like onReceivedError; any other title becomes the header.
				if (view.getTitle().contains("找不到网页")) {
					title.setText("加载失败");
					isShowRefresh(true);
				} else {
					title.setText(view.getTitle());
					isShowRefresh(false);

				}
			}

		});

	}

	/**
	 * true shows the failure layout and removes the web view from the layout with GONE; false does
	 * the reverse.
	 */
	private void isShowRefresh(boolean is) {
		if (is) {
			rlay_loadfail.setVisibility(View.VISIBLE);
			mWebview.setVisibility(View.GONE);
		} else {
			rlay_loadfail.setVisibility(View.GONE);
			mWebview.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// The on-screen back arrow behaves like the hardware back key.
		layout_webback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mWebview.canGoBack()) {
					mWebview.goBack(); // goBack()表示返回WebView的上一页面
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Started without a result, so nothing comes back here after login.
	 */
	private void getlogin() {
		Intent mintent = new Intent(context, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "type_login");
		mintent.putExtras(bundle);
		startActivity(mintent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// Both refresh and the reload button load the intent URL, not the page the user has
			// navigated to.
			mWebview.clearView();
			mWebview.loadByUrl(url);

			break;
		case R.id.close:
			finish();
			break;
		case R.id.tv_furbish:
			mWebview.clearView();
			mWebview.loadByUrl(url);
			break;
		}

	}

	// 手机返回键返回上一个页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back steps through the history when it can and otherwise closes the screen; other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) { // 表示按返回键
			mWebview.goBack(); // 后退
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/** 用户是否有房 */
	class UserHasRoomAsync extends AsyncTask<String, Void, HasRoomVo> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HasRoomVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(MoreWebActivity.this);
			homeparser.setHandler(mHandler);
			// Runs on a worker thread; the parser reports errors through this activity and the
			// shared mHandler.
			return homeparser.getUserHasRoom(commId);
		}

		@Override
		protected void onPostExecute(HasRoomVo result) {
			super.onPostExecute(result);

			// A null result or missing flag shows the network toast and opens nothing.
			if (result != null && result.getHasRoom() != null) {
				// Only "1" counts as having a room; "0", "" or any other value gives "false".
				if (result.getHasRoom().equals("1")) {
					getHasRoom = "true";
				} else {
					getHasRoom = "false";
				}
				// 转跳窗口
				if (applicationUrl.indexOf("life95://web?") > -1) {
					if (applicationUrl.contains("isNeed=1")) {
						if (getHasRoom != null && getHasRoom.equals("true")) {

							Intent intent = new Intent(context,
									CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "HouseWebFm");
							bundle.putString("WebURL", applicationUrl);
							bundle.putString("hasRoom", result.getHasRoom());
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_WEBVIEW);

						} else {

							Intent mintent = new Intent(context,
									CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							mintent.putExtras(bundle);
							startActivityForResult(mintent, REQUEST_CODE_HOME);
						}
					} else {
						Intent intent = new Intent(context,
								CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "HouseWebFm");
						bundle.putString("WebURL", applicationUrl);
						bundle.putString("hasRoom", result.getHasRoom());
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
					}
				}
				// The service links are compared whole with equals, so a service link with extra
				// query text matches none of them.
				if (applicationUrl.equals("life95://service/bill")) {
					// The token is read again when the check completes, and login is asked for if
					// it is gone by then.
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						// The bill screen needs a room; without one the user is sent to room
						// validation.
						if (getHasRoom != null && getHasRoom.equals("true")) {
							Intent intent = new Intent(context,
									PayBillActivity.class);
							intent.putExtra("type", "type_no");
							startActivityForResult(intent, REQUEST_CODE_PAYBILL);
						} else {
							Intent intent = new Intent(context,
									CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_HOME);
						}

					}
				} else if (applicationUrl.equals("life95://service/repair")) {
					// 报修
					if (pref.getString("token") == null) {
						getlogin();
					} else {

						// Repair needs login but no room, opens with type 0 and waits for no
						// result.
						Intent intent = new Intent(context,
								CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "RepairHomeFm");
						bundle.putInt("type", 0);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				} else if (applicationUrl.equals("life95://service/meter")) {
					// 水电煤
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						// Meter readings need a room, the same as bills.
						if (getHasRoom != null && getHasRoom.equals("true")) {
							Intent intent = new Intent(context,
									CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "AutoReadDataFm");
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									CommonsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "ValidateRoomFm");
							intent.putExtras(bundle);
							startActivityForResult(intent, REQUEST_CODE_HOME);
						}
					}
				} else if (applicationUrl.equals("life95://service/advice")) {
					// 投诉建议
					if (pref.getString("token") == null) {
						getlogin();
					} else {
						// Complaints need only login, like repair.
						Intent intent = new Intent(context,
								CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "ComplainOpinionHomeFm");
						bundle.putInt("type", 0);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				}
			} else {
				showToast("数据获取失败，请检查网络连接！");
			}

		}

	}
}
