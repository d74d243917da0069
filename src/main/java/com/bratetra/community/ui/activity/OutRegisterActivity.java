/*
 * First step of third-party sign-up: takes the user's mobile number and checks it with the server
 * before handing over to OutIsCheckCodeActivity. Profile extras (nickname, avatar, open id, source
 * system) come in through initData and are forwarded unchanged, together with the typed phone and
 * the server's check result as "state". The confirm button requires the pre-ticked agreement
 * checkbox; Register then validates the number and starts CheckCodeAsync. Leaving by the back area
 * or the hardware back key returns RESULT_OK with the outSystem extra to the caller.
 */
package com.bratetra.community.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.LoginParser;
import com.zhuge.analysis.stat.ZhugeSDK;

/**
 * 第三方登录注册，输入手机号
 */
public class OutRegisterActivity extends BaseAbsActivity implements
		View.OnClickListener {

	private Button btn_out_suer;
	private CheckBox ckb_agree;
	private EditText edit_out_mobile;
	private RelativeLayout layout_out_regback;
	private Dialog loadDlg;
	private String userName, headImg, userphone, weChatOpenID, weChatOpenId;
	private String rpassword, outSystem, type;
	private PreferencesUtil pref = null;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_outregister;
	}

	@Override
	public void initView() {
		layout_out_regback = (RelativeLayout) findViewById(R.id.layout_out_regback);

		ckb_agree = (CheckBox) findViewById(R.id.ckb_agree);// 同意用户协议
		// Ticked by default, so the agreement gate in onClick passes unless the user clears it.
		ckb_agree.setChecked(true);

		edit_out_mobile = (EditText) findViewById(R.id.edit_out_mobile);
		btn_out_suer = (Button) findViewById(R.id.btn_out_suer);

		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	// 这个界面没有输入密码，所以没有加眼睛设置密码可显示

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		pref = new PreferencesUtil(this);
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		headImg = intent.getStringExtra("headIcon");
		weChatOpenId = intent.getStringExtra("weChatOpenId");
		outSystem = intent.getStringExtra("outSystem");
	}

	@Override
	public void initEvent() {
		layout_out_regback.setOnClickListener(this);
		btn_out_suer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_out_suer:
			if (ckb_agree.isChecked()) {
				Register();
			} else {
				showToast("请您同意并勾选用户协议后提交注册");
			}
			break;
		case R.id.layout_out_regback:
			// Gives the same result as the back-key path in onKeyDown, so the caller receives
			// outSystem whichever way the user leaves.
			Intent mintent = new Intent();
			Bundle bundle = new Bundle();
			mintent.putExtra("outSystem", outSystem);
			mintent.putExtras(bundle);
			this.setResult(RESULT_OK, mintent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 用户注册（第三放登录） 判断手机号
	 */
	private void Register() {

		// Empty input and a number rejected by StringUtils.isMobileNO get separate toasts. Only a
		// number passing both reaches the server check, which is sent with type "3".
		userphone = edit_out_mobile.getText().toString().trim();
		if (TextUtils.isEmpty(userphone)) {
			showToast("请输入正确的11位手机号");
		} else if (!StringUtils.isMobileNO(userphone)) {
			showToast("请输入正确的手机号码");
		} else {
			String notype = "3";
			new CheckCodeAsync(userphone, notype).execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for the back key, after the result has been set and the activity finished;
		// every other key is left to the superclass.
		boolean is = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			Intent mintent = new Intent();
			Bundle bundle = new Bundle();
			mintent.putExtra("outSystem", outSystem);
			mintent.putExtras(bundle);
			this.setResult(RESULT_OK, mintent);
			finish();

		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

	/**
	 * 判断该手机号在Community数据库是否存在 异步任务
	 */
	class CheckCodeAsync extends AsyncTask<String, Void, String> {
		private String NoType;
		private String rPhone;

		/**
		 * Captures the phone and check type at creation, so the background thread works on the
		 * values validated in Register.
		 */
		CheckCodeAsync(String userphone, String notype) {
			rPhone = userphone;
			NoType = notype;
		}

		@Override
		protected String doInBackground(String... params) {
			LoginParser cparser = new LoginParser();
			cparser.setHandler(mHandler);
			cparser.setExceptionListener(OutRegisterActivity.this);
			return cparser.Check(rPhone, NoType);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// Any non-null string from Check opens the next screen, passed on as "state" for that
			// screen to interpret; null keeps the user here. This activity is not finished, so
			// returning lands back on the phone entry.
			if (result != null) {
				Intent mintent = new Intent(OutRegisterActivity.this,
						OutIsCheckCodeActivity.class);
				mintent.putExtra("headIcon", headImg);
				mintent.putExtra("userName", userName);
				mintent.putExtra("weChatOpenId", weChatOpenId);
				mintent.putExtra("outSystem", outSystem);
				mintent.putExtra("userphone", userphone);
				mintent.putExtra("state", result);
				startActivity(mintent);
			}
		}
	}

}
