/*
 * A feedback form in which the user enters an opinion, a contact name and a mobile number, then
 * submits them to the server. When setup runs, the name and phone come from stored preferences,
 * and the getTrueName task fetches a name that overwrites the contact field. On a submit click,
 * checkValid builds vo from the fields and validates it, then OptionHandleAsy sends it through
 * OpinionParser. On success a dialog leads back to MainActivity. Both tasks share the one loadDlg
 * field for their progress dialogs.
 */
package com.bratetra.community.ui.fragment.complain;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.handler.parser.OpinionParser;
import com.bratetra.community.ui.activity.MainActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.vo.OpinionsInfoVo;
import com.bratetra.community.vo.home.TrueNameVo;

public class OpinionFm extends BaseAbsFragment implements
		View.OnClickListener {
	private TextView edit_name;
	private EditText edit_content,edit_contact,edit_mobile;
	private Button submit;
	/**
	 * Rebuilt by initVo on every submit attempt; OptionHandleAsy reads it later on a background
	 * thread.
	 */
	private OpinionsInfoVo vo;
	
	private String cmtyId;
	private PreferencesUtil pref;
	private Dialog loadDlg;

	public static Fragment newInstance() {
		OpinionFm f = new OpinionFm();
		return f;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fm_complain_opinion_op;
	}

	@Override
	public void initView(View v) {
		super.initView(v);

		edit_name = (TextView) v.findViewById(R.id.edit_name);
		edit_content = (EditText) v.findViewById(R.id.edit_content);
		edit_contact = (EditText) v.findViewById(R.id.edit_contact);
		edit_mobile = (EditText) v.findViewById(R.id.edit_mobile);
		submit = (Button) v.findViewById(R.id.submit);
	}

	@Override
	public void initData() {
		super.initData();

		pref = new PreferencesUtil(getActivity());
		edit_name.setText(pref.getString("Name"));
		// Kept as a String here and only parsed to an int in initVo.
		cmtyId = pref.getString("xqID");
		
		// Runs while the form is already visible; if a name comes back, it replaces whatever is in
		// the contact field.
		new getTrueName().execute();
		
		edit_mobile.setText(pref.getString("userphone"));
	}

	@Override
	public void initEvents() {
		super.initEvents();
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit:
			if(checkValid()){
				new OptionHandleAsy().execute();
			}
			break;
		}
	}
	
	private void initVo() {
		vo = null;
		vo = new OpinionsInfoVo();
		// Integer.parseInt throws NumberFormatException when cmtyId is null or not all digits, so
		// a stored community id is a precondition for submitting.
		vo.setCommunityId(Integer.parseInt(cmtyId));
		// Concatenating with "" turns the Editable into a String, and trim makes whitespace-only
		// input count as empty in checkValid.
		vo.setContactName((""+edit_contact.getText()).trim());
		vo.setContactPhone((""+edit_mobile.getText()).trim());
		vo.setDescription((""+edit_content.getText()).trim());
	}
	
	private boolean checkValid() {
		initVo();
		
		// Checks run in order and only the first failure is reported; for example, a 3-character
		// description fails here even if the contact fields are also empty.
		if (vo.getDescription().length() < 5 || vo.getDescription().length() > 200) {
			showToast("意见内容字数为5~200！");
			return false;
		} else if (vo.getContactName().length() == 0) {
			showToast("联系人尚未填写，请填写");
			return false;
		} else if (vo.getContactPhone().length() == 0) {
			showToast("联系电话尚未填写，请填写");
			return false;
		} else if (!StringUtils.isMobileNO(vo.getContactPhone())) {
			showToast("手机号码输入有误，请检查！");
			return false;
		} else {
			return true;
		}
	}
	
	class OptionHandleAsy extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			OpinionParser parser = new OpinionParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(OpinionFm.this);
			return parser.opinionAdd(vo);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在加载");
			loadDlg.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			
			// Tested for null before unboxing, so both a null and a false result from opinionAdd
			// show the failure toast.
			if (result != null && result) {
				loadDlg = BuAlertDialog.builder3(mContext,
						"提交成功", "您的意见已成功提交，感谢您对物业公司服务的关注",
						"好", new BuAlertDialog.OnButtonClickListener() {

							@Override
							public void onClick(Dialog dialog) {
								// The OK button opens MainActivity and finishes the current
								// activity.
								Intent mintent = new Intent(mActivity, MainActivity.class);
								startActivity(mintent);
								mActivity.finish();
							}
						});
				loadDlg.show();

			} else {
				showToast("意见反馈失败！");
			}
		}

	}
	
	class getTrueName extends AsyncTask<String, Void, TrueNameVo> {

		@Override
		protected void onPreExecute() {
			// Overwrites the shared loadDlg field, which OptionHandleAsy also assigns when it
			// starts.
			loadDlg = BuAlertDialog.builder(getActivity(), "努力加载中");
			loadDlg.show();

		}

		@Override
		protected TrueNameVo doInBackground(String... params) {
			LoginParser parser = new LoginParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(OpinionFm.this);

			return parser.getTrueName();
		}

		@Override
		protected void onPostExecute(TrueNameVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// On a null result the contact field is left as it was, so the user can still type a
			// name.
			if (result != null) {
				edit_contact.setText(result.getTrueName());
			}	
		}
	}

}
