/*
 * Collects a real name and a mobile number, checks them locally, and submits them for identity
 * verification when the title bar's right image is tapped. checkFormat stores the trimmed inputs
 * in tName and tTel, and the background task RoomCertiAsy reads those fields, so validation must
 * run before each submission. A progress dialog covers the request, and the result code chooses
 * the toast that is shown; only code "0" closes the host activity.
 */
package com.bratetra.community.ui.fragment.personal.room;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bratetra.community.R;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.MyInfoParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.home.RepairsVo;

/**
 * @Description 身份认证
 */
public class AuthenticationFm extends BaseAbsFragment {
	public static final String TAG = "AuthenticationFm";

	private TitleBar mTitleBar;
	private Dialog loadDlg;

	/**
	 * Input fields found in initView; initData and initEvents rely on initView having run first,
	 * because they use the views it looks up.
	 */
	private EditText edit_t_name; // 真实姓名
	private EditText edit_t_tel; // 电话
	/**
	 * Trimmed input copied here by checkFormat and sent by RoomCertiAsy.doInBackground.
	 */
	private String tName;
	private String tTel;

	public static Fragment newInstance() {
		AuthenticationFm f = new AuthenticationFm();
		Bundle bundle = new Bundle();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_authentication;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		edit_t_name = (EditText) v.findViewById(R.id.edit_t_name);
		edit_t_tel = (EditText) v.findViewById(R.id.edit_t_tel);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.showImgCus();
		mTitleBar.setTitle("身份认证");
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnRightCusLisener(new TitleBar.OnRightCusImgClickListener() {
			@Override
			public void onClick(View view) {
				// The request starts only when every local check passes, so no empty or malformed
				// value is ever sent.
				if (checkFormat()) {
					new RoomCertiAsy().execute();
				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, which gets its own toast; for example, a
	 * name of 21 characters fails the second check and the phone is never examined.
	 */
	private boolean checkFormat() {
		tName = edit_t_name.getText().toString().trim();
		tTel = edit_t_tel.getText().toString().trim();
		boolean result = false;
		if (TextUtils.isEmpty(tName)) {
			showToast("请填写真实姓名");
		} else if (tName.length() > 20) {
			showToast("名字长度不能大于20个汉字！");
		} else if (TextUtils.isEmpty(tTel)) {
			showToast("请输入正确的11位手机号");
		} else if (!StringUtils.isMobileNO(tTel)) {
			showToast("请输入正确的电话号码");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 房间认证
	 */
	class RoomCertiAsy extends AsyncTask<String, Void, RepairsVo> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在提交验证...");
			loadDlg.show();
		}

		@Override
		protected RepairsVo doInBackground(String... params) {
			MyInfoParser parser = new MyInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(AuthenticationFm.this);
			// Runs off the UI thread; the parser gets the fragment's handler and the fragment as
			// its exception listener.
			return parser.getRoomCerti(tName, tTel);
		}

		@Override
		protected void onPostExecute(RepairsVo result) {
			super.onPostExecute(result);
			// The progress dialog is closed before the result is handled, whatever the outcome.
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null result shows no message; likewise a code other than "-1", "0" or "-2" shows
			// nothing and leaves the screen open.
			if (result != null) {
				if (result.getResult().equals("-1")) {
					showToast("您已经是维修工");
				} else if (result.getResult().equals("0")) {
					showToast("认证成功");
					mActivity.finish();
				} else if (result.getResult().equals("-2")) {
					showToast("您输入的姓名或者电话号码有误，认证失败");
				}
			}
		}
	}
}
