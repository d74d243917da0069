/*
 * Form for creating or editing one delivery address, whose mode and address ID come in as
 * arguments from newInstance. In edit mode initData loads the address with AdsDetailAsync to
 * prefill the fields, while add mode uses ID "-1". The save button validates the inputs in getDate
 * and submits them with AdsAddorEditAsync, whose success dialog finishes the activity. The area
 * row opens ChooseCityActivity, and onActivityResult keeps the chosen district ID in areaStr.
 * Every background task gives its parser mHandler and this fragment as exception listener.
 */
package com.bratetra.community.ui.fragment.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.cart.AddressParser;
import com.bratetra.community.handler.parser.cart.CartParser;
import com.bratetra.community.ui.activity.ChooseCityActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.cart.ManageAdsVo;

/**
 * 添加新地址
 * 
 */

public class AddNewAddressFm extends BaseAbsFragment implements
		View.OnClickListener {

	public static final String TAG = "AddNewAddressFm";
	public static final String TYPE_ADD = "type_add";
	public static final String TYPE_EDIT = "type_edit";
	public static final String TYPE = "type";
	public static final String ADDRESS_ID = "Id";
	/**
	 * Request code for the city picker; onActivityResult ignores any other code.
	 */
	private static final int REQUEST_CODE_CITY = 1200;
	private EditText edit_name, edit_address, edit_tel;
	private TitleBar mTitleBar;
	private TextView tv_delete, tv_area;
	private CheckBox check_yes;
	private RelativeLayout rlay_moren,rlay_area;
	private ImageView img_area;
	private String nameStr, addresStr,areaStr,Type,Id;
	/**
	 * Sent unchanged as the default flag on save; the check box listener below sets it.
	 */
	private String isDefault = "true";
	/**
	 * Becomes "true" after a successful save and is returned to the caller as the hasAddress
	 * extra.
	 */
	private String hasAddress_Add = "false";
	private Dialog loadDlg;
	private String telStr;
	private String cityName;

	/**
	 * addressId is read only when type is not TYPE_ADD.
	 */
	public static Fragment newInstance(String type, String addressId) {
		AddNewAddressFm f = new AddNewAddressFm();
		Bundle bundle = new Bundle();
		bundle.putString(TYPE, type);
		bundle.putString(ADDRESS_ID, addressId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_add_newaddress;
	}

	@Override
	public void initView(View v) {
		super.initView();
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		edit_name = (EditText) v.findViewById(R.id.edit_ads_name);
		edit_tel = (EditText) v.findViewById(R.id.edit_ads_tel);
		edit_address = (EditText) v.findViewById(R.id.edit_address);
		tv_delete = (TextView) v.findViewById(R.id.tv_delete);
		tv_area=(TextView)v.findViewById(R.id.tv_area);
		img_area=(ImageView) v.findViewById(R.id.img_area);
		check_yes = (CheckBox) v.findViewById(R.id.check_yes);
		rlay_moren = (RelativeLayout) v.findViewById(R.id.rlay_moren);
		rlay_area=(RelativeLayout)v.findViewById(R.id.rlay_area);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.showRightBtn();
		mTitleBar.setRightBtnText("保存");
		Type=getArguments().getString(TYPE);
		// TYPE must be present in the arguments; any value other than TYPE_ADD, not only
		// TYPE_EDIT, takes the edit branch.
		if(Type.equals(TYPE_ADD)){
			mTitleBar.setTitle("添加新地址");
			rlay_moren.setVisibility(View.VISIBLE);
			// The save request always carries an ID, and in add mode it is "-1".
			Id="-1";
		}else{
			mTitleBar.setTitle("收货地址");
			tv_delete.setVisibility(View.VISIBLE);
			rlay_moren.setVisibility(View.GONE);
			Id=getArguments().getString(ADDRESS_ID);
			// Loads the stored address in the background; its onPostExecute fills the fields and
			// sets areaStr.
			new AdsDetailAsync().execute();
		}
	}

	@Override
	public void initEvents() {
		super.initEvents();
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mintent=new Intent();
				Bundle bundle=new Bundle();
				// Back returns RESULT_OK even without a save, with hasAddress then still "false".
				bundle.putString("hasAddress", hasAddress_Add);
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
		mTitleBar.setOnRightBtnClickListener(new TitleBar.OnRightBtnClickListener() {

			@Override
			public void onClick(View v) {
				// Save validates first, and the request starts only when every check passes.
				getDate();
			}
		});
		tv_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes the address with the current Id; only reachable in edit mode, where
				// tv_delete is made visible.
				new AdsDeleteAsync().execute();
			}
		});
		img_area.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		tv_area.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(getActivity(),ChooseCityActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("type", "type_cartads_city");
				mIntent.putExtras(bundle);
				// Started from the fragment, so the result arrives in this fragment's
				// onActivityResult.
				startActivityForResult(mIntent, REQUEST_CODE_CITY);
			}
		});
		rlay_area.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(getActivity(),ChooseCityActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("type", "type_cartads_city");
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, REQUEST_CODE_CITY);
			}
		});
		check_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box stores "false" and clearing it stores "true"; an untouched box
				// keeps the initial "true".
				if(isChecked==true){
					isDefault="false";
				}else{
					isDefault="true";

				}
			}
		});
	}

	private void getDate() {
		nameStr = edit_name.getText().toString();
		addresStr = edit_address.getText().toString();
		telStr=edit_tel.getText().toString().trim();
		// Rewrites the area label with the last district picked on this screen, before validation
		// runs.
		tv_area.setText(cityName);
		if (TextUtils.isEmpty(nameStr)) {
			showToast("请填写联系人姓名");
		} else if (nameStr.length()>5) {
			showToast("联系人姓名不能超过五个汉字");
		} else if (TextUtils.isEmpty(addresStr)) {
			showToast("请填写具体收货地址");
		} else if (TextUtils.isEmpty(telStr)) {
			showToast("请填写11位手机号码");
		} else if ((TextUtils.isEmpty(areaStr))&&(TextUtils.isEmpty(cityName))) {
			showToast("请选择你的收货地区");
		}else if(!StringUtils.isMobileNO(telStr)){
			showToast("请输入正确的电话号码");
		}
		 else {
			new AdsAddorEditAsync().execute();
		}
	}
	/**
	 * Success dialog shown after a save; both buttons finish the activity with RESULT_OK, but only
	 * the call button passes hasAddress, which is "true" by then.
	 */
	private void showTost(){
		AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone2);
		TextView tv_title=(TextView)window.findViewById(R.id.tv_title);
		TextView view1 = (TextView) window.findViewById(R.id.tv_sname);
		TextView view2 = (TextView) window.findViewById(R.id.tv_sphone);
		RelativeLayout relayou_call = (RelativeLayout) window.findViewById(R.id.relayou_call);
		RelativeLayout layout = (RelativeLayout) window.findViewById(R.id.relayou_title);
		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
		TextView tv_sure=(TextView)window.findViewById(R.id.tv_sure);
		if(Type.equals(TYPE_ADD)){
			tv_title.setText("收货地址添加成功");
		}else if(Type.equals(TYPE_EDIT)){
			tv_title.setText("收货修改添加成功");
		}
		// The dialog layout's call section is hidden, so only the title and the two buttons are
		// used.
		relayou_call.setVisibility(View.GONE);
		tv_sure.setText("确认");
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				Intent mintent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("hasAddress", hasAddress_Add);
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
		nocall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				Intent mintent=new Intent();
				Bundle bundle=new Bundle();
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				getActivity().finish();
			}
		});
	}
	class AdsDetailAsync extends AsyncTask<String, Void, ManageAdsVo> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ManageAdsVo doInBackground(String... params) {
			CartParser parser = new CartParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(AddNewAddressFm.this);
			// Runs off the main thread; the parser gets mHandler and this fragment, whose onError
			// posts errors to the handler.
			return parser.getAdsDetail(Id);
		}

		@Override
		protected void onPostExecute(ManageAdsVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null) {
				ManageAdsVo vo=new ManageAdsVo();
				edit_name.setText(result.getName());
				edit_address.setText(result.getAddressDef());
				edit_tel.setText(result.getPhone());
				// The label joins the three names with no separator, so "A", "B" and "C" show as
				// "ABC"; only the county ID is kept for saving.
				tv_area.setText(result.getProvince()+result.getCity()+result.getCounty());
				areaStr=result.getCountyID();
			}
		}
	}
	class AdsDeleteAsync extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			CartParser parser = new CartParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(AddNewAddressFm.this);
			return parser.getAdsdelete(Id);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result is treated the same as false.
			if (result != null&&result==true) {
				showToast("删除成功！");
				// Finishes without setting a result, unlike the back button and the save dialog.
				mActivity.finish();
			}else{
				showToast("删除失败");
			}
		}
	}
	
	class AdsAddorEditAsync extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Only this task creates loadDlg; the other tasks dismiss it only if it is still
			// showing.
			loadDlg = BuAlertDialog.builder(getActivity(), "正在加载");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			AddressParser parser = new AddressParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(AddNewAddressFm.this);
			// Sends the values captured by getDate, the area ID rather than its name, and Id,
			// which is "-1" in add mode.
			return parser.getAdsAddorEdit(nameStr, telStr, addresStr, areaStr, isDefault, Id);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// On failure only the loading dialog closes, and the form stays open for another try.
			if (result != null&&result==true) {
				hasAddress_Add="true";
				showTost();
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("----------------------------------");
		// The picker's extras carry the district ID as MainID and its display name as
		// DistrictName; a cancelled pick leaves both fields unchanged.
		if (requestCode == REQUEST_CODE_CITY&&resultCode==Activity.RESULT_OK) {
			areaStr=data.getExtras().getString("MainID");
			cityName=data.getExtras().getString("DistrictName");
			tv_area.setText(cityName);
		}
	}
}
