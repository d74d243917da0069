/*
 * Collects a feedback message and a phone number and submits them in the background. A click on
 * submit runs checkedValues. It copies both fields into content and mobiles and shows a toast for
 * the first rule that fails. Only when every rule passes does it start MsgInfoAsy with those two
 * values. The task shows a wait dialog and calls MsgReturnParser.addMsgReturn off the main thread.
 * It then dismisses the dialog and either finishes the host activity on success or shows a failure
 * toast.
 */
package com.bratetra.community.ui.fragment.personal.about;

import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratetra.community.R;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.MsgReturnParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;

/**
 * 反馈
 */
public class AboutFeedbackFm extends BaseAbsFragment {

	public static final String TAG = "AboutFeedbackFm";

	private TitleBar mTitleBar;
	private Button submit;
	private EditText txt_cotent;
	private EditText txt_phone;
	private Dialog loadDlg;

	private String content;
	private String mobiles;

	public static Fragment newInstance() {
		AboutFeedbackFm f = new AboutFeedbackFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_about_feedback;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		submit = (Button) v.findViewById(R.id.submit);
		txt_cotent = (EditText) v.findViewById(R.id.txt_cotent);
		txt_phone = (EditText) v.findViewById(R.id.txt_phone);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("意见反馈");
	}

	@Override
	public void initEvents() {
		super.initEvents();
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// checkedValues fills content and mobiles as a side effect, so it must run before they are
		// passed to the task.
		if (checkedValues()) {
			new MsgInfoAsy(content, mobiles).execute();
		}
	}

	private boolean checkedValues() {
		content = txt_cotent.getText().toString().trim();
		// Length is counted after trimming: 9 characters is rejected, 10 through 200 pass, and 201
		// is rejected.
		if (content.length() < 10 || content.length() > 200) {
			showToast("意见反馈的内容为10-200汉字");
			return false;
		}
		mobiles = txt_phone.getText().toString().trim();
		if (TextUtils.isEmpty(mobiles)) {
			showToast("请输入您的电话号码");
			return false;
		}
		if (!StringUtils.isMobileNO(mobiles)) {
			showToast("请输入正确的电话号码");
			return false;
		}
		return true;
	}

	/**提交意见反馈的异步任务*/
	class MsgInfoAsy extends AsyncTask<Void, Void, Boolean> {
		private String phone;
		private String msg;

		public MsgInfoAsy(String msg, String phone) {
			this.phone = phone;
			this.msg = msg;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			MsgReturnParser perser = new MsgReturnParser();
			perser.setHandler(mHandler);
			perser.setExceptionListener(AboutFeedbackFm.this);
			return perser.addMsgReturn(msg, phone);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the wait dialog is visible while
			// the request is sent.
			loadDlg = BuAlertDialog.builder(mContext, "正在处理，请稍等...");
			loadDlg.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// The null check keeps auto-unboxing from throwing if the parser returns null; null is
			// treated as failure.
			if (result != null && result) {
				showToast("谢谢您的宝贵建议或意见，我们会尽快处理！");
				// On success the whole host activity closes, leaving the feedback screen.
				mActivity.finish();
			} else {
				showToast("处理失败");
			}
		}
	}
}
