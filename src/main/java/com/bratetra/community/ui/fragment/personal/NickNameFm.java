/*
 * Edits the user's nickname and hands the new value back to the calling activity. newInstance puts
 * the current name in the arguments, and initData fills the field with it. The confirm button
 * trims the input, rejects an empty value with a toast, and otherwise submits it through
 * NickNameAsync. On success the activity finishes with RESULT_OK and the name under
 * EXTRA_NICKNAME; a false or null result shows a failure toast.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bratetra.community.R;
import com.bratetra.community.handler.parser.personal.PersonalParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;

public class NickNameFm extends BaseAbsFragment{

	public static final String TAG = "NickNameFm";
	public static final String EXTRA_NICKNAME = "nickName";
	private TitleBar mTitleBar;
	private EditText edit_nickname;
	/**
	 * Holds the trimmed input, which is both sent to the server and returned to the caller.
	 */
	private String nickName;
	private Dialog loadDlg;
	
	public static Fragment newInstance(String nickName){
		NickNameFm f = new NickNameFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_NICKNAME, nickName);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fm_nickname;
	}
	@Override
	public void initView(View view) {
		super.initView(view);
		
		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		edit_nickname = (EditText) view.findViewById(R.id.edit_nickname);
		
	}
	
	@Override
	public void initData() {
		super.initData();
		
		mTitleBar.showBack();
		mTitleBar.setTitle("昵称");
		mTitleBar.showRightBtn();
		mTitleBar.setRightBtnText("确定");
		
		// Requires creation through newInstance, since the arguments are read without a null
		// check.
		String name = getArguments().getString(EXTRA_NICKNAME);
		edit_nickname.setText(name);
	}
	
	@Override
	public void initEvents() {
		super.initEvents();
		
		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming makes an all-space entry empty, so it is rejected too.
				nickName = edit_nickname.getText().toString().trim();
				if(TextUtils.isEmpty(nickName)){
					showToast("请输入您的昵称");
				}else{
					new NickNameAsync().execute();
				}
			}
		});
	}
	
	class NickNameAsync extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			// Shown until onPostExecute, which dismisses it whether the call succeeded or not.
			loadDlg = BuAlertDialog.builder(mContext, "正在提交");
			loadDlg.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			PersonalParser parser = new PersonalParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(NickNameFm.this);
			return parser.resetNickName(nickName);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null Boolean from the parser counts as failure, like false.
			if(result!=null && result){
				Intent mintent = new Intent();
				Bundle mbundle = new Bundle();
				mbundle.putString(EXTRA_NICKNAME, nickName);
				mintent.putExtras(mbundle);
				// The caller reads the new name from the result intent under EXTRA_NICKNAME.
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}else{
				showToast("修改失败");
			}
		}
	}
}
