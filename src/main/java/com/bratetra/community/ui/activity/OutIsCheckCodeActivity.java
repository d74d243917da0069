/*
 * Finishes phone sign-in after a login through an external system. The previous screen passes the
 * name, avatar, open ID, external system, phone and a "state" flag, and this screen checks an SMS
 * code. initData starts a 60-second resend countdown at once when a phone was passed. On "done", a
 * non-empty code goes to BindUser when state is "true", which binds the phone to the open ID and
 * then logs in through IsLogined; otherwise it goes to IsCheckCodeAsync, which verifies the code
 * and moves on to the password screen. The tasks share one progress dialog field and report parser
 * errors through mHandler and this activity.
 */
package com.bratetra.community.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Map;

//微信登录成功后手机登录界面
public class OutIsCheckCodeActivity extends BaseAbsActivity implements
		View.OnClickListener {
	// 输入验证码的Editext；提示已经发送验证码给多少多少手机号码；发送验证码按钮，完成
	private EditText edit_securitycode;
	private TextView tv_out_tishi;
	private Button btn_out_sendyzhma, btn_out_ysuer;
	private RelativeLayout layout_out_back;

	private String ischeckCode;// 用户输入的验证码
	private String rpassword;
	private PreferencesUtil pref = null;
	private String userphone;// 用户输入的手机，上个页面获取，传进来
	/**
	 * Only the exact text "true" selects the bind path; any other value goes to code verification.
	 */
	private String state;
	private String userName;
	private String headImg;
	private String weChatOpenId; // 外部系统获取OpenId
	private String outSystem; // 外部系统

	/**
	 * Replaced by a new countdown each time CheckCode runs.
	 */
	private TimeCount time;
	/**
	 * Shared by every task: BindUser and IsLogined open it, and each task's onPostExecute
	 * dismisses it if it is showing.
	 */
	private Dialog loadDlg;// 加载等待

	@Override
	public int getLayoutResID() {
		return R.layout.activity_outfayzm;
	}

	public void initView() {

		layout_out_back = (RelativeLayout) findViewById(R.id.layout_out_back);
		edit_securitycode = (EditText) findViewById(R.id.edit_securitycode);
		tv_out_tishi = (TextView) findViewById(R.id.tv_out_tishi);
		btn_out_sendyzhma = (Button) findViewById(R.id.btn_out_sendyzhma);
		btn_out_ysuer = (Button) findViewById(R.id.btn_out_ysuer);
		// The analytics SDK is initialised with the application context before any screen events.
		ZhugeSDK.getInstance().init(getApplicationContext());

	}

	public void initEvent() {

		layout_out_back.setOnClickListener(this);
		btn_out_ysuer.setOnClickListener(this);
		btn_out_sendyzhma.setOnClickListener(this);
	}

	@Override
	public void initData() {
		pref = new PreferencesUtil(this);
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		headImg = intent.getStringExtra("headIcon");
		weChatOpenId = intent.getStringExtra("weChatOpenId");
		outSystem = intent.getStringExtra("outSystem");
		userphone = intent.getStringExtra("userphone");
		state = intent.getStringExtra("state");
		// On entry the countdown starts without a send request; codes are requested only when the
		// send button is tapped.
		CheckCode();
	}

	private void CheckCode() {

		// With no phone, neither the countdown nor the hint text starts.
		if (userphone != null) {
			btn_out_sendyzhma.setBackgroundResource(R.drawable.rectangle);

			// 计时器开始
			time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			time.start();
			tv_out_tishi.setVisibility(View.VISIBLE);
			tv_out_tishi.setText("已经向" + userphone + "发送验证码");
		}
	}

	@Override
	public void onClick(View v) {
		// Every send request uses the type value "1".
		String notype = "1";

		switch (v.getId()) {
		case R.id.layout_out_back:
			finish();
			break;
		case R.id.btn_out_sendyzhma:// 发送验证码
			// The countdown restarts before the request, so its first tick locks the button
			// straight away.
			CheckCode();
			new CheckCodeAsync(userphone, notype).execute();
			break;
		case R.id.btn_out_ysuer: // 完成

			// Trimmed, so a code of only spaces counts as empty.
			ischeckCode = edit_securitycode.getText().toString().trim();
			if (ischeckCode.equals("")) {
				showToast("请输入验证码");
			} else {
				if (state.equals("true")) {
					// 外部登录后绑定手机号码
					new BindUser(userphone, weChatOpenId, ischeckCode,
							userName, headImg).execute();
				} else {
					new IsCheckCodeAsync().execute();
				}

			}
			break;

		default:
			break;
		}

	}

	/* 微信登录之后绑定手机用户登录的 */
	class BindUser extends AsyncTask<String, Void, Boolean> {
		String phone;
		String wechatOpenId;
		String CheckCode;
		String NickName;
		String HeadImg;

		public BindUser(String phone, String wechatOpenId, String CheckCode,
				String NickName, String HeadImg) {
			this.phone = phone;
			this.wechatOpenId = wechatOpenId;
			this.CheckCode = CheckCode;
			this.NickName = NickName;
			this.HeadImg = HeadImg;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(OutIsCheckCodeActivity.this,
					"正在绑定手机号");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser loginParser = new LoginParser();
			return loginParser.bindUser(phone, wechatOpenId, CheckCode,
					NickName, HeadImg);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result) {

				// 调用登录接口
				new IsLogined(weChatOpenId, userName, headImg, "1").execute();

			} else {
				showToast("验证码输入有误！");
			}

		}

	}

	/* 外部系统登录后区分是否是第一次登录 */
	class IsLogined extends AsyncTask<String, Void, Map<String, String>> {

		String WeChatOpenID;
		String OutSystem;
		String name;
		String headImageUrl;

		public IsLogined(String WeChatOpenID, String name, String headImageUrl,
				String OutSystem) {

			this.WeChatOpenID = WeChatOpenID;
			this.OutSystem = OutSystem;
			this.name = name;
			this.headImageUrl = headImageUrl;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadDlg = BuAlertDialog.builder(OutIsCheckCodeActivity.this,
					"正在登录");
			loadDlg.show();

		}

		@Override
		protected Map<String, String> doInBackground(String... params) {
			LoginParser parser = new LoginParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(OutIsCheckCodeActivity.this);
			return parser.isLogined(WeChatOpenID, OutSystem, pref);

		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// Only a response whose "state" is "true" moves on to city choice in register mode and
			// closes this screen; any other result leaves the user here with no message.
			if (result != null && result.get("state").equals("true")) {
				// 第一次登陆，跳转到第一次登陆页面
				try {
					Intent mintent = new Intent(OutIsCheckCodeActivity.this,
							ChooseCityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "register");
					mintent.putExtras(bundle);
					startActivity(mintent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	class CheckCodeAsync extends AsyncTask<String, Void, Boolean> {
		private String rPhone;
		private String NoType;

		CheckCodeAsync(String userphone, String notype) {
			rPhone = userphone;
			NoType = notype;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser cparser = new LoginParser();
			cparser.setHandler(mHandler);
			cparser.setExceptionListener(OutIsCheckCodeActivity.this);
			return cparser.Check(rPhone, NoType, pref);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// On success the hint shows and the send button's listener is removed; the countdown's
			// onFinish puts it back.
			if (result) {
				tv_out_tishi.setVisibility(View.VISIBLE);
				btn_out_sendyzhma.setOnClickListener(null);

			}
		}
	}

	// 验证添加用户时输入的短信验证码是否正确
	class IsCheckCodeAsync extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser cparser = new LoginParser();
			cparser.setHandler(mHandler);
			cparser.setExceptionListener(OutIsCheckCodeActivity.this);
			return cparser.isCheckCode(userphone, ischeckCode);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result) {
				// A correct code passes the external identity and phone on to the password screen
				// and closes this one; a wrong code gives no message.
				if (!state.equals("true")) {
					// 跳转第三方登录页面
					Intent mintent = new Intent(OutIsCheckCodeActivity.this,
							OutPassWordActivity.class); // 跳转界面
					mintent.putExtra("headIcon", headImg);
					mintent.putExtra("userName", userName);
					mintent.putExtra("weChatOpenId", weChatOpenId);
					mintent.putExtra("outSystem", outSystem);
					mintent.putExtra("userphone", userphone);
					startActivity(mintent);
					finish();
				}
			}

		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the send button's text, background, clickability and listener, and hides
			// the hint, so a new code can be requested.
			btn_out_sendyzhma.setText("");
			btn_out_sendyzhma.setBackgroundResource(R.drawable.yzhma);
			btn_out_sendyzhma.setClickable(true);
			btn_out_sendyzhma.setOnClickListener(OutIsCheckCodeActivity.this);
			tv_out_tishi.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick locks the button and detaches its listener, so taps during the countdown
			// do nothing.
			btn_out_sendyzhma.setClickable(false);
			btn_out_sendyzhma
					.setText(millisUntilFinished / 1000 + "秒后重发");
			btn_out_sendyzhma.setTextColor(getResources().getColor(R.color.baifenbi));
			btn_out_sendyzhma.setOnClickListener(null);

		}
	}

}
