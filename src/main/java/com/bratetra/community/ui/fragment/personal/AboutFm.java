/*
 * Shows the about screen: a customer phone number from preferences or a fixed fallback, the
 * installed version name, and rows that open pages inside CommonsActivity. initView finds the
 * views, initData fills the phone and version text, and initEvents registers this fragment as
 * click listener, so handlerViewOnClick dispatches on the tapped view's id. The phone icon copies
 * the shown number into tel and opens a confirm dialog built by showCall, whose call button hands
 * tel to the dialer. The version row starts a CheckVersionTask on each tap.
 */
package com.bratetra.community.ui.fragment.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.CheckVersionTask;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.TitleBar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 关于我们
 *
 */
public class AboutFm extends BaseAbsFragment {

	public static final String TAG = "AboutFm";
	
	private TitleBar mTitleBar;
	private View layou_protocal;
	private View layou_kd_protocal;
	private View layou_about;
	private View layou_bussiness;
	private View layou_feedback;
	private View layou_version;	
	/**
	 * Its displayed text is the number that a tap on img_tel reads back and offers to dial.
	 */
	private TextView txt_buss_phone;
	private TextView txt_version;
	private View layou_comment;
	private View layou_shopname;
	private View layou_nogoods;
	private View layou_no;
	private ImageView img_tel;
	private PreferencesUtil pref = null;
	/**
	 * Set from the trimmed phone text on each img_tel tap, then read by showCall for the dialog
	 * label and the dial intent.
	 */
	private String tel;
	
