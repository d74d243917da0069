/*
 * Splash screen that asks for storage and phone-state permissions, then waits three seconds on a
 * background thread and either opens the login screen or logs in automatically with the phone and
 * password saved in preferences. Automatic login runs LoginAsync, which first starts the
 * chat-server login with an MD5 of the phone and then calls LoginParser.login. On success it
 * starts adminSign, opens city selection or the main screen depending on whether a community id is
 * stored, and identifies the user to ZhugeSDK. pref is created in myInit and read by the thread
 * and both tasks, so myInit must run first; number is filled by testRandom and read by adminSign.
 */
package com.bratetra.community.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.bratetra.community.R;
import com.bratetra.community.Utils.Md5Utils;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.RequestPermissionUtils;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.listener.ICallBack;
import com.zhuge.analysis.stat.ZhugeSDK;
import com.zhuge.push.msg.ZGPush;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseAbsActivity {
	private PreferencesUtil pref = null;
	private String number;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_splash;
	}

	@Override
	public void initData() {
		super.initData();
		// When the helper reports success, startup continues in myInit; its error callback does
		// nothing, and onRequestPermissionsResult below also handles the dialog's answer.
		RequestPermissionUtils.requestSDAndStatePermission(SplashActivity.this, new ICallBack(){
			@Override
			public void onSuccess(Object... obj) {
				myInit();
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String msg) {

			}


		});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		System.out.println(requestCode);
		// 0 is PackageManager.PERMISSION_GRANTED, so both of the first two results must be
		// granted; for example {0, -1} closes the splash.
		if(grantResults.length > 1 && grantResults[0] ==0 && grantResults[1] == 0){
			myInit();
		}else{
			finish();
		}

	}
	private void myInit(){
		// pref is created here because the background thread and both tasks read it.
		pref = new PreferencesUtil(SplashActivity.this);
		//初始化推送
		ZGPush.getInstance().initialize(getApplicationContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This is the splash delay; an interrupt only shortens the wait, and the login
					// check still runs.
					Thread.sleep(3000);
				} catch (InterruptedException e) {


				}
				// A null for either stored value means there is no saved login, so the login
				// screen opens with type "type_normal" and the splash closes.
				if(pref.getString("userphone")==null || pref.getString("password")==null){
					/*添加起始页面*/
					Intent mintent = new Intent(SplashActivity.this,LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "type_normal");
					mintent.putExtras(bundle);
					startActivity(mintent);
					finish();

				}else{
					new LoginAsync(pref.getString("userphone"),pref.getString("password")).execute();
					testRandom();
				}

			}
		}).start();
	}
	/**
	 * Logs in with the saved credentials and routes to the next screen from the result.
	 */
	class LoginAsync extends AsyncTask<String, Void, Boolean> {
		private String UserPhone ;
		private String Password ;

		LoginAsync(String UserPhone, String Password){
			this.UserPhone = UserPhone ;
			this.Password = Password ;
		}
		// 1.执行预处理操作
		protected void onPreExecute() {
			// onPreExecute runs before doInBackground, so the chat login starts before the server
			// login; its outcome does not change this task's result.
			handlerHxLogin(UserPhone);
		}

		// 2.开子线程去加载数据
		@Override
		protected Boolean doInBackground(String... params) {
			// 2.1解析开始，调用解析器进行解析
			LoginParser parser = new LoginParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(SplashActivity.this);
			// 2.2解析结束，进行加载数据库
			boolean result = parser.login(UserPhone, Password, pref);
			return result;
		}
		// 3.把加载好的数据显示到UI上
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The null check is needed before unboxing the Boolean.
			if(result!=null && result){
				new adminSign().execute();
				String xqId = pref.getString("xqID");
				// No stored xqID means no community has been chosen yet, so the user is sent to
				// pick a city with type "register".
				if(xqId==null){
					Intent intent = new Intent(SplashActivity.this, ChooseCityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "register") ;
					intent.putExtras(bundle);
					startActivity(intent);

				}else{
					Intent mintent = new Intent(SplashActivity.this,MainActivity.class);
					startActivity(mintent);
					finish();

				}
				// The profile sent to analytics has one property, keyed "用户名", holding the saved
				// phone number.
				JSONObject personObject = new JSONObject();
				try {
					personObject.put("用户名", pref.getString("userphone"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				ZhugeSDK.getInstance().identify(getApplicationContext(), "登录", personObject);
			}else{
				Intent mintent = new Intent(SplashActivity.this,LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "type_normal");
				mintent.putExtras(bundle);
				startActivity(mintent);
				finish();
			}
		}
	}
	/*管理员登陆*/
	class adminSign extends AsyncTask<String, Void, Boolean> {
		// 1.执行预处理操作
		protected void onPreExecute() {
			super.onPreExecute();

		}

		// 2.开子线程去加载数据
		@Override
		protected Boolean doInBackground(String... params) {
			// 2.1解析开始，调用解析器进行解析
			LoginParser parser = new LoginParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(SplashActivity.this);
			// 2.2解析结束，进行加载数据库
			Boolean result = parser.adminSign(number, pref);
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Both branches are empty, so the result of this call is not used.
			if(result!=null && result){

			}else{

			}
		}
	}

	private void testRandom(){
		Random random = new Random();
//返回一个随机数  
		int n = random.nextInt(999);
		if(100 < n && n <999) {
			//生成3位数字，末尾补0就是4位数字  
			System.out.println("==========随机生成的4位数字=======：" + n+"0");
			number = String.valueOf(n);
			//末尾补"0"  
			StringBuffer sb = new StringBuffer();
			sb.append(number).append("0");
			number = sb.toString();    //再赋给number  
			System.out.println("==========补0后的Sting n===="+number);
		}
	}
	/*环信登录*/
	public void handlerHxLogin(String tel) {
			/*调用环信sdk自带的登录*/
		//先把手机号做md5加密后再登录
		Md5Utils md5util = new Md5Utils(tel);
		// The MD5 of the phone number is the chat user name, with a fixed password; the callbacks
		// only print the outcome.
		String after_tel = md5util.compute();
		//固定的环信登录密码
		EMChatManager.getInstance().login(after_tel ,"HX_PASSWORD_PLACEHOLDER", new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				System.out.println("调用环信sdk登录成功");
			}
			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				System.out.println("调用环信sdk登录失败");
			}
		});
	}



}
