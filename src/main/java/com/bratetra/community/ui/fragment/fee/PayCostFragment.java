/*
 * Shows the unpaid fee bills of one room as a paged list, and opens the screens for paying all
 * bills, prepaying and viewing a single bill. At startup it loads the user's rooms, selects the
 * first one, and then fetches page 1 of that room's bills. Choosing another room in the bottom
 * dialog, or showing the fragment again, resets to page 1 and fetches again. Both background tasks
 * share the single loadDlg field, and the bill task passes its pages to getData, which uses
 * curPage, payresultList and the adapter. Every screen it opens is CommonsActivity, chosen by a
 * "tag" extra and given the selected room.
 */
package com.bratetra.community.ui.fragment.fee;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetra.community.R;
import com.bratetra.community.adapter.DropListAdapter2;
import com.bratetra.community.adapter.PayCostAdapter;
import com.bratetra.community.handler.parser.property.OrderPayInfoParser;
import com.bratetra.community.handler.parser.property.RoomParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.property.PaymentOfBillsVo;
import com.bratetra.community.vo.property.RoomForPay;

import java.util.ArrayList;
import java.util.List;

/**
 * 待缴费用界面
 * 
 */
@SuppressLint("NewApi")
public class PayCostFragment extends BaseAbsListFm {
	private static final int REQUEST_CODE_FEE = 1005;
	private TextView tv_btn_all, tv_btn_yucun, tv_room;
	private PayCostAdapter mAdapter;
	private Dialog loadDlg;
	/**
	 * True until the room dialog is first built; after that, showRooms only shows the existing
	 * dialog again.
	 */
	private boolean isShow = true;
	private Dialog roomDg;
	/**
	 * Rooms from the last non-empty RoomListAsy result; while this is null or empty, showRooms
	 * warns instead of opening the picker.
	 */
	private List<RoomForPay> roomList;
	/**
	 * Selected room, with the room ID as key and the room name as value; it is the bill query key
	 * and is passed to every screen opened from here.
	 */
	private KeyAndValue roomBean;
	/**
	 * Page to request next; getData advances it only after a full page, and a room change or
	 * re-showing resets it to 1.
	 */
	private int curPage = 1;
	/**
	 * Last non-null page received; getData reads it before it is replaced, to decide whether page
	 * 1 replaces earlier rows.
	 */
	private List<PaymentOfBillsVo> payresultList = new ArrayList<PaymentOfBillsVo>();

	@Override
	public int getLayoutId() {
		return R.layout.fragment_paycost;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		tv_btn_all = (TextView) v.findViewById(R.id.tv_btn_all);
		tv_btn_yucun = (TextView) v.findViewById(R.id.tv_btn_yucun);
		tv_room = (TextView) v.findViewById(R.id.tv_room);
		mListView = (ListView) v.findViewById(R.id.listview);

	}

	@Override
	public void initData() {
		super.initData();
		mAdapter = new PayCostAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		// Bills are fetched only after the room list arrives, because the bill query needs
		// roomBean.
		new RoomListAsy().execute();
	}

