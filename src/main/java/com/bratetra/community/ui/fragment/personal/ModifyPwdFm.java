/*
 * Lets the user change their password: a click on the confirm button runs getDatepwd, which reads
 * the three text fields and checks them against the password held in preferences. Only if every
 * check passes does it start changePwdAsyn, which sends the old and new password through
 * PersonalParser on a background thread. On success the new password is written to preferences,
 * LoginActivity opens with type "type_normal", and the host activity finishes. The task has no
 * parameters and reads oldpwd and newpwd, so getDatepwd must fill them before execute. initData
 * must run before a click so that pref exists.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.handler.parser.personal.PersonalParser;
import com.bratetra.community.ui.activity.LoginActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;

public class ModifyPwdFm extends BaseAbsFragment {

	public static final String TAG = ModifyPwdFm.class.getSimpleName();

	private TitleBar mTitleBar;

	// 修改密码
	private EditText edit_oldpwd;
	private EditText edit_newpwd;
	private EditText edit_dnewpwd;

	private String oldpwd;
	private String newpwd;
	private String dnewpwd;

	private Dialog loadDlg;
	private PreferencesUtil pref = null;
	private Button btn_suer_pwd;

	public static Fragment newInstance() {
		ModifyPwdFm f = new ModifyPwdFm();
		return f;
	}

	public int getLayoutId() {
		return R.layout.fm_modify_password;
	}

	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		btn_suer_pwd = (Button) v.findViewById(R.id.btn_suer_pwd);
		edit_oldpwd = (EditText) v.findViewById(R.id.edit_pwd);
		edit_newpwd = (EditText) v.findViewById(R.id.edit_newpwd);
		edit_dnewpwd = (EditText) v.findViewById(R.id.edit_dnewpwd);

	}

	public void initData() {
		super.initData();
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("修改密码");
		pref = new PreferencesUtil(mContext);
	}

	public void initEvents() {
		super.initEvents();
		btn_suer_pwd.setOnClickListener(this);
	}

	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.btn_suer_pwd:
			getDatepwd();
			break;
		}
	}

	/**
	 * Shows a loading dialog, calls the parser off the UI thread, then dismisses the dialog and
	 * branches on the result; a null result counts as failure.
	 */
	class changePwdAsyn extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "请稍候");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			PersonalParser parser = new PersonalParser();
			parser.setExceptionListener(ModifyPwdFm.this);
			parser.setHandler(mHandler);
			// execute() is called with no arguments, so params is empty and the input comes from
			// the fields set by getDatepwd.
			return parser.changePwd(oldpwd, newpwd);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			
			if (result != null && result) {
				showToast("修改成功！");
				// Later old-password checks in getDatepwd compare against this stored value.
				pref.save("password",edit_newpwd.getText().toString().trim());
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "type_normal");
				intent.putExtras(bundle);
				startActivity(intent);
				mActivity.finish();
			} else {
				showToast("密码修改失败");
			}
		}
	}

	// 获得密码修改的参数
	private void getDatepwd() {
		oldpwd = edit_oldpwd.getText().toString().trim();
		newpwd = edit_newpwd.getText().toString().trim();
		dnewpwd = edit_dnewpwd.getText().toString().trim();

		// An empty confirmation field is not rejected here; the mismatch check below catches it.
		if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd)) {
			showToast("请先输入您的密码");
			return;
		}

		// The old password is compared first, so a wrong old password is reported even when the
		// lengths are also out of range.
		if (!oldpwd.equals(pref.getString("password"))) {
			showToast("密码不正确，您输入的旧密码不正确！");
			return;
		}else if (oldpwd.length() < 6 || oldpwd.length() > 16
				|| newpwd.length() < 6 || newpwd.length() > 16) {
			showToast("不适当的密码，请检查您输入的密码是否是6-16位数字、英文字母或符号组成");
			return;
		} else if (!newpwd.equals(dnewpwd)) {
			showToast("密码不一致，您两次输入的密码不一致请注意修改");
			// On a mismatch both new-password fields are cleared so they are typed again, and the
			// old password stays in place.
			edit_newpwd.setText("");
			edit_dnewpwd.setText("");
			return;
		}

		new changePwdAsyn().execute();
	}

}
