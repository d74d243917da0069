/*
 * Lists in-home repair staff for the user's community and lets the user dial one of them. initData
 * creates the adapter, reads the community id from preferences and starts RepairtelAsync. That
 * task shows a loading dialog, fetches a RepairPhoneVo through Homeparser on a background thread,
 * then dismisses the dialog on the main thread and appends the result's getInfo() entries to the
 * adapter. Taps on a row's phone icon reach handlerViewOnClick through the adapter's listener. The
 * RuhPhoneVo tagged on the icon fills name and tel, which showCall's confirmation dialog then
 * reads.
 */
package com.bratetra.community.ui.fragment.repair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.UserRepairAdapter;
import com.bratetra.community.boot.CustomerApplication;
import com.bratetra.community.handler.parser.home.Homeparser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.vo.RepairPhoneVo;
import com.bratetra.community.vo.RuhPhoneVo;

import java.util.ArrayList;
import java.util.List;

public class UserRepairFm extends BaseAbsFragment {
	
	private ListView mListView;
	private UserRepairAdapter mAdapter;
	
	
	private PreferencesUtil pref = null;
	private String communityId;

	private Dialog loadDlg;

	private String name;
	/**
	 * name and tel are shared between handlerViewOnClick, which writes them, and showCall's
	 * dialog, which displays and dials them.
	 */
	private String tel;
	
	private List<RuhPhoneVo> list =new ArrayList<>();       //入户维修人员信息
	private RuhPhoneVo  phoneVo = new RuhPhoneVo();

	
	public static Fragment newInstance(){
		UserRepairFm f=new UserRepairFm();
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_repair_user;
	}
	
	
	@Override
	public void initView(View v) {
		super.initView(v);
		 mListView = (ListView)v.findViewById(R.id.listview);
		 
	}
	
	
	@Override
	public void initEvents() {
		super.initEvents();
		// mAdapter is only created in initData, so initData must have run before this, or this
		// line throws a NullPointerException.
		mAdapter.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		mAdapter = new UserRepairAdapter(mActivity);
		 mListView.setAdapter(mAdapter);
		
		 pref = new PreferencesUtil(CustomerApplication.getInstance());
		 // The id is read on the main thread before the task starts, and doInBackground reads it
		 // from this field.
		 communityId = pref.getString("xqID");
		 // No parameters are passed, because the task takes its input from the communityId field.
		 new RepairtelAsync().execute();
		
	}
	
	
	@Override
	public void handlerViewOnClick(View v) {
		// Only the phone icon is handled, and clicks on any other view id are ignored.
		if(v.getId()==R.id.img_tel){
			
			// The adapter is expected to tag each icon with its row's RuhPhoneVo, and an icon with
			// no tag opens no dialog.
			phoneVo = (RuhPhoneVo) v.getTag();
			if (phoneVo!=null) {
				tel = phoneVo.getTel();
				name = phoneVo.getName();
				System.out.println("维修电话Tel:==="+tel+"======"+name);
				showCall();//显示拨打电话 弹框；
			}
		}
	}


	private void showCall() {//显示拨打电话 弹框；
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// The window content is replaced only after show(), so the findViewById lookups below
		// search the dialog_phone layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_phone);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_sname = (TextView) window.findViewById(R.id.tv_sname);
		TextView tv_sphone = (TextView) window.findViewById(R.id.tv_sphone);
		RelativeLayout call = (RelativeLayout) window.findViewById(R.id.call);
		RelativeLayout nocall = (RelativeLayout) window.findViewById(R.id.nocall);

		
		tv_title.setText("确定拨打维修电话？");
		tv_sname.setText(name);
		tv_sphone.setText(tel);
		
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. An empty or null tel shows a toast instead, and the dialog is cancelled in
				// both cases.
				if (!TextUtils.isEmpty(tel)) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + tel));
					mContext.startActivity(intent);
				}else{
					showToast("电话号码不能为空") ;
				}
				dlg.cancel();
			}
		});

		nocall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

	}
	/**
	 * 维修电话 查询
	 */
	class RepairtelAsync extends AsyncTask<String, Void, RepairPhoneVo> {

		private boolean isShow = false;

		@Override
		protected void onPreExecute() {
			// The dialog is kept in a fragment field so that onPostExecute can dismiss it after
			// the background work.
			loadDlg = BuAlertDialog.builder(getActivity(), "努力加载中");
			loadDlg.show();
		}

		@Override
		protected RepairPhoneVo doInBackground(String... params) {
			Homeparser parser = new Homeparser();
			// The parser reports through the fragment's mHandler and uses the fragment as its
			// exception listener.
			parser.setHandler(mHandler);
			parser.setExceptionListener(UserRepairFm.this);
			RepairPhoneVo phoneVo = parser.getUserRepair(communityId);
			return phoneVo;
		}

		@Override
		protected void onPostExecute(RepairPhoneVo result) {
			super.onPostExecute(result);
			// The guard skips dismiss when the dialog was never created or is already closed.
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null) {
				list = result.getInfo();	  // 入户维修人员信息
				// The entries are appended to whatever the adapter already holds, and then the
				// list is redrawn. A null result shows the empty-data toast instead.
				mAdapter.addList(result.getInfo());
				mAdapter.notifyDataSetChanged();
				result.getPublicSev();
			} else {
				showToast("暂无数据哦!");
			}
		}
	}


}
