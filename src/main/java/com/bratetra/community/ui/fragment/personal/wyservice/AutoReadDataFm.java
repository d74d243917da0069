/*
 * Runs a self-service meter-reading form. On start it loads the user's rooms in the background and
 * selects the first room, then loads that room's meters and shows the chosen meter's name and
 * reading period. The user can switch room or meter from bottom list dialogs, photograph the meter
 * (the image is recompressed and uploaded through the base class), and type a reading. Submitting
 * needs a selected room, a selected meter and an upload URL from onUploadSucceed; the reading,
 * meter ID, period and URL are then posted by a background task. All three background tasks share
 * one loading-dialog field and dismiss it on completion.
 */
package com.bratetra.community.ui.fragment.personal.wyservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.Utils.FileUtils;
import com.bratetra.community.Utils.ImageUtils2;
import com.bratetra.community.adapter.DropListAdapter2;
import com.bratetra.community.handler.parser.property.RoomParser;
import com.bratetra.community.handler.service.BizService;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseUploadPicFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.GenReturnVo;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.property.MeterInfoVo;
import com.bratetra.community.vo.property.RoomForPay;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoReadDataFm extends BaseUploadPicFragment {
	public static final String TAG = "AutoReadDataFm";
	/**
	 * Request code whose result intent must carry a "path" extra naming the image file;
	 * onActivityResult then handles it like a camera capture.
	 */
	public static final int REQUEST_CODE_REPAIR_LOG = 10000;
	/**
	 * Camera request code; the capture is written to the path held in fileName.
	 */
	public static final int REQUEST_CODE_CAMERA = 10011;
	
	private TitleBar mTitleBar;
	
	private TextView txt_hourse_val,txt_tabel_val,txt_circle_val;
	private RelativeLayout lay_hources,lay_tabel;
	private EditText txt_num_val;
	private ImageView img_photo;
	private TextView txt_unit;
	private Button submit;
	
	/**
	 * True until the room dialog is first built; after that, the existing roomDg is shown again
	 * instead of being rebuilt.
	 */
	private boolean isShow = true;
	private Dialog roomDg;
	private Dialog meterDg;
	/**
	 * URL from the last successful upload; while empty, submitNum refuses to submit.
	 */
	private String pathUrl = "";
	/**
	 * Absolute path the camera writes to, set just before the capture intent starts and read back
	 * in onActivityResult.
	 */
	private String fileName;
	
	/**
	 * Selected room as key = room ID, value = room name; its key is the room passed to the meter
	 * query.
	 */
	private KeyAndValue roomBean;
	/**
	 * Full record of the selected meter, source of the last reading and the reading period sent on
	 * submit.
	 */
	private MeterInfoVo meterBean;
	private List<RoomForPay> roomList;
	
	/**
	 * Selected meter pair; its key is sent as the meter ID on submit.
	 */
	private KeyAndValue meterKV;
	/**
	 * Meters of the current room keyed by meter ID, so a pick in the meter dialog maps back to its
	 * full record.
	 */
	private Map<String,MeterInfoVo> mapMeter;
	
	/**
	 * Loading dialog reused by every background task; each new task replaces the reference.
	 */
	private Dialog loadDlg;
	
	public static Fragment newInstance() {
		AutoReadDataFm f = new AutoReadDataFm();
		return f;
	}
	
	public int getLayoutId() {
		return R.layout.fm_personal_auto_readata;
	}
	
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		
		txt_hourse_val = (TextView) v.findViewById(R.id.txt_hourse_val);
		txt_tabel_val = (TextView) v.findViewById(R.id.txt_tabel_val);
		txt_circle_val = (TextView) v.findViewById(R.id.txt_circle_val);
		txt_unit = (TextView) v.findViewById(R.id.txt_unit);
		
		lay_hources =(RelativeLayout) v.findViewById(R.id.lay_hources);
		lay_tabel = (RelativeLayout) v.findViewById(R.id.lay_tabel);
		
		txt_num_val = (EditText) v.findViewById(R.id.txt_num_val);
		img_photo = (ImageView) v.findViewById(R.id.img_photo);
		submit = (Button) v.findViewById(R.id.submit);
		
	}
	
	/**
	 * Blanks the meter fields, then starts the room load, which itself chains the meter load for
	 * the first room.
	 */
	public void initData() {
		super.initData();
		
		mTitleBar.showBack();
		mTitleBar.setTitle("自助抄表");
		txt_hourse_val.setText("暂无");
		//初始化服务
		BizService.getInstance().init(mActivity);
		//初始化当前周期显示数据
		initMeterBase();
		//获取房间
		new RoomListAsy().execute();
	}
	
	public void initEvents() {
		super.initEvents();
		
		lay_tabel.setOnClickListener(this);
		lay_hources.setOnClickListener(this);
		img_photo.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		
		switch (v.getId()) {
		case R.id.lay_hources:
			showRooms();
			break;
		case R.id.lay_tabel:
			showMeter();
			break;
		case R.id.img_photo:
			// Names the capture after the current time in milliseconds, so each shot gets a new
			// file in the upload folder.
			fileName = FileUtils.getImgUploadPath()+ File.separator + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
			break;
		case R.id.submit:
			submitNum();
			break;
		}
	}
	
	/**
	 * Checks run in order: room chosen, meter chosen, photo uploaded, input parses as a number;
	 * only then is it compared with the last reading.
	 */
	private void submitNum(){
		
		if(roomBean == null){
			showToast("没有房间信息！");
			return;
		}
		if(meterKV == null){
			showToast("没有可抄表信息！");
			return;
		}
		if(pathUrl.length() == 0){
			showToast("请重新拍照上传表照片！");
			return;
		}
		double num = 0;
		double numOld = 0;
		try {
			num = Double.parseDouble(txt_num_val.getText().toString());
		} catch (Exception e) {
			showToast("请填写正确的数字！");
			return;
		}
		// If the last reading is missing or not numeric, numOld stays 0, so an entered 0 is then
		// treated as equal to the last reading.
		try {
			numOld = Double.parseDouble(meterBean.getLastNum());
		} catch (Exception e) {}
		// Equality is tested before sign: with a last reading of 125.5, entering 125.5 shows a
		// warning, -3 shows the negative warning, and 130 is submitted.
		if(num == numOld){
			showToast("示数和上次读数一致，请检查！");
		}else if(num < 0){
			showToast("表的示数不能小于零！");
		}else{
			new MeterInfoAddAsy(num).execute();
		}
		
	}
	
	private void initMeterBase(){
		txt_tabel_val.setText("");
		txt_circle_val.setText("");
		txt_unit.setText("");
	}
	
	/**
	 * Clears the fields, then fills name and period from meterBean and resets the input to "0";
	 * the unit stays blank.
	 */
	private void initMeterBean(){
		initMeterBase();
		if(meterBean != null){
			txt_tabel_val.setText(meterBean.getMeterName());
			txt_circle_val.setText(meterBean.getCBMonth());
			txt_num_val.setText("0");
			txt_unit.setText("");
		}
	}
	
	private void showRooms(){
		
		if (roomList==null||roomList.size()==0) {
			showToast("您没有房间信息！");
			return ;
		}
		
		if (isShow) {
			isShow = false;
			// Converts each room to an (ID, name) pair, the form the drop-list adapter displays.
			ArrayList<KeyAndValue> list = new ArrayList<KeyAndValue>();
			RoomForPay vo = null;
			int count = roomList.size();
			for (int i = 0; i < count; i++) {
				vo = (RoomForPay)roomList.get(i);
				list.add(new KeyAndValue(vo.getRoomID(), vo.getRoomName()));
			}
			roomDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
			roomDg.setContentView(R.layout.list_show);
			roomDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			final ListView list_type = (ListView) roomDg.findViewById(R.id.list_type);
			DropListAdapter2 dropAdapter = new DropListAdapter2(mActivity);
			list_type.setAdapter(dropAdapter);
			dropAdapter.setList(list);
			list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Picking a room replaces roomBean and reloads meters, and that task replaces
					// the current meter selection when it finishes.
					roomBean = (KeyAndValue) list_type.getItemAtPosition(position);
					txt_hourse_val.setText(roomBean.getValue());
					roomDg.hide();
					new MeterListAsy().execute();
				}
			});
			
			roomDg.setCancelable(true);
			roomDg.setCanceledOnTouchOutside(true);
			android.view.WindowManager.LayoutParams p = roomDg.getWindow().getAttributes();
			// Fixed 500-pixel height, full width, anchored to the bottom of the screen.
			p.height = 500;
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			roomDg.getWindow().setAttributes(p);
			roomDg.getWindow().setGravity(Gravity.BOTTOM);
			roomDg.show();
		}else {
			if (roomList==null||roomList.size()==0) {
				showToast("您没有房间信息！");
			}else{
				roomDg.show();
			}
		}
	}
	
	/**
	 * Returns silently when the room has no meters; otherwise builds a new dialog on every call,
	 * listing meters in HashMap key order.
	 */
	private void showMeter(){
		if(mapMeter == null || mapMeter.size() <= 0){
			return;
		}		
		ArrayList<KeyAndValue> list = new ArrayList<KeyAndValue>();
		for(String item : mapMeter.keySet()){
			MeterInfoVo vo = mapMeter.get(item);
			list.add(new KeyAndValue(vo.getMeterID(), vo.getMeterName()));
		}
		meterDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
		meterDg.setContentView(R.layout.list_show);
		meterDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
		final ListView list_type = (ListView) meterDg.findViewById(R.id.list_type);
		DropListAdapter2 dropAdapter = new DropListAdapter2(mActivity);
		list_type.setAdapter(dropAdapter);
		dropAdapter.setList(list);
		list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				meterKV = (KeyAndValue) list_type.getItemAtPosition(position);
				// The chosen pair's key is the meter ID, which indexes mapMeter to get the full
				// record.
				meterBean =  mapMeter.get(meterKV.getKey());
				initMeterBean();
				meterDg.hide();
			}
		});
		
		meterDg.setCancelable(true);
		meterDg.setCanceledOnTouchOutside(true);
		android.view.WindowManager.LayoutParams p = meterDg.getWindow()
				.getAttributes();
		p.height = 500;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		meterDg.getWindow().setAttributes(p);
		meterDg.getWindow().setGravity(Gravity.BOTTOM);
		meterDg.show();
		
	}
	
	/**
	 * Both handled branches decode a downsampled bitmap, write its bytes back to the same path,
	 * show the file, and upload the path that ImageUtils2.file holds after saving.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filepath;
		if (requestCode == REQUEST_CODE_REPAIR_LOG && resultCode == Activity.RESULT_OK) {
			String path = data.getExtras().getString("path");
			Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(path);
			byte[] b = ImageUtils2.Bitmap2Bytes(bp);
			ImageUtils2.saveFileFromBytes(b,path);
			File file = ImageUtils2.file;
			filepath = file.getPath();
			img_photo.setImageURI(Uri.fromFile(new File(path)));
			onUploadStart(filepath);
			 
		} else { // 拍照成功
			// The camera branch reads fileName because the capture intent was told to write there.
			if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK){
				Bitmap bp = ImageUtils2.decodeSampledBitmapFromPath2(fileName);
				byte[] b = ImageUtils2.Bitmap2Bytes(bp);
				ImageUtils2.saveFileFromBytes(b,fileName);
				File file = ImageUtils2.file;
				filepath = file.getPath();
				img_photo.setImageURI(Uri.fromFile(new File(fileName)));
				onUploadStart(filepath);
			}
		}
	}
	
	/**
	 * Storing the URL is what allows submitNum to pass its photo check.
	 */
	public void onUploadSucceed(FileInfo result) {
		super.onUploadSucceed(result);
		showToast("上传成功");
		pathUrl  = result.url;
	}

	/**
	 * A failed upload leaves pathUrl as it was, so a URL from an earlier successful upload can
	 * still be submitted.
	 */
	public void onUploadFailed(int errorCode, String errorMsg) {
		super.onUploadFailed(errorCode, errorMsg);
		showToast("上传失败");
	}

	public void onUploadProgress(long totalSize, long sendSize) {
		super.onUploadProgress(totalSize, sendSize);
	}
	
	class RoomListAsy extends AsyncTask<Void, Void, List<RoomForPay>>{
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在获取房间信息...");
			loadDlg.show();
		}
		
		protected List<RoomForPay> doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(AutoReadDataFm.this);
			return parser.getRoomList();
		}

		protected void onPostExecute(List<RoomForPay> result) {
			super.onPostExecute(result);
			
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// The first room is selected automatically and its meters are loaded; on a null or
			// empty result roomList stays unset, so showRooms reports that there are no rooms.
			if (result != null && result.size() > 0) {
				roomList = result;
				roomBean = new KeyAndValue(roomList.get(0).getRoomID(), roomList.get(0).getRoomName());
				txt_hourse_val.setText(roomBean.getValue());
				new MeterListAsy().execute();
			}else{
				showToast("暂无数据！");
			}
		}
	}
	
	/**
	 * Loads the meters of whichever room roomBean holds when the task runs in the background.
	 */
	class MeterListAsy extends AsyncTask<Void, Void, List<MeterInfoVo>>{
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在加载表信息");
			loadDlg.show();
		}

		protected List<MeterInfoVo> doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(AutoReadDataFm.this);
			return parser.getMeterInfoList(roomBean.getKey());
		}

		protected void onPostExecute(List<MeterInfoVo> result) {
			super.onPostExecute(result);
			
			if(loadDlg != null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			// After the loop, meterBean and meterKV hold the last meter in the result and mapMeter
			// holds every meter by ID; with meters A and B returned, B ends up selected.
			if(result != null && result.size() > 0){
				for(int i = 0;i<result.size();i++){
					meterBean = result.get(i);
					meterKV = new KeyAndValue(meterBean.getMeterID(), meterBean.getMeterID());
					mapMeter = new HashMap<String, MeterInfoVo>();
					for(int j=0;j < result.size();j++){
						MeterInfoVo vo1 = result.get(j);
						mapMeter.put(vo1.getMeterID(), vo1);
					}
				}
				initMeterBean();
			}else{
				// Clears the selection so that submitNum stops at its meter check and showMeter
				// does nothing.
				meterBean = null;
				meterKV = null;
				mapMeter = null;
				initMeterBase();
				txt_tabel_val.setText("该房间暂无抄表信息");
				showToast("暂无抄表数据！");
			}
		}
	}
	/**
	 * Posts one reading; the value is captured at construction, while meter, period and image URL
	 * are read from the fragment's fields when the task runs.
	 */
	class MeterInfoAddAsy extends AsyncTask<Void, Void, GenReturnVo>{
		private double meterNum;
		
		public MeterInfoAddAsy(double num) {
			meterNum = num;
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			loadDlg = BuAlertDialog.builder(mContext, "正在提交...");
			loadDlg.show();
		}
		
		protected GenReturnVo doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(AutoReadDataFm.this); 
			String meterID = meterKV.getKey();
			String cbMonth = meterBean.getCBMonth();
			String imgUrl = pathUrl;
			return parser.meterInfoAdd(meterID,meterNum,cbMonth,imgUrl);
		}
		
		protected void onPostExecute(GenReturnVo result) {
			super.onPostExecute(result);
			
			if(loadDlg != null && loadDlg.isShowing()){
				loadDlg.dismiss();
			}
			// Code "0000" opens a dialog whose first button opens the records screen and whose
			// second closes the activity; a null result or "-9999" shows a generic failure, and
			// any other code shows the server's message.
			if(result != null && result.getCode().equals("0000")){
				loadDlg = BuAlertDialog.builder4(mContext, "", "抄表信息提交成功",
						"查看", "确定",new BuAlertDialog.OnButtonClickListener() {
							@Override
							public void onClick(Dialog dialog) {
								Intent intent = new Intent(mContext,CommonsActivity.class);
								Bundle bundle = new Bundle();
								// The "tag" extra is how CommonsActivity is told to open the
								// reading-record screen.
								bundle.putString("tag", "MyRecordReadFm");
								intent.putExtras(bundle);
								startActivity(intent);
								dialog.dismiss();
							}
						},
						new BuAlertDialog.OnButtonClickListener() {
							@Override
							public void onClick(Dialog dialog) {
								dialog.dismiss();
								mActivity.finish();
							}
						});
				loadDlg.show();
			}else if(result != null && !result.getCode().equals("-9999")){
				showToast(result.getMsg());
			}else{
				showToast("提交失败！");
			}
		}
	}
	
}
