/*
 * Collects a complaint: a description, a contact name and phone, and optionally one photo, then
 * submits it. initData fills the community name and phone from preferences and starts getTrueName
 * to prefill the contact name. A photo is picked through CommonsActivity. onActivityResult
 * re-saves it through ImageUtils2, previews it and starts an upload whose callbacks set or clear
 * pathUrl. On submit, checkBlack validates the fields into bean and ComplainInfoAddAsy sends it;
 * on success showSure offers to view the complaint records or to close the screen.
 */
package com.bratetra.community.ui.fragment.complain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.Utils.StringUtils;
import com.bratetra.community.handler.parser.ComplainPerser;
import com.bratetra.community.handler.parser.LoginParser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.vo.ComplainInfoAddVo;
import com.bratetra.community.vo.home.TrueNameVo;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;

public class ComplainFm extends BaseUploadPicFragment {
	private EditText edit_des, edit_contact, edit_mobile;
	private Button submit;
	private TextView txt_community_name;
	private PreferencesUtil pref;
	/**
	 * Rebuilt by checkBlack on each submit press, valid or not; ComplainInfoAddAsy starts only
	 * after a passing check and sends what it holds then.
	 */
	private ComplainInfoAddVo bean;
	/**
	 * Community ID read from the xqID preference and copied into each complaint.
	 */
	private String cmtyId;
	/**
	 * Shared by both tasks: each onPreExecute replaces it, and each onPostExecute dismisses
	 * whatever it holds if it is showing.
	 */
	private Dialog loadDlg;
	private ImageView img_photo;
	public static Fragment newInstance() {
		ComplainFm f = new ComplainFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_complain_opinion_com;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		txt_community_name = (TextView) v.findViewById(R.id.txt_community_name);
		edit_des = (EditText) v.findViewById(R.id.edit_des);
		edit_contact = (EditText) v.findViewById(R.id.edit_contact);
		edit_mobile = (EditText) v.findViewById(R.id.edit_mobile);
		img_photo = (ImageView) v.findViewById(R.id.img_photo);
		submit = (Button) v.findViewById(R.id.submit);
		
	}

