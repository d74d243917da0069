/*
 * Edits one store identified by the storeID argument: on setup GetStoreInfoAsync loads the store
 * into baseInfo and shows its community names and paused state. The detail rows open editor pages
 * in CommonsActivity with baseInfo, and onActivityResult merges each returned shopInfoVo back into
 * baseInfo, so baseInfo gathers edits until the submit button sends it with StoreEditAsy. Toggling
 * the status checkbox keeps isInter in sync and sends a pause request through
 * IntermissionStoreAsync at once. baseInfo, isInter and the loading dialog loadDlg are shared by
 * these handlers and tasks; network calls run in AsyncTask background threads and results are
 * applied on the UI thread.
 */
package com.bratetra.community.ui.fragment.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.Util_Other;
import com.bratetra.community.handler.parser.StoreParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.ShopBaseInfoVo;

/**
 * 编辑我的店铺
 */
public class EditStoreFm extends BaseAbsFragment {

	public static final String TAG = "EditStoreFm";
	/**
	 * Argument keys written by newInstance and read in initData; both are read without checks, so
	 * the fragment should be created through newInstance.
	 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_STOREID = "storeID";
	/**
	 * Request codes that tell onActivityResult which editor page returned; all four results are
	 * merged the same way.
	 */
	public static final int REQUEST_CODE_SHOPINFO = 4000;
	public static final int REQUEST_CODE_ADDRESS = 4001;
	public static final int REQUEST_CODE_ORDER = 4002;
	public static final int REQUEST_CODE_GOODS = 4003;
	
	private TitleBar mTitleBar;
	private Button btn_submit;
	private TextView tv_storeName;
	private TextView tv_cityName;
	private RelativeLayout relay_startstore;
	private RelativeLayout relay_storeinfo;
	private RelativeLayout relay_address;
	private RelativeLayout relay_openorder;
	private RelativeLayout relay_goods;
	private String storeName;
	private String storeID;
	private CheckBox check_status;
	/**
	 * Working copy of the store: replaced wholesale by the loaded result, updated from each editor
	 * result, and sent as is on submit.
	 */
	private ShopBaseInfoVo baseInfo = new ShopBaseInfoVo();
	/**
	 * String flag, "true" or "false", mirroring the status checkbox; it is copied into baseInfo
	 * only when submit is pressed.
	 */
	private String isInter = "true";
	/**
	 * One loading dialog slot shared by StoreEditAsy and GetStoreInfoAsync; each task's
	 * onPreExecute overwrites it and onPostExecute dismisses whatever it then holds.
	 */
	private Dialog loadDlg;
	private String[] commt = null;
	private PreferencesUtil pref = null;