	public static Fragment newInstance() {
		AboutFm f = new AboutFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_about;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar)v.findViewById(R.id.title_bar);
		txt_buss_phone = (TextView)v.findViewById(R.id.txt_buss_phone);
		txt_version = (TextView)v.findViewById(R.id.txt_version);
		layou_protocal = v.findViewById(R.id.layou_protocal);
		layou_kd_protocal = v.findViewById(R.id.layou_kd_protocal);
		layou_about = v.findViewById(R.id.layou_about);
		layou_bussiness = v.findViewById(R.id.layou_bussiness);
		layou_version = v.findViewById(R.id.layou_version);
		layou_feedback = v.findViewById(R.id.layou_feedback);
		layou_comment = v.findViewById(R.id.layou_comment);
		layou_shopname = v.findViewById(R.id.layou_shopname);
		layou_nogoods = v.findViewById(R.id.layou_nogoods);
		layou_no = v.findViewById(R.id.layou_no);
		img_tel = (ImageView)v.findViewById(R.id.img_tel);
	}

	@Override
	public void initData() {
		super.initData();
		mTitleBar.showBack();
		mTitleBar.setTitle("关于我们");
		pref = new PreferencesUtil(mContext);
		// A missing customerPhone preference falls back to a fixed placeholder number; the
		// preference is read a second time for the text rather than reusing the first result. An
		// empty stored string is shown as is, and a later tap on the phone icon then only shows a
		// toast.
		if(pref.getString("customerPhone") == null) {
			txt_buss_phone.setText("0000-1234567");			
		} else {
			txt_buss_phone.setText(pref.getString("customerPhone"));
		}
		// getVersion's return value is discarded and only its side effect on the version field is
		// used, so the view shows the bare versionName without the version_name prefix, and after
		// a failed lookup version is still null.
		getVersion();
		txt_version.setText(version);
	}

	@Override
	public void initEvents() {
		super.initEvents();
		layou_protocal.setOnClickListener(this);
		layou_kd_protocal.setOnClickListener(this);
		layou_about.setOnClickListener(this);
		layou_feedback.setOnClickListener(this);
		layou_comment.setOnClickListener(this);
		img_tel.setOnClickListener(this);
		layou_shopname.setOnClickListener(this);
		layou_nogoods.setOnClickListener(this);
		layou_no.setOnClickListener(this);
		layou_version.setOnClickListener(this);
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		Intent mIntent;
		Bundle mBundle;
		// Most rows open CommonsActivity with a "tag" extra naming the page to show; the phone
		// icon and version row are handled here instead.
		switch (v.getId()) {	
		case R.id.layou_kd_protocal:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutKDProtocalFm");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			
		// AboutProtocalFm serves four rows, told apart by the "type" extra: this row sends "1111",
		// the shop name row "2222", the no-goods row "3333" and the last row "4444".
		case R.id.layou_protocal:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutProtocalFm");
			mBundle.putString("type", "1111");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;	
			
		case R.id.layou_about:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutUsFm");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			
		case R.id.layou_feedback:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutFeedbackFm");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			
		case R.id.layou_comment:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutCommentFm");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			
		case R.id.img_tel:
			// The number is read back from the displayed text, not from preferences, and trimmed,
			// so a value of only spaces counts as empty and gets the toast instead of the dialog.
			tel = txt_buss_phone.getText().toString().trim();
			if(!TextUtils.isEmpty(tel)){
				showCall();
			} else {
				showToast("电话号码不能为空");
			}			
			break;
			
		case R.id.layou_shopname:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutProtocalFm");		
			mBundle.putString("type","2222");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			
		case R.id.layou_nogoods:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutProtocalFm");		
			mBundle.putString("type","3333");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
			 
		case R.id.layou_no:
			mIntent = new Intent(mContext, CommonsActivity.class);
			mBundle = new Bundle();
			mBundle.putString("tag", "AboutProtocalFm");		
			mBundle.putString("type","4444");	
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;	
			
		// Each tap creates and runs a new CheckVersionTask bound to the hosting activity, so
		// repeated taps start separate tasks.
		case R.id.layou_version:
			// This listener field is never registered in the shown code, so its callback only runs
			// if it is registered with the update agent. The check asks the app's own version
			// service, which offers a newer version or says this one is the latest.
			new CheckVersionTask(getActivity(), true).execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 友盟更新SDK回调类
	 */
	private UmengUpdateListener updateListener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			// Status 0 passes updateInfo to the update agent's own dialog, 2 and 3 only show a
			// toast, and every other status is ignored.
			switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 2: //没有wifi连接， 只在wifi下更新
					showToast("没有wifi连接， 只在wifi下更新");
					break;
				case 3: //超时
					showToast("超时");
					break;
				default:
					break;
			}
		}
    };
	
    /**
     * Holds the raw versionName from the last successful getVersion call; it stays null until one
     * succeeds.
     */
    String version;
    /**
     * Looks up this package's PackageInfo, stores versionName in the version field and returns it
     * prefixed with the version_name string. Any exception is logged and the
     * can_not_find_version_name string is returned, leaving version unchanged. getActivity() must
     * be non-null, so call it only while the fragment is attached.
     */
    public String getVersion() {
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
            return getActivity().getString(R.string.version_name) + version;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VersionInfo", "Exception", e);
            return getActivity().getString(R.string.can_not_find_version_name);
        }
    }
    
    private void showCall(){
    	// The dialog is shown first so its window exists, then that window's content is replaced
    	// by the dialog_phone layout and the title, label and tel are filled in.
    	final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
 		dlg.show();
 		Window window = dlg.getWindow();
 		window.setContentView(R.layout.dialog_phone);
 		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
 		TextView tv_sname = (TextView) window.findViewById(R.id.tv_sname);
 		TextView tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
 		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
 		RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);
 		tv_title.setText("确定拨打电话吗？");
 		tv_sname.setText("商务合作");
 		tv_sphone.setText(tel);
 		call.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {   			
 				// Rechecks tel at press time; ACTION_DIAL only opens the dialer with "tel:" plus
 				// the number filled in and does not place the call itself.
 				if(!TextUtils.isEmpty(tel)){
 					Intent intent = new Intent(Intent.ACTION_DIAL);  
 					intent.setData(Uri.parse("tel:"+tel));
 					mContext.startActivity(intent);
 				}else{
 					showToast("电话号码不能为空");
 				}
 				// Both outcomes close the dialog, as does the nocall row below without dialing.
 				dlg.cancel();
 			}
 		});
 		nocall.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View arg0) {
 				dlg.cancel();
 			}
 		});
    }
    
}