	@Override
	public void initData() {
		super.initData();
		pref = new PreferencesUtil(getActivity());
		// Shows the community name saved under the Name preference.
		txt_community_name.setText("当前小区   "+pref.getString("Name"));
		cmtyId=pref.getString("xqID");
		// The contact name is prefilled asynchronously, while the phone field below is filled at
		// once from the userphone preference.
		new getTrueName().execute();
		edit_mobile.setText(pref.getString("userphone"));
		BizService.getInstance().init(mActivity);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		submit.setOnClickListener(this);
		img_photo.setOnClickListener(this);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.submit:
			// The complaint is sent only when every field check passes; otherwise checkBlack has
			// already shown the reason.
			if (checkBlack()) {
				new ComplainInfoAddAsy().execute();
			}
			break;
		case R.id.img_photo:// 上传图片
			Intent intent = new Intent(mActivity, CommonsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "SelectImgFm");
			intent.putExtras(bundle);
			// The picked path comes back to onActivityResult under this request code.
			startActivityForResult(intent, REQUEST_CODE_REPAIR_LOG);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Confirmation dialog shown after a successful submit, offering either to finish this screen
	 * or to open the complaint records.
	 */
	private void showSure(){        
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        // The layout is swapped in after show because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier.
        dlg.show();
        Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_title);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		RelativeLayout rlay_yes = (RelativeLayout) window.findViewById(R.id.rlay_yes);
		// Hides the single-button row and shows the two-button row.
		rlay_yes.setVisibility(View.GONE);
		RelativeLayout rlay_t = (RelativeLayout) window.findViewById(R.id.rlay_t);
		rlay_t.setVisibility(View.VISIBLE);
		final RelativeLayout rlay_add = (RelativeLayout) window.findViewById(R.id.rlay_add);
		final RelativeLayout rlay_sure = (RelativeLayout) window.findViewById(R.id.rlay_sure);
		TextView tv_left = (TextView) window.findViewById(R.id.tv_left);
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		tv_title.setText("投诉意见提交成功！");
		tv_left.setText("查看详情");
		tv_sure.setText("确定");
		rlay_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				// Returns RESULT_OK to whatever started the host activity, then closes it.
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
				dlg.cancel();
			}
		});
		rlay_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, CommonsActivity.class);
				Bundle mbundle=new Bundle();
				// Opens the complaint record list in CommonsActivity and closes the current
				// screen.
				mbundle.putString("tag", "MyRecordComplainFm");
				intent.putExtras(mbundle);
				startActivity(intent);
				mActivity.finish();
				dlg.cancel();
				
			}
		});
	}
	
	/**
	 * Copies the trimmed inputs and the current pathUrl into a new bean, checks them in a fixed
	 * order, and toasts only the first rule broken. The description must be 5 to 200 characters
	 * after trimming, so "abcd" fails first even if every other field is empty. The contact name
	 * must be 1 to 15 characters, and the phone non-empty and accepted by StringUtils.isMobileNO.
	 * Returns true only when every check passes.
	 */
	private boolean checkBlack() {
		boolean valid = false;
		bean = new ComplainInfoAddVo();
		bean.setCommunity(cmtyId);
		// pathUrl is null until an upload succeeds and empty after a failed one.
		bean.setImgsUrl(pathUrl);
		bean.setContactName(("" + edit_contact.getText()).trim());
		bean.setContactPhone(("" + edit_mobile.getText()).trim());
		bean.setDescription(("" + edit_des.getText()).trim());

		if (!(bean.getDescription().length() >= 5 && bean.getDescription().length() <= 200)) {
			showToast("情况描述填写要求是5-200个汉字请注意修改");

		} else if (bean.getContactName().length() == 0) {
			showToast("联系人尚未填写，请填写");

		} else if (bean.getContactName().length() > 15) {
			showToast("联系人信息最多不超过15个汉字！");

		} else if (bean.getContactPhone().length() == 0) {
			showToast("联系电话尚未填写，请填写");

		} else if (!StringUtils.isMobileNO(bean.getContactPhone())) {
			showToast("联系电话填写要求是11位数字请注意修改");

		} else {
			valid = true;
		}

		return valid;
	}
	/**
	 * Request code matched in onActivityResult to recognise the photo picker's reply.
	 */
	private static final int REQUEST_CODE_REPAIR_LOG = 12315;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//选择图片返回：压缩保存后上传
		 if(requestCode == REQUEST_CODE_REPAIR_LOG && resultCode  == Activity.RESULT_OK){
			  String path=data.getExtras().getString("path");
			  Bitmap bitmap=ImageUtils2.decodeSampledBitmapFromPath2(path);
			  byte[] by=ImageUtils2.Bitmap2Bytes(bitmap);
			  // The bitmap's bytes are saved back at the picked path; the file to upload is then
			  // taken from ImageUtils2.file rather than from path.
			  ImageUtils2.saveFileFromBytes(by,path);
			  File file= ImageUtils2.file;
			  String filepath = file.getPath();
			  // The preview shows the picked path, while onUploadStart gets the saved file's path;
			  // pathUrl is set only when the upload callback arrives.
			  img_photo.setImageURI(Uri.fromFile(new File(path)));
			  onUploadStart(filepath);
			 
		 }
	}
	
	
	private String pathUrl;
	@Override
	public void onUploadSucceed(FileInfo result) {
		super.onUploadSucceed(result);
		showToast("上传成功");
		// The uploaded image's URL is kept for the next submit.
		pathUrl=result.url;
	}

	@Override
	public void onUploadFailed(int errorCode, String errorMsg) {
		super.onUploadFailed(errorCode, errorMsg);
		showToast("上传失败");
		// Restores the placeholder image and empties pathUrl, so a later submit carries an empty
		// image URL.
		img_photo.setImageResource(R.drawable.img_shphoto);
		pathUrl="";
	}


	@Override
	public void onUploadProgress(long totalSize, long sendSize) {
		super.onUploadProgress(totalSize, sendSize);
		
	}
	
	  /**
	   * Fetches the user's real name through LoginParser to prefill the contact field.
	   */
	  class getTrueName extends AsyncTask<String, Void, TrueNameVo> {
			
			@Override
			protected void onPreExecute() {
				
				// Builds the dialog without showing it; onPostExecute dismisses it only if it is
				// showing.
				loadDlg = BuAlertDialog.builder(getActivity(), "努力加载中");
			}

			@Override
			protected TrueNameVo doInBackground(String... params) {
				
				LoginParser parser = new LoginParser();
				parser.setHandler(mHandler);
				parser.setExceptionListener(ComplainFm.this);
				return  parser.getTrueName();
			}

			@Override
			protected void onPostExecute(TrueNameVo result) {
				super.onPostExecute(result);
				if (loadDlg != null && loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
				// On a null result the contact field is left for the user to fill.
				if(result!=null){
					edit_contact.setText(result.getTrueName());
				}
			}
		}
	  /**
	   * Sends bean through ComplainPerser off the main thread and reports the outcome.
	   */
	  class ComplainInfoAddAsy extends AsyncTask<Void, Void, Boolean>{

			@Override
			protected Boolean doInBackground(Void... params) {
				ComplainPerser parser = new ComplainPerser();
				parser.setHandler(mHandler);
				parser.setExceptionListener(ComplainFm.this);
				return parser.complainAdd(bean);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadDlg = BuAlertDialog.builder(mContext, "正在录入");
				loadDlg.show();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (loadDlg != null && loadDlg.isShowing()) {
					loadDlg.dismiss();
				}
				// A null result counts as failure, the same as false.
				if(result != null && result){
					 showToast("投诉信息已录入！");
					 showSure();
				}else{
					 showToast("信息录入失败！");
				}			
				
			}
			
			
			
		}
	
}
