/*
 * Shows one room's details, fetching them with the room ID and group ID as soon as initData runs.
 * From the result it fills the charge list, the user's identity, the floor and the floor area. An
 * owner sees the co-resident list, and tapping a row asks for confirmation before deleting that
 * person. The submit button asks for confirmation before deleting the whole room. A successful
 * delete, and the back button, both set RESULT_OK on the host activity and finish it. The single
 * loadDlg field holds whichever dialog was shown last, whether a confirmation or a progress
 * dialog, and each task's onPostExecute dismisses it if it is still showing.
 */
package com.bratetra.community.ui.fragment.personal.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.TZRListAdapter;
import com.bratetra.community.handler.parser.property.RoomParser;
import com.bratetra.community.ui.fragment.base.BaseAbsFragment;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.FeeItem;
import com.bratetra.community.ui.widgets.ListViewForScrollView;
import com.bratetra.community.ui.widgets.TitleBar;
import com.bratetra.community.vo.property.ChargeStandardsVo;
import com.bratetra.community.vo.property.RoomManageInfoVo;
import com.bratetra.community.vo.property.RoomPerson;

/**
 * @Descrip：房间信息管理
 */
public class RoomManagerFm extends BaseAbsFragment implements AdapterView.OnItemClickListener {
	/**
	 * Bundle keys written by newInstance and read back in initData.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_ROOMID = "roomID";
	public static final String EXTRA_ROOMNAME = "roomName";
	public static final String EXTRA_GROUPID = "groupId";

	public static final String TAG = "RoomManagerFm";
	private TitleBar mTitleBar;
	private ListViewForScrollView mListView;
	private TZRListAdapter mAdapter;

	public static final int TYPE_YZ = 1;
	public static final int TYPE_TZR = 2;
	/**
	 * Starts from the argument, but initShowBean overwrites it from the server's owner flag once
	 * the data arrives.
	 */
	private int type = TYPE_YZ; // 1:业主，2：同住人
	private String roomID;
	private String roomName;
	private String groupId;
	/**
	 * Shared by the confirmation dialogs and the progress dialogs; a new dialog replaces the
	 * reference to the previous one.
	 */
	private Dialog loadDlg;
	/**
	 * The row tapped last; it is handed to the TZRDelAsy constructor, so each task keeps the
	 * person it was started for.
	 */
	private RoomPerson delVo;

	// 控件
	private TextView txt_address; // 地址显示
	private TextView txt_sf; // 身份显示
	private TextView txt_yz; // 业主姓名显示
	private TextView txt_lc; // 楼层显示
	private TextView txt_spaces; // 面积显示
	private LinearLayout lay_fee_item; // 相关收费项
	private ImageView img_fee_item; // 相关收费项_箭头
	private View lay_tzr; // 同住人选项
	private View lay_yz; // 业主选项
	private ImageView img_tzr; // 同住人_箭头
	private Button btn_submit; // 提交按钮

	/**
	 * Starts as an empty object and is replaced by the loaded result before initShowBean reads it.
	 */
	private RoomManageInfoVo roomInfoBean = new RoomManageInfoVo(); // 总房间信息
	/**
	 * "1" once at least one charge item has been loaded, otherwise "0"; handlerViewOnClick reads
	 * it to decide whether the charge list is shown or hidden.
	 */
	String feeItem = "0";

