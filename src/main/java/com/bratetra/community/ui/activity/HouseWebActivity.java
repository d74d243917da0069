/*
 * Hosts a Tencent X5 web view that shows the room-lease list page and answers calls from its
 * scripts through a bridge named "android". The page can ask whether the user's room is verified,
 * request a verification check, fetch login info, or open an image picker. A verification check
 * runs UserHasRoomAsync for the stored community id, then reports back through verifyRoomCallBack.
 * If the room is not verified, it also opens the validation screen for a result. Results come back
 * through onActivityResult, which updates the shared hasRoom flag and reloads the page. Every
 * bridge call is posted to handler, so web view and activity work runs on the UI thread.
 */
package com.bratetra.community.ui.activity;

import com.bratetra.community.conf.Constant;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.baidu.location.LocationClient;
import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.widgets.JSInterfaceCamera;
import com.bratetra.community.ui.widgets.TxWebView;
import com.bratetra.community.vo.PicItemVo;
import com.bratetra.community.vo.home.HasRoomVo;
import com.tencent.smtt.sdk.WebSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**  房屋配套 */
public class HouseWebActivity extends BaseAbsActivity {
	/**
	 * Pairs the validation screen with onActivityResult; a RESULT_OK reply must carry a "hasRoom"
	 * extra.
	 */
	private static final int REQUEST_CODE_WEBHOME = 2000 ;	// 判断成功认证房屋的 请求码
	public static final String TAG = "HouseWebActivity";
	private PreferencesUtil pref;
	private String commId;
	private TxWebView mWebview;// 腾讯加载html
	private String weburl;
	private String[] paramsJS;
	private JSInterfaceCamera jsInterfaceCamera;//监听camera事件
	public  String fileName;//返回的图片路径	
	private Button btn_back;
	private Dialog loadDlg;
	LocationClient mLocClient;
	/**
	 * Read by isVerifiedRoom: only the exact string "true" counts as verified, so null or any
	 * other value reports '0'.
	 */
	private String hasRoom = null;
	/**
	 * Created during field initialization on the thread that builds the activity, so posted
	 * runnables run there rather than on the bridge's calling thread.
	 */
	private Handler handler = new Handler(); // 在主线程中声明一个Handler对象
	private static final int REQUEST_CODE_WEB_IMGS = 2001; //web 请求相册的 ID
	private ArrayList<PicItemVo> chooseImg = new ArrayList<PicItemVo>();
	private String httpweburl;
	
	@Override
	public int getLayoutResID() {
		return R.layout.activity_housewebview;
	}

	@Override
	public void initView() {
		mWebview = (TxWebView) findViewById(R.id.webview_house);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void initEvent() {
		super.initEvent();
	}



	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		pref = new PreferencesUtil(this);
		// Community id stored under "xqID"; UserHasRoomAsync sends it to getUserHasRoom.
		commId = pref.getString("xqID");
		weburl = getIntent().getStringExtra("WebURL");
		 hasRoom = getIntent().getStringExtra("HasRoom");
		// For "page?id=5" the split gives ["page?id", "5"] and "5" is printed; a null WebURL gives
		// an empty array and nothing is printed.
		String[] httpweburl = weburl != null ? weburl.split("=") : new String[0];
		if (httpweburl.length > 1) System.out.println("后面部分"+httpweburl[1]);
		WebSettings setting = mWebview.getSettings();// 设置腾讯加载地址
		setting.setJavaScriptEnabled(true);
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setAllowFileAccess(true);
		jsInterfaceCamera = new JSInterfaceCamera(this,mHandler);// 监听图片头信息
		// The loaded address is always HOST3 plus this fixed path; WebURL only feeds the log
		// above.
		mWebview.loadByUrl(Constant.Url.HOST3 + "//AppWeb/page/RoomLease/roomList.html");
		// Page scripts reach the InJavaScript methods as window.android.<method>.
		mWebview.addJavascriptInterface(new InJavaScript(), "android");
	}	
	
	/** 设置web带来的参数 */
	public void setParamsJSroom(String paramsRoom){
		this.hasRoom = paramsRoom;
	}
	
