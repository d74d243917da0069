/*
 * Collects a password to finish a third-party sign-up whose phone number, nickname, avatar, open
 * id and source system arrive as intent extras read in initData. Tapping confirm runs OutRegister,
 * which validates the trimmed password and then starts OutRegisterAsync. That task sends the
 * stored extras and the password to LoginParser.outRegister off the main thread. Only on a true
 * result does it open ChooseCityActivity with type "register" and close this screen. The back area
 * simply finishes the activity.
 */
package com.bratetra.community.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 第三方登录，注册密码
 */
public class OutPassWordActivity extends BaseAbsActivity implements
		View.OnClickListener {

	private Button btn_pwd_suer;
	private EditText edit_pwd;
	private RelativeLayout layout_pwd_regback;
	private Dialog loadDlg;
	private String userName, headImg, userphone, weChatOpenID, weChatOpenId;
	/**
	 * rpassword is filled by OutRegister just before the task starts, and doInBackground reads it
	 * from the field, so the value sent is the one validated on that tap.
	 */
	private String rpassword, outSystem;
	private PreferencesUtil pref = null;
	String registerOS = "2";

	@Override
	public int getLayoutResID() {
		return R.layout.activity_outpwd;
	}

	@Override
	public void initView() {
		layout_pwd_regback = (RelativeLayout) findViewById(R.id.layout_pwd_regback);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		btn_pwd_suer = (Button) findViewById(R.id.btn_pwd_suer);

		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void initEvent() {
		layout_pwd_regback.setOnClickListener(this);
		btn_pwd_suer.setOnClickListener(this);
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
		System.out.println("第三方注册手机号：==" + userphone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pwd_suer:
			OutRegister();
			break;

		case R.id.layout_pwd_regback:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 第三方注册
	 */
	private void OutRegister() {
		// Checks run in order and only the first failing one shows a toast. The phone comes from
		// the intent, so a missing extra stops here before the password is looked at. The trimmed
		// length must be 6 to 16: 5 characters is rejected, 16 passes, 17 is rejected.
		rpassword = edit_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(userphone)) {
			showToast("您的手机号输入有误");
		} else if (TextUtils.isEmpty(rpassword)) {
			showToast("请输入密码");
		} else if (rpassword.length() < 6) {
			showToast("不适当的密码，请检查您输入的密码是否是6-16位数字、英文字母或符号组成");
		} else if (rpassword.length() > 16) {
			showToast("不适当的密码，请检查您输入的密码是否是6-16位数字、英文字母或符号组成");
		} else {
			new OutRegisterAsync().execute();
		}
	}

	/**
	 * 第三方注册异步任务
	 */
	class OutRegisterAsync extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(OutPassWordActivity.this, "请稍候");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser registerParser = new LoginParser();
			registerParser.setHandler(mHandler);
			registerParser.setExceptionListener(OutPassWordActivity.this);
			return registerParser.outRegister(userphone, weChatOpenId,
					rpassword, userName, headImg, outSystem, registerOS);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null or false result leaves the user on this screen with the typed password; only
			// true moves on.
			if (result != null) {
				if (result) {
					Intent mintent = new Intent(OutPassWordActivity.this,
							ChooseCityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "register");
					mintent.putExtras(bundle);
					startActivity(mintent);
					finish();
				}
			}

		}
	}
}
