/*
 * Resets a forgotten password in two steps: request a verification code for a phone number, then
 * submit phone, code and new password. Each step validates input on the main thread, then runs a
 * LoginParser call in an AsyncTask and updates the screen in onPostExecute. After a code is sent,
 * TimeCount blocks the send button for 60 seconds while showing the seconds left, then restores
 * it. A successful reset opens MainActivity and closes this screen.
 */
package com.bratetra.community.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 忘记密码界面
 *
 */
public class ForgetPwdActivity extends BaseAbsActivity implements
		View.OnClickListener {

	private EditText edit_fmobile;// 手机号
	private EditText edit_newpwd;// 输入新密码
	private EditText edit_fcheckcode;// 验证码
	private Button btn_f_sendyzhma;// 发送验证码
	private Button btn_fsuer;// 确定
	private TextView tv_tishi;// 提示语句
	private RelativeLayout layout_forgetback;// 返回
	private Dialog loadDlg;
	/**
	 * Countdown created after each code is sent; it re-attaches the send button's listener when it
	 * ends.
	 */
	private TimeCount time;
	/** 用手机号 */
	String userphone;
	private PreferencesUtil pref = null;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_forgetpwd;
	}

	@Override
	public void initView() {
		layout_forgetback = (RelativeLayout) findViewById(R.id.layout_forgetback);
		edit_fmobile = (EditText) findViewById(R.id.edit_fmobile);
		edit_newpwd = (EditText) findViewById(R.id.edit_newpwd);
		edit_fcheckcode = (EditText) findViewById(R.id.edit_fcheckcode);
		btn_f_sendyzhma = (Button) findViewById(R.id.btn_f_sendyzhma);
		btn_fsuer = (Button) findViewById(R.id.btn_fsuer);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void initEvent() {
		layout_forgetback.setOnClickListener(this);
		btn_f_sendyzhma.setOnClickListener(this);
		btn_fsuer.setOnClickListener(this);
	}

	@Override
	public void initData() {
		pref = new PreferencesUtil(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_f_sendyzhma:
			CheckCode();
			break;
		case R.id.btn_fsuer:
			EditPwd();
			break;
		case R.id.layout_forgetback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 *
	 */
	private void CheckCode() {
		// Kept in a field so CheckCodeAsync.onPostExecute can name the number the code went to.
		userphone = edit_fmobile.getText().toString().trim();
		// Passed unchanged to LoginParser.Check as the code type.
		String notype = "2";
		if (TextUtils.isEmpty(userphone)) {
			showToast("请输入您的手机号");
		} else if (!StringUtils.isMobileNO(userphone)) {
			showToast("请输入正确的电话号码");
		} else {
			new CheckCodeAsync(userphone, notype).execute();
		}
	}

	/**
	 * 修改密码
	 *
	 */
	private void EditPwd() {
		// The phone is read again here rather than taken from userphone, so it need not match the
		// number the code was sent to.
		String UPhone = edit_fmobile.getText().toString().trim();
		String Pwd = edit_newpwd.getText().toString().trim();
		String CkCode = edit_fcheckcode.getText().toString().trim();
		if (TextUtils.isEmpty(UPhone)) {
			showToast("请输入您的手机号");
		} else if (!StringUtils.isMobileNO(UPhone)) {
			showToast("请输入正确的电话号码");
		} else if (TextUtils.isEmpty(Pwd)) {
			showToast("密码不能为空");
		} else if (Pwd.length() < 6 || Pwd.length() > 16) {
			showToast("不适当的密码，请检查您输入的密码是否是6-16位数字、英文字母或符号组成");
		} else if (TextUtils.isEmpty(CkCode)) {
			showToast("验证码不能为空");
		} else {
			// Checks run in order and stop at the first failure, so at most one toast shows per
			// tap.
			new EditPwdAsync(UPhone, CkCode, Pwd).execute();
		}
	}

	/**
	 * 获取验证码asy
	 *
	 */
	class CheckCodeAsync extends AsyncTask<String, Void, Boolean> {
		private String rPhone;// 用户手机号
		private String NoType;// 验证码类型

		CheckCodeAsync(String userphone, String notype) {
			rPhone = userphone;
			NoType = notype;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser cparser = new LoginParser();
			cparser.setHandler(mHandler);
			cparser.setExceptionListener(ForgetPwdActivity.this);
			return cparser.Check(rPhone, NoType, pref);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// CheckCodeAsync shows no dialog itself; this only dismisses one still showing from an
			// earlier EditPwdAsync.
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result) {
				tv_tishi.setVisibility(View.VISIBLE);
				tv_tishi.setText("已经向" + userphone + "发送验证码");
				btn_f_sendyzhma.setBackgroundResource(R.drawable.rectangle);
				// 60000 ms total in 1000 ms steps gives about 60 ticks, each updating the button
				// label.
				time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
				time.start();// 开始计算
				tv_tishi.setVisibility(View.VISIBLE);
				// Removing the listener stops a second code request until TimeCount.onFinish
				// restores it.
				btn_f_sendyzhma.setOnClickListener(null);
			}
		}

	}

	/**
	 * 忘记密码修改密码
	 *
	 */
	class EditPwdAsync extends AsyncTask<String, Void, Boolean> {
		private String UserPhone;// 用户手机号
		private String Password;// 用户输入的密码
		private String CheckCode;// 验证码

		EditPwdAsync(String userphone, String checkCode, String rpwd) {
			UserPhone = userphone;
			Password = rpwd;
			CheckCode = checkCode;
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(ForgetPwdActivity.this, "请稍候");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			LoginParser editParser = new LoginParser();
			editParser.setHandler(mHandler);
			editParser.setExceptionListener(ForgetPwdActivity.this);
			return editParser.EditPwdPr(UserPhone, Password, CheckCode, pref);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null or false result leaves the user on this screen with the input intact.
			if (result != null && result) {
				showToast("密码设置成功");
				Intent mintent = new Intent(ForgetPwdActivity.this,
						MainActivity.class);
				startActivity(mintent);
				finish();
			}
		}

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Clears the countdown label, restores the send button's background, click state and
			// listener, and hides the hint.
			btn_f_sendyzhma.setText("");
			btn_f_sendyzhma.setBackgroundResource(R.drawable.yzhma);
			btn_f_sendyzhma.setClickable(true);
			btn_f_sendyzhma.setOnClickListener(ForgetPwdActivity.this);
			tv_tishi.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Repeated on each tick to keep the button disabled throughout the countdown.
			btn_f_sendyzhma.setClickable(false);
			btn_f_sendyzhma.setOnClickListener(null);
			// Whole seconds by integer division; e.g. 59400 ms left shows "59秒后重发".
			btn_f_sendyzhma.setText(millisUntilFinished / 1000 + "秒后重发");
			btn_f_sendyzhma.setTextColor(getResources().getColor(R.color.baifenbi));
		}
	}
}
