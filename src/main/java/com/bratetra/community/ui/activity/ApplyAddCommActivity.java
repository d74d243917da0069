/*
 * Collects a community name, property phone and address plus a region, checks them, and submits
 * them in the background. The region comes from AddComCityActivity, started for a result; the ids
 * it returns are stored in city and county, and its combined name is shown. The submit button runs
 * setApplyData, which reads the inputs and starts CommunityApplyAsyn only when every check passes;
 * on success the activity finishes with RESULT_OK.
 */
package com.bratetra.community.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.home.ApplyCommParser;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.zhuge.analysis.stat.ZhugeSDK;

public class ApplyAddCommActivity extends BaseAbsActivity implements View.OnClickListener{
	private PreferencesUtil pref;
	private TitleBar mTitleBar;
	private EditText edit_applyname;
	private EditText edit_applyaddress;
	private EditText edit_applytel;
	private LinearLayout layout_apply_city;
	private TextView txt_city;
	private String city;
	private String county;
	private String nameInfo;
	private String propertyTel;
	private String address;
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to recognise
	 * the region picker's reply.
	 */
	private static final int REQUEST_APPLY_COMMUNITY = 5555;
	private Dialog loadDlg;
	@Override
	public int getLayoutResID() {
		return R.layout.activity_applyaddcom;
	}
	@Override
	public void initView() {
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		edit_applyname =(EditText) findViewById(R.id.edit_applyname);
		edit_applyaddress = (EditText) findViewById(R.id.edit_applyaddress);
		edit_applytel = (EditText) findViewById(R.id.edit_applytel);
		layout_apply_city = (LinearLayout) findViewById(R.id.layout_apply_city);
		txt_city = (TextView)findViewById(R.id.txt_city);
		ZhugeSDK.getInstance().init(getApplicationContext());
	}
	@Override
	public void initData() {
		mTitleBar.showBack();
		mTitleBar.setTitle("添加小区");
		mTitleBar.showRightBtn();
		mTitleBar.setRightBtnText("提交申请");
	}
	@Override
	public void initEvent() {
		super.initEvent();
		layout_apply_city.setOnClickListener(this);
		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {
			@Override
			public void onClick(View view) {
				setApplyData();
			}
		});
	}
	/**
	 * Checks run in order and only the first failing one shows a toast, so the user sees one
	 * problem at a time. The name limit compares String.length against 20. city and county are
	 * null until a region has been picked.
	 */
	private void setApplyData(){
		nameInfo = edit_applyname.getText().toString().trim();
		propertyTel = edit_applytel.getText().toString().trim();
		address = edit_applyaddress.getText().toString().trim();
		if(StringUtils.isEmpety(nameInfo)){
			showToast("请填写申请的小区名称");
		}else if(nameInfo.length()>20){
			showToast("小区名称填写要求为不超过20个字，请注意修改");
		}else if(StringUtils.isEmpety(propertyTel)){
			showToast("请填写小区物业电话");
		}else if(StringUtils.isEmpety(address)){
			showToast("请填写小区详细地址");
		}else if(StringUtils.isEmpety(city)||StringUtils.isEmpety(county)){
			showToast("请选择您所在的地区");
		}else if(StringUtils.isEmpety(nameInfo)||StringUtils.isEmpety(propertyTel)||StringUtils.isEmpety(address)||
				 StringUtils.isEmpety(city)||StringUtils.isEmpety(county)){
			showToast("您尚未有未填写或者选择的项目，请检查填写后重新提交");
		}else{
			new CommunityApplyAsyn().execute();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_apply_city:
			Intent mIntent = new Intent(ApplyAddCommActivity.this, AddComCityActivity.class);
			startActivityForResult(mIntent, REQUEST_APPLY_COMMUNITY);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick does not return RESULT_OK, so earlier values are kept. city receives
		// the picker's second-level id (qId), and county receives the final MainID.
		if (requestCode == REQUEST_APPLY_COMMUNITY && resultCode == RESULT_OK) {
			city=data.getExtras().getString("qId");//得到city的id值
			county=data.getExtras().getString("MainID");//得到county的id值
			String cityName = data.getExtras().getString("DistrictName");
			txt_city.setText(cityName);
		}
	}
	/**
	 * onPreExecute shows the loading dialog on the UI thread, doInBackground submits the stored
	 * inputs through ApplyCommParser, and onPostExecute closes the dialog and reports the outcome.
	 */
	class CommunityApplyAsyn extends AsyncTask<String, Void, Boolean>{
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(ApplyAddCommActivity.this,"努力加载中");
			loadDlg.show();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			ApplyCommParser parser = new ApplyCommParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ApplyAddCommActivity.this);
			// Uses the values that setApplyData wrote into the activity's fields just before
			// execute, together with the region ids from onActivityResult.
			return parser.ApplyComm(city,county,propertyTel,nameInfo,address);
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result counts as failure. On success, an empty intent with RESULT_OK tells
			// the caller that the application went through.
			if (result != null && result) {
				showToast("小区申请成功");
				Intent mintent=new Intent();  
				setResult(RESULT_OK,mintent);  
				finish();
			} else {
				showToast("提交失败！");
			}
		}
	}

}