	/**
	 * 设置函数的参数
	 * @param params
	 */
	public void setParamsJS(String[] params) {
		paramsJS = params;
	}
	
		
	
	//返回数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_WEBHOME && resultCode == RESULT_OK) {
			// Reloading makes the page query isVerifiedRoom again, so it sees the newly returned
			// hasRoom.
			hasRoom =  data.getExtras().getString("hasRoom");
			System.out.println("传过来的hasRoom="+hasRoom);
			mWebview.reload();
		}else if(requestCode == REQUEST_CODE_WEB_IMGS && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			// The picker's selection arrives as a serializable list under "chooseImgList" and
			// replaces chooseImg.
			chooseImg = (ArrayList<PicItemVo>) bundle.getSerializable("chooseImgList");
			if(chooseImg == null){
				bundle.getString("path");
			}
		}
	}
	
	
	
	// 根据小区信息判断是否认证
	class UserHasRoomAsync extends AsyncTask<String, Void, HasRoomVo> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HasRoomVo doInBackground(String... params) {
			Homeparser homeparser = new Homeparser();
			homeparser.setExceptionListener(HouseWebActivity.this);
			homeparser.setHandler(mHandler);
			// Runs on the worker thread; a null result makes onPostExecute skip everything, so the
			// page gets no verifyRoomCallBack.
			return homeparser.getUserHasRoom(commId);
		}

		@Override
		protected void onPostExecute(HasRoomVo result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only "1" counts as verified; any other value sends '0' and opens ValidateRoomFm
				// with type "type_web_house".
				if (result.getHasRoom().equals("1")) {
					mWebview.loadByUrl("javascript:verifyRoomCallBack('1')");
				} else {
					mWebview.loadByUrl("javascript:verifyRoomCallBack('0')");
					Intent intent = new Intent(HouseWebActivity.this,CommonsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("tag", "ValidateRoomFm");
					bundle.putString("type", "type_web_house");
					intent.putExtras(bundle);
					startActivityForResult(intent,REQUEST_CODE_WEBHOME);
				}
			}
		}
	}
	
	

	 final class InJavaScript {
		 @JavascriptInterface
		public void isVerifiedRoom(final String value) {
			// Bridge methods are not called on the UI thread, so the web view is touched only
			// inside the posted runnable.
			handler.post(new Runnable() {
				public void run() {
					System.out.println("str=" + value);
					/**判断是否认证房产*/
					if(hasRoom == null || !hasRoom.equals("true")){
						mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('0')");
					}else{
						mWebview.loadByUrl("javascript:isVerifiedRoomCallBack('1')");
					}
				}
			});
		}
		
		 @JavascriptInterface
		public void verifyRoom(final String value) {
			handler.post(new Runnable() {
				public void run() {
					System.out.println("str=" + value);
					// Created and started inside the posted runnable, so the AsyncTask is executed
					// from the UI thread.
					new UserHasRoomAsync().execute();
					
				}
			});
		}
		
		 @JavascriptInterface
		 public void getLoginInfo(){
				handler.post(new Runnable() {
					public void run() {
						// Answers '1' on every call, whatever the stored login state.
						mWebview.loadByUrl("javascript:loginInfoCallBack('1')");
					}
				});
			}
		 
		 @JavascriptInterface
			public void onAlbum(final String sumImg) {
				handler.post(new Runnable() {
					public void run() {
						System.out.println("sumImg==="+sumImg);
						// sumImg must be a decimal integer, since parseInt throws otherwise; "3"
						// passes img_number 3 to SelectImgAllFm.
						int imgSize = Integer.parseInt(sumImg);
						Intent intent = new Intent(HouseWebActivity.this,CommonsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("tag", "SelectImgAllFm");
						bundle.putInt("img_number", imgSize);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE_WEB_IMGS);
						// Sent right after the picker starts, before any selection comes back
						// through onActivityResult.
						mWebview.loadByUrl("javascript:albumCallBack('1|23|454|4546')");
					}
				});
			}
	}
		

}