	public static Fragment newInstance(int type, String roomID, String roomName, String groupId) {
		RoomManagerFm f = new RoomManagerFm();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_TYPE, type);
		bundle.putString(EXTRA_ROOMID, roomID);
		bundle.putString(EXTRA_ROOMNAME, roomName);
		bundle.putString(EXTRA_GROUPID, groupId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_personal_room_manage;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mTitleBar = (TitleBar) v.findViewById(R.id.title_bar);
		mListView = (ListViewForScrollView) v.findViewById(R.id.listview);
		lay_yz = v.findViewById(R.id.lay_yz);
		lay_tzr = v.findViewById(R.id.lay_tzr);
		txt_address = (TextView) v.findViewById(R.id.txt_address);
		txt_sf = (TextView) v.findViewById(R.id.txt_sf);
		txt_yz = (TextView) v.findViewById(R.id.txt_yz);
		txt_lc = (TextView) v.findViewById(R.id.txt_lc);
		txt_spaces = (TextView) v.findViewById(R.id.txt_spaces);
		lay_fee_item = (LinearLayout) v.findViewById(R.id.lay_fee_item);
		img_fee_item = (ImageView) v.findViewById(R.id.img_fee_item);
		img_tzr = (ImageView) v.findViewById(R.id.img_tzr);
		btn_submit = (Button) v.findViewById(R.id.btn_submit);

	}

	@Override
	public void initData() {
		super.initData();
		// Falls back to TYPE_YZ when the bundle has no type.
		type = getArguments().getInt(EXTRA_TYPE, TYPE_YZ);
		roomID = getArguments().getString(EXTRA_ROOMID);
		roomName = getArguments().getString(EXTRA_ROOMNAME);
		groupId = getArguments().getString(EXTRA_GROUPID);
		mTitleBar.showBack();
		mTitleBar.setTitle("房间管理");
		txt_address.setText(roomName);
		// An adapter is created here so that initEvents can attach its listener; initShowBean puts
		// a new adapter in place for owners.
		mAdapter = new TZRListAdapter(mContext);
		mListView.setAdapter(mAdapter);
		// Loading starts straight away; its onPreExecute shows the loading dialog.
		new RoomAndPersonAllInfoAsy().execute();// 获取户主信息
	}