	@Override
	public void initEvents() {
		super.initEvents();
		tv_btn_all.setOnClickListener(this);
		tv_btn_yucun.setOnClickListener(this);
		tv_room.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row supplies the bill ID for the detail screen.
				PaymentOfBillsVo bean = (PaymentOfBillsVo) mListView
						.getItemAtPosition(position);
				Intent intent = new Intent(mContext, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "FeeDetailFm");
				bundle.putString("feeID", bean.getBillId());
				bundle.putSerializable("roomBean", roomBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		if (v.getId() == R.id.tv_btn_all) {
			// Pay-all is offered only while the current room has bills listed, and this activity
			// is finished once the selection screen starts.
			if (mAdapter.getCount() > 0) {
				Intent intent = new Intent(mContext, CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "SelectFeeFm");
				bundle.putSerializable("roomBean", roomBean);
				intent.putExtras(bundle);
				startActivity(intent);
				mActivity.finish();
			} else {
				showToast("该房间没有待缴的费用项目！");
			}
		} else if (v.getId() == R.id.tv_room) {
			showRooms();
		} else if (v.getId() == R.id.tv_btn_yucun) {

			// Prepaying is offered even when no bills are listed, since it only needs the selected
			// room.
			Intent intent = new Intent(mContext, CommonsActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putString("tag", "SaveFeeFm");
			bundle.putSerializable("roomBean", roomBean);		
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@SuppressWarnings("deprecation")
	private void showRooms() {
		// The picker opens only when at least one room was loaded.
		if (roomList != null && roomList.size() != 0) {
			if (isShow) {
				isShow = false;
				// Room rows become (ID, name) pairs for the drop-down adapter.
				final ArrayList<KeyAndValue> list = new ArrayList<KeyAndValue>();
				int count = roomList.size();
				for (int i = 0; i < count; i++) {
					RoomForPay vo = roomList.get(i);
					list.add(new KeyAndValue(vo.getRoomID(), vo.getRoomName()));
				}
				roomDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
				roomDg.setContentView(R.layout.list_show);
				final View progress_bar = roomDg
						.findViewById(R.id.progress_bar);
				progress_bar.setVisibility(View.GONE);
				final ListView list_type = (ListView) roomDg
						.findViewById(R.id.list_type);
				final DropListAdapter2 dropAdapter = new DropListAdapter2(mActivity);
				list_type.setAdapter(dropAdapter);
				dropAdapter.setList(list);
				list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a room empties the list and fetches its page 1 behind a loading
						// dialog; the picker is hidden rather than dismissed, so later calls can
						// show it again.
						roomBean = (KeyAndValue) list_type
								.getItemAtPosition(position);
						tv_room.setText(roomBean.getValue());
						roomDg.hide();
						curPage = 1;
						mAdapter.clearAll();
						mAdapter.notifyDataSetChanged();
						new PayOrderListAsy(true).execute();
					}
				});

				roomDg.setCancelable(true);
				roomDg.setCanceledOnTouchOutside(true);

				WindowManager.LayoutParams p = roomDg.getWindow().getAttributes(); // 获取对话框当前的参数值
				p.height = 500; // 高度设置为500像素
				p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度填满屏幕
				roomDg.getWindow().setAttributes(p);
				roomDg.getWindow().setGravity(Gravity.BOTTOM);

				roomDg.show();
			} else {
				if (roomList == null || roomList.size() == 0) {
					showToast("您没有房间信息！");
				} else {
					roomDg.show();
				}
			}
		} else {
			showToast("您没有房间信息！");
		}

	}

	/**
	 * Fetches one page of unpaid bills for roomBean at curPage; its own isShow only decides
	 * whether a loading dialog appears and is separate from the fragment's isShow.
	 */
	class PayOrderListAsy extends
			AsyncTask<Void, Void, List<PaymentOfBillsVo>> {
		private boolean isShow = false;

		public PayOrderListAsy(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShow) {
				loadDlg = BuAlertDialog.builder(mContext, "正在获取待缴信息...");
				loadDlg.show();
			}
		}

		@Override
		protected List<PaymentOfBillsVo> doInBackground(Void... params) {
			// 房间列表尚未加载或为空时没有可查询的房间
			if (roomBean == null) {
				return null;
			}
			OrderPayInfoParser parser = new OrderPayInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(PayCostFragment.this);
			String roomID = roomBean.getKey();
			return parser.getPaymentList(curPage, roomID);
		}

		@Override
		protected void onPostExecute(List<PaymentOfBillsVo> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			// A null result skips getData and leaves payresultList as it was; getData must run
			// before the assignment because it compares against the previous page.
			if (result != null) {
				getData(result);
				payresultList = result;
			}
		}

	}

	/**
	 * Loads the user's rooms behind a loading dialog and starts the first bill fetch when any room
	 * exists.
	 */
	class RoomListAsy extends AsyncTask<Void, Void, List<RoomForPay>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在获取房间信息...");
			loadDlg.show();
		}

		@Override
		protected List<RoomForPay> doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(PayCostFragment.this);
			return parser.getRoomList();
		}

		@Override
		protected void onPostExecute(List<RoomForPay> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing()) {
				loadDlg.dismiss();
			}
			if (result != null && result.size() > 0) {
				roomList = result;
				// The first room becomes the default selection shown in tv_room.
				roomBean = new KeyAndValue(roomList.get(0).getRoomID(),
						roomList.get(0).getRoomName());
				tv_room.setText(roomBean.getValue());
				new PayOrderListAsy(true).execute();
			} else {
				showToast("暂无数据！");
			}
		}

	}

	/**
	 * 列表
	 */
	@Override
	public BaseAdapter getAdapter() {
		mAdapter = new PayCostAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// Requests curPage, which getData has already advanced after the last full page.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new PayOrderListAsy(false).execute();
	}

	private void getData(List<PaymentOfBillsVo> result) {

		if (result.size() > 0) {
			// A first page that follows earlier bills replaces the adapter contents; later pages
			// are appended.
			if (curPage == 1 && payresultList != null && payresultList.size() > 0) {
				mAdapter.clearAll();
			}
			// Twenty rows count as a full page: on page 1, 20 rows advance curPage to 2 and keep
			// load-more offered, while 7 rows mark the list finished.
			if (result.size() < 20) {
				mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
			} else {
				curPage++;
				mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
			}
			mAdapter.addList(result);
		} else {
			// An empty page hides the load-more footer when nothing is listed, and otherwise marks
			// the list finished.
			if (mAdapter.getList().size() == 0) {
				mLoadMore.setVisibility(View.GONE);
			} else
				mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the fragment becomes visible again, the list is reloaded from page 1
			// without a loading dialog.
			curPage = 1;
			mAdapter.clearAll();
			mAdapter.notifyDataSetChanged();
			new PayOrderListAsy(false).execute();
		}
	}

}
