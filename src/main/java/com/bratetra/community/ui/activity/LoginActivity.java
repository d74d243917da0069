/*
 * Runs the login screen, with phone-and-password sign-in and third-party sign-in through ShareSDK
 * platforms. onClick either checks the typed input and starts LoginAsync, or records a platform
 * code in outSystem and begins authorization. Platform callbacks arrive off the main thread and
 * are posted to handler, so handleMessage runs on the main thread and opens OutRegisterActivity.
 * The inner AsyncTask classes call LoginParser in the background and share loadDlg, pref and
 * number with the activity. A successful login saves the credentials for the next initData, runs
 * adminSign and then routes by the launch type.
 */
package com.bratetra.community.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.bratetra.community.R;
import com.bratetra.community.Utils.AESOperator;
import com.bratetra.community.Utils.Md5Utils;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.vo.AppInfo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must start this activity with an EXTRA_TYPE extra, because initData reads it
 * unconditionally. DIPLAY_TYPE_LOGIN means the screen was opened over another screen and should
 * just close after login.
 */
public class LoginActivity extends BaseAbsActivity implements
		View.OnClickListener, Handler.Callback {

	private EditText edit_phone;//手机号
	private EditText edit_pwd;//密码
	private Button btn_close;
	private Button btn_login;//登录
	private TextView btn_register;//注册
	private TextView btn_forgetpwd;//忘记密码
	private LinearLayout img_noregister;//暂不注册
	private ImageView img_qq; //qq登录
	private ImageView img_xwobo; //微博
	private LinearLayout img_weixin; //微信

	String userPhone;
	private long exitTime = 0;
	private Context mContext;
	private boolean mIsExit;
	private SharedPreferences sp;
	/**
	 * Shared progress dialog: every task's onPreExecute replaces it, and onPostExecute,
	 * handleMessage and onResume dismiss whichever one is current.
	 */
	private Dialog loadDlg;
	private PreferencesUtil pref = null;

	private static final int MSG_AUTH_CANCEL = 1;  // 取消授权
	private static final int MSG_AUTH_ERROR = 2;  // 授权出错
	private static final int MSG_AUTH_COMPLETE = 3;  // 授权成功
	/**
	 * Platform code for the third-party flow in progress: "1" WeChat, "2" Weibo, "3" QQ, set in
	 * onClick before authorization starts. "0" means none has been picked.
	 */
	private String outSystem = "0";
	private String logintype;
	public static final String EXTRA_TYPE = "type";
	public static final String DIPLAY_TYPE_LOGIN = "type_login";
	public static final String DIPLAY_TYPE_NORMAL = "type_normal";
	/**
	 * Filled from the "xqID" preference only in DIPLAY_TYPE_LOGIN mode. It is the argument
	 * UpCityAndCom sends.
	 */
	private String commId = "";

	/**
	 * Set by testRandom to a four-digit string ending in 0, and later passed to adminSign.
	 */
	String number;
	/**
	 * Bound to the main looper with this activity as the callback, so messages sent from ShareSDK
	 * listener threads are handled in handleMessage on the UI thread.
	 */
	private Handler handler;
	/**
	 * Platform used by the last third-party attempt. handleMessage reads the user's profile from
	 * its PlatformDb after completion, and also requires it to be non-null before it navigates.
	 */
	private Platform pfForm;
	private PlatformDb platDB;
	/**
	 * Request code that ties the OutRegisterActivity result back to onActivityResult, where the
	 * hidden platform icon is shown again.
	 */
	private static final int REQUEST_CODE_OUTREGISTER = 1008;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_login3;
	}

	@Override
	public void initView() {
		super.initView();

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (TextView) findViewById(R.id.btn_register);
		img_noregister = (LinearLayout) findViewById(R.id.img_noregister);
		btn_forgetpwd = (TextView) findViewById(R.id.btn_forgetpwd);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		img_qq = (ImageView) findViewById(R.id.img_qq);
		img_xwobo = (ImageView) findViewById(R.id.img_xwobo);
		img_weixin = (LinearLayout) findViewById(R.id.img_weixin);
		btn_close = (Button) findViewById(R.id.btn_close);

		// ShareSDK must be initialised before any ShareSDK.getPlatform call in the click handlers.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

		ZhugeSDK.getInstance().init(getApplicationContext());

		//-----------获得包名

		getpackages();

		// Shows each third-party button only when the matching client app package is installed.
		// With no client installed, that platform cannot be tapped.
		img_weixin.setVisibility(isExist("com.tencent.mm")?View.VISIBLE:View.GONE);
		img_qq.setVisibility(isExist("com.tencent.mobileqq")?View.VISIBLE:View.GONE);
		img_xwobo.setVisibility(isExist("com.sina.weibo")?View.VISIBLE:View.GONE);

	}

	/**
	 * Does a linear scan of all installed packages and compares names case-insensitively. It
	 * returns false on an empty or null list.
	 */
	private boolean isExist(String pkgName){
		boolean flag = false;
		List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(0);

		if(packageInfoList==null || packageInfoList.size()<=0)return flag;
		for (PackageInfo packageInfo:packageInfoList){
			if(packageInfo.packageName.equalsIgnoreCase(pkgName)){
				flag = true;
				break;
			}
		}
		return flag;

	}
	/**
	 * Builds an AppInfo for every installed package and prints its label and package name. The
	 * list is local and is dropped when the method returns.
	 */
	private void getpackages(){
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);


		for(int i=0;i<packageInfos.size();i++){
			AppInfo tmpInfo ;
			PackageInfo packageInfo = packageInfos.get(i);
			tmpInfo = new AppInfo();
			tmpInfo.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
			tmpInfo.packageName = packageInfo.packageName;
			System.out.println("应用名称"+"   "+tmpInfo.appName+"   包名： "+packageInfo.packageName );
			if(tmpInfo.appName.equals("微博")){
			System.out.println(" 包名========： "+packageInfo.packageName );
			}
		}
	}
	@Override
	public void initEvent() {
		edit_phone.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		img_noregister.setOnClickListener(this);
		btn_forgetpwd.setOnClickListener(this);
		edit_pwd.setOnClickListener(this);
		img_qq.setOnClickListener(this);
		img_xwobo.setOnClickListener(this);
		img_weixin.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Restores the last saved phone and password. LoginAsync writes these keys after a
		// successful login.
		pref = new PreferencesUtil(LoginActivity.this);
		if (StringUtils.isEmpety(pref.getString("userphone"))) {
			edit_phone.setText("");
			edit_pwd.setText("");
		} else {
			edit_phone.setText(pref.getString("userphone"));
		}
		if (StringUtils.isEmpety(pref.getString("password"))) {
			edit_pwd.setText("");
		} else {
			edit_pwd.setText(pref.getString("password"));
		}

		// Throws if the launching Intent has no extras. Any value other than DIPLAY_TYPE_LOGIN is
		// handled as the normal entry mode.
		logintype = getIntent().getExtras().getString(EXTRA_TYPE);
		
		if(logintype.equals(DIPLAY_TYPE_LOGIN)){
			btn_close.setVisibility(View.VISIBLE);
			commId = pref.getString("xqID");
		}else{
			btn_close.setVisibility(View.GONE);
		}

		edit_phone.clearFocus();
		edit_pwd.clearFocus();
		mContext = getApplicationContext();
		// The handler is created here, so platform callbacks must not fire before initData has
		// run.
		handler = new Handler(Looper.getMainLooper(), this);
		testRandom();

	}

	/**
	 * nextInt(999) returns 0..998, and only 101..998 pass the check. For example, 457 becomes
	 * "4570". For 100 or less, number keeps its earlier value, which is null on a fresh activity.
	 */
	private void testRandom() {
		Random random = new Random();
		int num = random.nextInt(999);
		if (100 < num && num< 999) {
			System.out.println("==========随机生成的4位数字=======："+num+"0");
			number = String .valueOf(num);
			StringBuffer buffer = new StringBuffer() ;
			buffer .append(number).append("0") ;
			number = buffer.toString();
			System.out.println("==========变0后的Sting n===="+number);

		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			Login();
			break;
		case R.id.btn_register:
			Intent rintent = new Intent(LoginActivity.this, RegisterActivity.class);
			rintent.putExtra("type", "1");
			startActivity(rintent);
			break;
		// Clears the stored token and enters city selection in "nologin" mode. This activity stays
		// on the back stack.
		case R.id.img_noregister:
				Intent mintent = new Intent(LoginActivity.this,
						ChooseCityActivity.class);
				Bundle bundle = new Bundle();
				pref.save("token", null);
				bundle.putString("type", "nologin");
				mintent.putExtras(bundle);
			startActivity(mintent);


			break;
		case R.id.btn_forgetpwd:
			Intent fintent = new Intent(LoginActivity.this,ForgetPwdActivity.class);
			startActivity(fintent);
			break;
		case R.id.btn_close:
			finish();
			break;
		// WeChat goes through authorize(), which can reuse an existing valid authorization. QQ and
		// Weibo always run OutSystemLoginAsy.
		case R.id.img_weixin:
			outSystem = "1";
			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			 authorize(plat);
			break;
		case R.id.img_qq:
			outSystem = "3";
			OutLogin(QQ.NAME);
			break;
		case R.id.img_xwobo:
			outSystem = "2";
			OutLogin(SinaWeibo.NAME);
			break;
		}
	}

	/**
	 * 手动授权
	 */
	private void authorize(Platform plat) {
		// A null platform is ignored.
		if (plat == null) {

		} else {
			//判断指定平台是否已经完成授权
			if (plat.isAuthValid()) {
				String token = plat.getDb().getToken();
				String userId = plat.getDb().getUserId();
				String name = plat.getDb().getUserName();
				String gender = plat.getDb().getUserGender();
				String headImageUrl = plat.getDb().getUserIcon();
				String platformNname = plat.getDb().getPlatformNname();
				// With a valid stored authorization and a known user id, the method returns here
				// and never re-authorizes. Only WeChat then checks the server through IsLogined,
				// with outSystem "1".
				if (userId != null) {
					if (platformNname.equals(SinaWeibo.NAME)) {

					} else if (platformNname.equals(QQ.NAME)) {
					} else if (platformNname.equals(Wechat.NAME)) {
						if (userId != null) {
							new IsLogined(userId, name, headImageUrl, "1").execute();
						}
					}
					return;
				}
			}
			// Fallback when there is no valid authorization. The listener on this path only copies
			// the profile into platDB. It does not post to handler, so handleMessage is not
			// reached from here.
			plat.SSOSetting(true);
			plat.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					System.out.println("=========");
				}

				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

					if (arg1 == Platform.ACTION_USER_INFOR) {
						platDB = arg0.getDb();
						if (arg0.getName().equals(Wechat.NAME)) {
							String token = platDB.getToken();
							String userId = platDB.getUserId();
							String nickname = platDB.getUserName();
							String gender = platDB.getUserGender();
							String icon = platDB.getUserIcon();
							if("m".equals(gender)){

							}
						}
					}
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {

				}
			});
			plat.authorize();
			plat.showUser(null);
		}
	}

	void OutLogin(String platName) {
		new OutSystemLoginAsy(platName).execute();
	}

	/**
	 * Clears any stored WeChat authorization so that showUser must authorize again. Its results
	 * are routed through handler in the same way as in OutSystemLoginAsy.
	 */
	void wxLogin() {
		pfForm = ShareSDK.getPlatform(Wechat.NAME);
		// 移除授权
		pfForm.removeAccount(true);

		pfForm.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform plat, int action,
								   HashMap<String, Object> res) {
				// Only events for the user-info action are forwarded. The message carries the
				// platform name and the raw result map.
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_COMPLETE;
					msg.arg2 = action;
					msg.obj = new Object[] { plat.getName(), res };
					handler.sendMessage(msg);
				}
			}

			public void onError(Platform plat, int action, Throwable t) {
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_ERROR;
					msg.arg2 = action;
					msg.obj = t;
					handler.sendMessage(msg);
				}
				t.printStackTrace();
			}

			public void onCancel(Platform plat, int action) {
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_CANCEL;
					msg.arg2 = action;
					msg.obj = plat;
					handler.sendMessage(msg);
				}
			}
		});
		pfForm.showUser(null);
		loadDlg = BuAlertDialog.builder(this, "正在加载，请稍等...");
		loadDlg.show();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message closes the progress dialog first, whatever the outcome.
		if(loadDlg !=null && loadDlg.isShowing()){
			loadDlg.dismiss();
		}
		Toast.makeText(LoginActivity.this, "=====4", Toast.LENGTH_LONG).show();

		switch (msg.what) {
			case MSG_AUTH_CANCEL:
				System.out.println("----");
				break;

			case MSG_AUTH_ERROR: {
				Throwable t = (Throwable) msg.obj;
				String text = t.getMessage();
				// For WeChat, any error is shown as a message to install or update the WeChat
				// client. For other platforms, the library's error text is shown instead.
				if (outSystem.equals("1")) {
					showToast("您的微信版本过低或者未安装微信，需要安装微信才能使用");
					return true;
				} else {
					Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
					Log.e("注册OutSys错误", String.valueOf(text));
					t.printStackTrace();
				}
				break;
			}

			case MSG_AUTH_COMPLETE: {
				Object[] objs = (Object[]) msg.obj;
				String platform = (String) objs[0];
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];

				// Relies on pfForm having been set by the flow that produced this message. The
				// name and map in msg.obj are unpacked, but the profile is read from pfForm's
				// PlatformDb.
				if (pfForm != null) {


					// Hides the icon of the platform in use while third-party registration is
					// open. onActivityResult shows it again only on RESULT_OK.
					if (outSystem.equals("1")) {
						img_weixin.setVisibility(View.INVISIBLE);
					} else if (outSystem.equals("2")) {
						img_xwobo.setVisibility(View.INVISIBLE);
					} else if (outSystem.equals("3")) {
						img_qq.setVisibility(View.INVISIBLE);
					}


					Intent mintent = new Intent(LoginActivity.this, OutRegisterActivity.class);
					mintent.putExtra("headIcon", pfForm.getDb().getUserIcon());//获取头像
					mintent.putExtra("userName", pfForm.getDb().getUserName());//获取名字
					mintent.putExtra("weChatOpenId", pfForm.getDb().getUserId());//获取openID

					mintent.putExtra("outSystem", outSystem);//0:第三方系统 1:微信2、微博3、QQ登录

					// Started for a result so that onActivityResult can restore the icon.
					startActivityForResult(mintent,REQUEST_CODE_OUTREGISTER);
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Checks run in order and stop at the first failure: empty phone, bad phone format, empty
	 * password, then a password shorter than 6 characters. Both values are trimmed first, so "
	 * 12345 " counts as length 5.
	 */
	private void Login() {
		userPhone = edit_phone.getText().toString().trim();
		String password =  edit_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(userPhone)) {
			showToast("手机号不能为空");
		} else if (!StringUtils.isMobileNO(userPhone)) {
			showToast("请输入正确的电话号码");
		} else if (TextUtils.isEmpty(password)) {
			showToast("请输入您的密码");
		} else if (password.length() < 6){
				showToast("不适当的密码，请检查您输入的密码是否"
						+ "是6-16位数字、英文字母或符号组成");
		} else if (TextUtils.isEmpty(password) && TextUtils.isEmpty(userPhone)) {
			showToast("手机号、密码不能为空");
		} else {
			new LoginAsync(userPhone, password).execute();
		}
	}

	/**
	 * Logs into the EMChatManager chat service with the MD5 of the phone number as the user name.
	 * Success or failure is only printed, and the app login does not wait for it.
	 */
	public void handlerHxLogin(String tel){
		EMChatManager.getInstance().login(new Md5Utils(tel).compute(),"UMSQ9PRWr+zvlv9bApRAzA==", new EMCallBack() {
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
	/**
	 * Sends commId to the server through LoginParser. The result is not acted on.
	 */
	class UpCityAndCom extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser loginParser = new LoginParser();
			loginParser.setHandler(mHandler);
			loginParser.setExceptionListener(LoginActivity.this);
			return loginParser.UpCityAndCom(commId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result) {
				} else {
				}
			}
		}
	}

	/**
	 * Asks the server whether a third-party id is already bound to an account. If it is, the task
	 * logs in with the returned credentials; if not, it opens third-party registration.
	 */
	class IsLogined extends AsyncTask<String, Void, Map<String, String>> {
		String OutSystem;
		String WeChatOpenID;
		String name;
		String headImageUrl;

		public IsLogined(String WeChatOpenID, String name, String headImageUrl, String OutSystem) {
			this.WeChatOpenID = WeChatOpenID;
			this.OutSystem = OutSystem;
			this.name = name;
			this.headImageUrl = headImageUrl;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(LoginActivity.this, "正在登录");
			loadDlg.show();
		}

		@Override
		protected Map<String, String> doInBackground(
				String... params) {
			LoginParser loginParser = new LoginParser();
			loginParser.setHandler(mHandler);
			loginParser.setExceptionListener(LoginActivity.this);
			return loginParser.isLogined(WeChatOpenID, OutSystem, pref);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if(loadDlg != null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			if (result != null) {
				// A non-null result must contain "state", or this throws.
				if(result.get("state").equals("true")){//账号已经存在，直接登录

					String userPhone = result.get("userPhone");
					String pwd = result.get("pwd");

					try {
						// The server returns the password encrypted. It is decrypted with
						// AESOperator and fed to the normal phone login. If decryption throws, the
						// error is printed and no login starts.
						String pw = AESOperator.getInstance().decrypt(pwd);
						new LoginAsync(userPhone, pw).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}


				}else{//未注册,跳转到第三方注册页面

					// Started without a request code, so onActivityResult is not called for this
					// route.
					Intent mintent = new Intent(LoginActivity.this, OutRegisterActivity.class);
					mintent.putExtra("headIcon", headImageUrl);//获取头像
					mintent.putExtra("userName", name);//获取名字
					mintent.putExtra("weChatOpenId", WeChatOpenID);//获取openID

					// Sends the activity's outSystem field, not this task's OutSystem. On the
					// authorize() path, onClick has set that field to "1" before this runs.
					mintent.putExtra("outSystem", outSystem);//0:第三方系统 1:微信2、微博3、QQ登录
					startActivity(mintent);
				}
			}
		}
	}

	/**
	 * Performs the phone-and-password login used by both the manual and the third-party paths.
	 */
	class LoginAsync extends AsyncTask<String, Void, Boolean> {

		private String UserPhone;
		private String Password;

		LoginAsync(String userPhone, String password){
			UserPhone = userPhone;
			Password = password;
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(LoginActivity.this, "正在登录");
			loadDlg.show();
			// Starts the chat-service login on the UI thread at the same time as the server login,
			// whatever the server login's outcome.
			handlerHxLogin(UserPhone);


		}

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser loginParser = new LoginParser();
			loginParser.setHandler(mHandler);
			loginParser.setExceptionListener(LoginActivity.this);
			// LoginParser receives pref and may store session data in it. A null result means the
			// parser produced no answer, and nothing further happens.
			return loginParser.login(UserPhone,Password,pref);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(loadDlg != null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			if (result != null) {
				if (result) {

					// The saved phone and password are what initData prefills next time.
					pref.save("userphone", UserPhone);
					pref.save("password", Password);
					new adminSign().execute();

					// In login mode the screen closes back to its caller. Otherwise a missing
					// "xqID" sends the user to city selection in "register" mode, and this
					// activity stays open; with an id present, MainActivity opens and this
					// activity finishes.
					if (logintype.equals(DIPLAY_TYPE_LOGIN)) {
						finish();
					}else {
						String xqId=pref.getString("xqID");
						if(xqId==null){
							Intent intent = new Intent(LoginActivity.this,ChooseCityActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "register");
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Intent mintent = new Intent(LoginActivity.this,MainActivity.class);
							startActivity(mintent);
							finish();
						}
					}
					JSONObject personObject = new JSONObject();
					try {
						// Reads the phone from the text field, not from UserPhone. In the
						// third-party path the two values can differ.
						personObject.put("用户名", edit_phone.getText().toString().trim());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ZhugeSDK.getInstance().identify(getApplicationContext(), "登录", personObject);
				} else {
				}
			}
		}
	}

	/**
	 * Sends the number from testRandom to the server. It runs after each successful login, and its
	 * result is not used.
	 */
	class adminSign extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser loginParser = new LoginParser();
			loginParser.setHandler(mHandler);
			loginParser.setExceptionListener(LoginActivity.this);
			return loginParser.adminSign(number,pref);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result != null){
				if(result){
				}else{
				}
			}
		}
	}

	/**
	 * 第三方账号登录
	 */
	class OutSystemLoginAsy extends AsyncTask<Void, Void, Void> {

		private String platName;

		OutSystemLoginAsy(String platName) {

			this.platName = platName;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs in the background. pfForm is set here before any callback can fire, and
			// handleMessage later depends on it.
			pfForm = ShareSDK.getPlatform(platName);

			// WeChat's stored authorization is cleared so the user is authorized again. Other
			// platforms change only their SSO setting.
			if (platName.equals(Wechat.NAME)){
				pfForm.removeAccount(true);
			}else{
				pfForm.SSOSetting(false);
			}

			pfForm.setPlatformActionListener(new PlatformActionListener() {
				public void onComplete(Platform plat, int action,
									   HashMap<String, Object> res) {
					if (action == Platform.ACTION_USER_INFOR) {

						Message msg = new Message();
						msg.what = MSG_AUTH_COMPLETE;
						msg.arg2 = action;
						msg.obj = new Object[] { plat.getName(), res };
						handler.sendMessage(msg);
					}
				}

				public void onError(Platform plat, int action, Throwable t) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_ERROR;
						msg.arg2 = action;
						msg.obj = t;
						handler.sendMessage(msg);
					}
					t.printStackTrace();
				}

				public void onCancel(Platform plat, int action) {
					if (action == Platform.ACTION_USER_INFOR) {
						Message msg = new Message();
						msg.what = MSG_AUTH_CANCEL;
						msg.arg2 = action;
						msg.obj = plat;
						handler.sendMessage(msg);
					}
				}
			});
			// This call returns before the user finishes, so the task ends at once. The result
			// arrives later through the listener and handler.
			pfForm.showUser(null);// 授权并获取用户信息
			return null;

		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(LoginActivity.this, "正在加载，请稍等...");
			loadDlg.show();
		}

	}

	/**
	 * Dismisses a progress dialog still showing when the user comes back, for example from a
	 * platform client that was cancelled without a callback.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (loadDlg != null && loadDlg.isShowing()) {
			loadDlg.dismiss();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_OUTREGISTER && resultCode == RESULT_OK){
			// The result Intent must carry extras with "outSystem", or this throws. The local
			// variable shadows the field.
			String outSystem = data.getExtras().getString("outSystem");
			if (outSystem.equals("1")) {
				img_weixin.setVisibility(View.VISIBLE);
			} else if (outSystem.equals("2")) {
				img_xwobo.setVisibility(View.VISIBLE);
			} else if (outSystem.equals("3")) {
				img_qq.setVisibility(View.VISIBLE);
			}

		}
	}
}