	@Override
	public void initEvents() {
		super.initEvents();
		img_fee_item.setOnClickListener(this);
		img_tzr.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		mAdapter.setOnClickListener(this);
		// Back sets the same RESULT_OK and empty extras as a successful delete.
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is stored in a field so that the confirm callback can pass it to the
				// delete task.
				delVo = (RoomPerson) mListView.getItemAtPosition(position);
				loadDlg = BuAlertDialog.builder2(mContext, "", "确认删除此同住人", new BuAlertDialog.OnButtonClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						new TZRDelAsy(delVo).execute();
						dialog.cancel();
					}
				});
				loadDlg.show();
			}
		});
	}

	@Override
	public void handlerViewOnClick(View v) {
		switch (v.getId()) {
		case R.id.img_fee_item:
			// With charges loaded, this click shows the list with the up arrow; with none, it
			// hides the list with the down arrow.
			if (feeItem.equals("0")) {
				lay_fee_item.setVisibility(View.GONE);
				img_fee_item.setImageResource(R.drawable.xia_back);
			} else {
				lay_fee_item.setVisibility(View.VISIBLE);
				img_fee_item.setImageResource(R.drawable.shang_back);
			}
			break;
		case R.id.img_tzr:
			// Hides the co-resident list and shows the down arrow.
			mListView.setVisibility(View.GONE);
			img_tzr.setImageResource(R.drawable.xia_back);
			break;
		case R.id.btn_submit:
			// Deleting the room runs only after the user confirms in this dialog.
			loadDlg = BuAlertDialog.builder2(mContext, "", "确认删除此房间？删除房间后所有历史信息将同步删除，且无法恢复，请谨慎操作", new BuAlertDialog.OnButtonClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					new PersonDelRoomAsy().execute();
					dialog.cancel();
				}
			});
			loadDlg.show();

			break;
		default:
			break;
		}
	}

	/**
	 * 数据填充
	 */
	private void initShowBean() {
		// Each charge standard becomes one FeeItem whose fee text is the price followed by the
		// work unit; for example, price 2 and unit "元/月" give "2元/月".
		int count = roomInfoBean.getChargeStandards().size();
		if (count > 0) {
			feeItem = "1";
			lay_fee_item.setVisibility(View.VISIBLE);
			for (int i = 0; i < count; i++) {
				ChargeStandardsVo vo = roomInfoBean.getChargeStandards().get(i);
				FeeItem item = new FeeItem(mContext);
				item.setFee(vo.getPrice() + vo.getWorkUnit());
				item.setFeeName(vo.getItemName());
				lay_fee_item.addView(item);
			}
		} else {
			lay_fee_item.setVisibility(View.GONE);
		}
		// 身份显示
		if (roomInfoBean.IsOwner()) {
			type = TYPE_YZ;
			lay_tzr.setVisibility(View.VISIBLE);
			lay_yz.setVisibility(View.GONE);
			mAdapter = new TZRListAdapter(mContext);
			mListView.setAdapter(mAdapter);
			txt_sf.setText("我的身份：业主");
			mAdapter.clearAll();
			mAdapter.addList(roomInfoBean.getInfo());
			mAdapter.notifyDataSetChanged();
		} else {
			type = TYPE_TZR;
			lay_tzr.setVisibility(View.GONE);
			lay_yz.setVisibility(View.VISIBLE);
			txt_sf.setText("我的身份：同住人");
			// For a co-resident, the first info entry is shown as the owner, as name (phone); an
			// empty list leaves only the label.
			if (roomInfoBean.getInfo().size() > 0) {
				txt_yz.setText("房间业主：" + roomInfoBean.getInfo().get(0).getName() + "（" + roomInfoBean.getInfo().get(0).getPhone() + "）");
			} else {
				txt_yz.setText("房间业主：");
			}
		}
		// 楼层显示
		txt_lc.setText("楼层：" + roomInfoBean.getFloor());
		txt_spaces.setText("建筑面积：" + roomInfoBean.getConstructionArea() + "平米");
	}

	/**
	 * Required by the interface but unused; list taps go to the anonymous listener set in
	 * initEvents.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 根据房间ID-获取房间详细信息
	 */
	class RoomAndPersonAllInfoAsy extends AsyncTask<Void, Void, RoomManageInfoVo> {
		@Override
		protected RoomManageInfoVo doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(RoomManagerFm.this);
			return parser.getRoomManageInfo(roomID, groupId);
		}

		@Override
		protected void onPostExecute(RoomManageInfoVo result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null result keeps the empty roomInfoBean and only shows a failure toast.
			if (result != null) {
				roomInfoBean = result;
				initShowBean();
			} else {
				showToast("初始化失败！");
			}
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在加载...");
			loadDlg.show();
		}
	};

	/**
	 * 删除同住人
	 */
	class TZRDelAsy extends AsyncTask<Void, Void, Boolean> {
		private RoomPerson vo = null;

		public TZRDelAsy(RoomPerson vo) {
			this.vo = vo;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(RoomManagerFm.this);
			// Deletes the person by their own ID within this room.
			return parser.tzrDelById(vo.getId(), roomID);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null Boolean counts as failure.
			if (result != null && result) {
				// The row is removed only if the adapter still holds this exact object, and the
				// activity then finishes either way.
				if (mAdapter.getList().contains(vo)) {
					mAdapter.getList().remove(vo);
					mAdapter.notifyDataSetChanged();
				}
				mAdapter.notifyDataSetChanged();
				showToast("删除成功！");
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			} else {
				showToast("删除失败！");
			}
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在删除");
			loadDlg.show();
		}
	};

	/**
	 * 删除对应房间
	 */
	class PersonDelRoomAsy extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(RoomManagerFm.this);
			// Deletes the user's link to this room by room ID only; on success the activity
			// finishes with RESULT_OK.
			return parser.delPersonRoom(roomID);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null && result) {// 成功
				showToast("删除成功！");
				Intent mintent = new Intent();
				Bundle bundle = new Bundle();
				mintent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, mintent);
				mActivity.finish();
			} else {
				showToast("删除失败！");
			}
		}

		@Override
		protected void onPreExecute() {
			loadDlg = BuAlertDialog.builder(mContext, "正在删除");
			loadDlg.show();
		}
	};
}