	public static Fragment newInstance(String title, String storeId) {
		EditStoreFm f = new EditStoreFm();
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TITLE, title);
		bundle.putString(EXTRA_STOREID, storeId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_editstore;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		btn_submit = (Button) v.findViewById(R.id.btn_submit);
		tv_storeName = (TextView) v.findViewById(R.id.tv_storeName);
		tv_cityName = (TextView) v.findViewById(R.id.tv_cityName);
		check_status = (CheckBox) v.findViewById(R.id.check_status);
		relay_startstore = (RelativeLayout) v.findViewById(R.id.relay_startstore);
		relay_storeinfo = (RelativeLayout) v.findViewById(R.id.relay_storeinfo);
		relay_address = (RelativeLayout) v.findViewById(R.id.relay_address);
		relay_openorder = (RelativeLayout) v.findViewById(R.id.relay_openorder);
		relay_goods = (RelativeLayout) v.findViewById(R.id.relay_goods);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("编辑店铺");
		pref = new PreferencesUtil(mContext);
		// storeID must be set before the load task starts on the next lines, since doInBackground
		// reads the field.
		storeName = getArguments().getString(EXTRA_TITLE);
		tv_storeName.setText("店铺名： " + storeName);
		storeID = getArguments().getString(EXTRA_STOREID);
		new GetStoreInfoAsync().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		btn_submit.setOnClickListener(this);
		relay_startstore.setOnClickListener(this);
		relay_storeinfo.setOnClickListener(this);
		relay_address.setOnClickListener(this);
		relay_openorder.setOnClickListener(this);
		relay_goods.setOnClickListener(this);
		// Runs whenever the checked state changes, including the setChecked call made after
		// loading, and keeps isInter matching the box.
		check_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isInter = "true";
				} else {
					isInter = "false";
				}
			}
		});
		// A tap toggles the box first, firing the listener above, and then this click sends the
		// pause request; the request carries only storeID, not the new state.
		check_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new IntermissionStoreAsync().execute();
			}
		});
		// Back from the title bar finishes with RESULT_OK and an empty extras bundle, whether or
		// not anything was submitted.
		mTitleBar.setOnReturnListener(new TitleBar.OnReturnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			}
		});
	}

	@SuppressLint("ResourceAsColor") @Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		// The intent and bundle are built for every click, though the submit branch does not use
		// them.
		Intent mIntent = new Intent(mActivity, CommonsActivity.class);
		Bundle mBundle = new Bundle();
		
		switch (v.getId()) {
		case R.id.btn_submit:
			// storeID and the current isInter are written into baseInfo just before sending, so
			// the latest checkbox state is included.
			baseInfo.setMainID(storeID);
			baseInfo.setIsIntermission(isInter);
			new StoreEditAsy().execute();
			// After the submit starts, the button is greyed out and its listener removed, so the
			// form can be submitted only once per view.
			btn_submit.setBackgroundResource(R.drawable.t_quxiao2);
			btn_submit.setTextColor(getResources().getColor(R.color.gray_8F8F8F));
			btn_submit.setOnClickListener(null);
			break;
			
		// Only this row uses plain startActivity, so whatever that page changes is not merged back
		// into baseInfo here.
		case R.id.relay_startstore:
			mBundle.putString("tag", "StarStoreApplyFm");
			mBundle.putSerializable("ApplyEditbean", baseInfo);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			
		case R.id.relay_storeinfo:
			mBundle.putString("tag", "ShopBaseInfoFm");
			mBundle.putSerializable("Editbean", baseInfo);
			mBundle.putString("storeId", storeID);
			mBundle.putString("type", "EditMyStore");
			mIntent.putExtras(mBundle);
			startActivityForResult(mIntent, REQUEST_CODE_SHOPINFO);
			break;
			
		case R.id.relay_address:
			mBundle.putString("tag", "ShopAddressFm");
			mBundle.putSerializable("bean", baseInfo);
			mBundle.putString("type", "EditMyStore");			
			mIntent.putExtras(mBundle);
			startActivityForResult(mIntent, REQUEST_CODE_ADDRESS);
			break;
			
		case R.id.relay_openorder:
			mBundle.putString("tag", "ShopOrderFm");
			mBundle.putSerializable("bean", baseInfo);
			mBundle.putString("type", "EditMyStore");
			mIntent.putExtras(mBundle);
			startActivityForResult(mIntent, REQUEST_CODE_ORDER);
			break;
			
		// The goods page receives only the store id, not baseInfo.
		case R.id.relay_goods:
			mBundle.putString("tag", "ShopGoodListFm");
			mBundle.putString("storeId", storeID);
			mBundle.putString("type", "EditMyStore");
			mIntent.putExtras(mBundle);
			startActivityForResult(mIntent, REQUEST_CODE_GOODS);
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each editor returns a full ShopBaseInfoVo under "shopInfoVo" with RESULT_OK; beanToNBean
		// combines it with the current baseInfo and the result replaces it. Other request codes,
		// or any other result code such as cancel, leave baseInfo untouched. A RESULT_OK reply
		// must carry that extra, since data and its extras are used directly.
		if (requestCode == REQUEST_CODE_SHOPINFO
				&& resultCode == Activity.RESULT_OK) {
			ShopBaseInfoVo bean = (ShopBaseInfoVo) data.getExtras()
					.getSerializable("shopInfoVo");
			baseInfo = (ShopBaseInfoVo) Util_Other
					.beanToNBean(bean, baseInfo);

		} else if (requestCode == REQUEST_CODE_ADDRESS
				&& resultCode == Activity.RESULT_OK) {
			ShopBaseInfoVo bean = (ShopBaseInfoVo) data.getExtras()
					.getSerializable("shopInfoVo");
			baseInfo = (ShopBaseInfoVo) Util_Other
					.beanToNBean(bean, baseInfo);

		} else if (requestCode == REQUEST_CODE_ORDER
				&& resultCode == Activity.RESULT_OK) {
			ShopBaseInfoVo bean = (ShopBaseInfoVo) data.getExtras()
					.getSerializable("shopInfoVo");
			baseInfo = (ShopBaseInfoVo) Util_Other
					.beanToNBean(bean, baseInfo);

		} else if (requestCode == REQUEST_CODE_GOODS
				&& resultCode == Activity.RESULT_OK) {
			ShopBaseInfoVo bean = (ShopBaseInfoVo) data.getExtras()
					.getSerializable("shopInfoVo");
			baseInfo = (ShopBaseInfoVo) Util_Other
					.beanToNBean(bean, baseInfo);
		}

	}
	
	/**
	 * Shows a one-button confirmation after a successful submit; pressing it finishes the hosting
	 * activity with RESULT_OK.
	 */
	private void showYes(){
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_title);
		final TextView titleView = (TextView) window.findViewById(R.id.tv_title);
		RelativeLayout rlay_yes = (RelativeLayout) window.findViewById(R.id.rlay_yes);
		
		rlay_yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.setResult(Activity.RESULT_OK);
					mActivity.finish();
					dlg.cancel();
				}
			});
	}

	/**
	 * 提交店铺信息
	 */
	class StoreEditAsy extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext , "正在提交,请稍候");
			loadDlg.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(EditStoreFm.this);
			// Sends the merged baseInfo; the parser reports through mHandler and through this
			// fragment as its exception listener.
			return parser.setStoreEdit(baseInfo);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (null != loadDlg && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result counts as failure just like false.
			if (null != result && result) {
				showToast("提交成功");
				showYes();
			} else {
				showToast("提交失败");
			}
		}
	}

	/**
	 * 获取编辑页面商铺信息
	 */
	class GetStoreInfoAsync extends AsyncTask<String, Void, ShopBaseInfoVo> {
		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(getActivity(), "正在努力获取中");
			loadDlg.show();
		}

		@Override
		protected ShopBaseInfoVo doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(EditStoreFm.this);
			return parser.getEditStoreInfo(storeID);
		}

		@Override
		protected void onPostExecute(ShopBaseInfoVo result) {
			super.onPostExecute(result);
			if (null != loadDlg && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result means loading failed; baseInfo then keeps its empty default object.
			if (null != result) {
				baseInfo = result;
				 commt = baseInfo.getCommunityNames();
				 String	counmtity = "";
				 // Joins the community names with commas: {"A","B"} builds "A,B," and the
				 // substring drops the trailing comma to give "A,B". With no names, the stored
				 // preference "Name" is shown instead.
				 if(commt.length >  0){
					 for(int i=0; i<commt.length; i++){
						 counmtity = counmtity + commt[i] +",";
					 }
					 counmtity = counmtity.substring(0,counmtity.length()-1);
					 tv_cityName.setText(counmtity);
				 }else{
					 tv_cityName.setText(pref.getString("Name"));
				 }
				// Only the exact string "true" checks the box; setChecked fires the change
				// listener when the state differs, which updates isInter.
				if (baseInfo.getIsIntermission().equals("true")) {
					check_status.setChecked(true);
				} else {
					check_status.setChecked(false);
				}
			} else {
				showToast("数据获取失败");
			}
		}
	}

	/**
	 * 暂停营业 网络请求
	 */
	class IntermissionStoreAsync extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			StoreParser parser = new StoreParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(EditStoreFm.this);
			// Sends only storeID; the result is not acted on, and no loading dialog is shown for
			// this request.
			return parser.IntermissionStore(storeID);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
           
			}
		}
	}
}
