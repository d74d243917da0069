/*
 * Shows the owner's bills for a chosen room and bill month, one page at a time. initData starts a
 * chain of tasks: RoomListAsy loads the rooms and selects the first, RoomMonthAsy then loads a map
 * from room id to bill months and selects the room's first month, and PayBillAllAsy fetches page
 * curPage for that room and month. getDate merges each page into the adapter and sets the
 * load-more footer. The room and month pickers reset to page 1 and reload, and loadMore and
 * onHiddenChanged fetch again. PayBillAllAsy reads roomBean and monthBean, so it depends on the
 * chain having set them. Tapping a bill opens the FeeDetailFm screen.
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
import com.bratetra.community.Utils.PreferencesUtil;
import com.bratetra.community.adapter.DropListAdapter2;
import com.bratetra.community.adapter.ThisMouthAdapter;
import com.bratetra.community.handler.parser.property.OrderPayInfoParser;
import com.bratetra.community.handler.parser.property.RoomParser;
import com.bratetra.community.ui.activity.CommonsActivity;
import com.bratetra.community.ui.fragment.base.BaseAbsListFm;
import com.bratetra.community.ui.widgets.BuAlertDialog;
import com.bratetra.community.ui.widgets.LoadMoreView;
import com.bratetra.community.vo.KeyAndValue;
import com.bratetra.community.vo.property.PayBillMonthVo;
import com.bratetra.community.vo.property.PayMonthListVo;
import com.bratetra.community.vo.property.RoomForPay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ThisMouthFragment extends BaseAbsListFm {
	/**
	 * textView2 shows the selected room and opens the room picker; tv_mouth shows the selected
	 * month and opens the month picker.
	 */
	private TextView textView2, textView_yz, tv_mouth;
	/**
	 * loadDlg is shared by all three tasks, and each onPreExecute that shows one replaces the
	 * previous reference.
	 */
	private Dialog loadDlg, roomDg, monthDg;
	private List<RoomForPay> roomList;
	private KeyAndValue roomBean, monthBean;
	/**
	 * Keyed by room id, looked up with roomBean.getKey().
	 */
	private Map<String, PayMonthListVo> monthMap;
	/**
	 * Stays true until the room dialog is first built; after that, showRooms shows the same roomDg
	 * again instead of rebuilding it.
	 */
	private boolean isShow = true;
	private PreferencesUtil pref = null;
	private ThisMouthAdapter mAdapter;
	/**
	 * Page number the next bill request asks for; it starts at 1 and getDate advances it only
	 * after a full page.
	 */
	private int  curPage = 1;
	/**
	 * Holds the previous bill response.
	 */
	private List<PayBillMonthVo> resultList = new ArrayList<PayBillMonthVo>();
	
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_bypay;
	}

	@Override
	public void initView(View v) {
		super.initView(v);
		mListView = (ListView) v.findViewById(R.id.listview);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		textView_yz = (TextView) v.findViewById(R.id.textView_yz);
		tv_mouth = (TextView) v.findViewById(R.id.tv_mouth);
	}

	@Override
	public void initData() {
		super.initData();
		pref = new PreferencesUtil(mContext);
		mAdapter = new ThisMouthAdapter(mActivity);
		mListView.setAdapter(mAdapter);
		textView2.setText("暂无");
		// Owner name from preferences, replaced by the customer name from the month data once
		// RoomMonthAsy succeeds.
		textView_yz.setText("业主："+pref.getString("trueName"));
		new RoomListAsy().execute();
	}
	
	
	@Override
	public void initEvents() {
		super.initEvents();
		textView2.setOnClickListener(this);
		tv_mouth.setOnClickListener(this);
		mListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the bill id and the current room to the detail screen, then finishes the
				// host activity.
				PayBillMonthVo bean = (PayBillMonthVo) mListView
						.getItemAtPosition(position);
				
				Intent intent = new Intent(mContext,
						CommonsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "FeeDetailFm");
				bundle.putString("feeID", bean.getBillId());
				bundle.putSerializable(
						"roomBean", roomBean);
				intent.putExtras(bundle);
				startActivity(intent);
				mActivity.finish();
			}
		});
	}

	@Override
	public BaseAdapter getAdapter() {
		mAdapter = new ThisMouthAdapter(mActivity);
		return mAdapter;
	}

	@Override
	public void loadMore() {
		// Fetches page curPage without the loading dialog; the footer's loading state shows
		// progress instead.
		mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOADING);
		new PayBillAllAsy(false).execute();
	}

	@Override
	public void handlerViewOnClick(View v) {
		super.handlerViewOnClick(v);
		switch (v.getId()) {
		case R.id.textView2:
			showRooms();
			break;
		case R.id.tv_mouth:
			showRoomMonth();
			break;
		default:
			break;
		}
	}
	
	/**
	 * When page 1 is loaded again while bills are listed, the adapter content is replaced by this page and
	 * paging state is left as is; otherwise the page is appended and a full page of 20 advances
	 * curPage and allows loading more, while a shorter page marks the end. An empty result hides
	 * the footer if nothing is listed, else marks the end.
	 */
	private void getDate(List<PayBillMonthVo> result){
		if (result.size() > 0) {// 有数据
			// Room and month changes clear the adapter first, so their page 1 takes the append
			// branch. This branch is reached when onHiddenChanged reloads page 1 over rows already
			// shown.
			if(curPage == 1 && mAdapter.getList().size() > 0){
				mAdapter.clearAll();
				mAdapter.addList(result);
				mAdapter.notifyDataSetChanged();
			}else{
				// Page size is taken as 20. For 45 bills, page 1 (20 rows) moves curPage to 2,
				// page 2 (20) moves it to 3, and page 3 (5) ends paging.
				if (result.size() < 20) {
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
				} else {
					curPage++;
					mLoadMore.setLoadStatus(LoadMoreView.STATUS_LOAD_MORE);
				}
				mAdapter.addList(result);
			}
		} else {
			if (mAdapter.getList().size() == 0)
				mLoadMore.setVisibility(View.GONE);
			else {
				mLoadMore
						.setLoadStatus(LoadMoreView.STATUS_LOAD_FINISH);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	//房间列表
	private void showRooms() {
		if (roomList == null || roomList.size() == 0) {
			showToast("您没有房间信息！");
			return;
		}
		// The list of KeyAndValue pairs is built from roomList only on this first build.
		if (isShow) {
			isShow = false;
			ArrayList<KeyAndValue> list = new ArrayList<KeyAndValue>();
			int count = roomList.size();
			for (int i = 0; i < count; i++) {
				RoomForPay vo = roomList.get(i);
				list.add(new KeyAndValue(vo.getRoomID(), vo.getRoomName()));
			}
			roomDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
			roomDg.setContentView(R.layout.list_show);
			roomDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			final ListView list_type = (ListView) roomDg
					.findViewById(R.id.list_type);
			final DropListAdapter2 dropAdapter = new DropListAdapter2(mActivity);
			list_type.setAdapter(dropAdapter);
			dropAdapter.setList(list);
			list_type
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							roomBean = (KeyAndValue) list_type
									.getItemAtPosition(position);
							textView2.setText(roomBean.getValue());
							roomDg.hide();
							curPage = 1;
							mAdapter.clearAll();
							// If the new room has no months, the list stays empty and no bills are
							// fetched.
							PayMonthListVo vo = monthMap != null ? monthMap.get(roomBean.getKey()) : null;
							if(vo != null && vo.getMonths().length > 0){
								monthBean = new KeyAndValue(vo.getMonths()[0],
										vo.getMonths()[0]);
								tv_mouth.setText(monthBean.getValue());
								new PayBillAllAsy(true).execute();
							}else{
								showToast("暂无账单月份！");
							}
						}
					});
			roomDg.setCancelable(true);
			roomDg.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams p = roomDg.getWindow().getAttributes();
			// A fixed height in pixels, with the dialog anchored to the bottom of the screen at
			// full width.
			p.height = 500;
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			roomDg.getWindow().setAttributes(p);
			roomDg.getWindow().setGravity(Gravity.BOTTOM);

			roomDg.show();
		} else {
			if(roomList == null || roomList.size() == 0){
				showToast("您没有房间信息！");
			}else{
				roomDg.show();
			}
		}
	}

	private void showRoomMonth() {
		// A non-null monthMap means RoomMonthAsy succeeded, and that only runs after roomBean is
		// set, so the lookup below has a room key.
		if(monthMap != null && monthMap.size() > 0){
			PayMonthListVo vo = monthMap.get(roomBean.getKey());
			if(vo!=null&&vo.getMonths().length>0){
				ArrayList<KeyAndValue> list = new ArrayList<KeyAndValue>();
				int count = vo.getMonths().length;
				for (int i = 0; i < count; i++) {
					list.add(new KeyAndValue(vo.getMonths()[i], vo.getMonths()[i]));
				}
				// Months are ordered by plain string comparison of their keys, so the order
				// follows the key text; for example, "10" sorts before "9".
				Collections.sort(list, new MyComparator());
				// Unlike roomDg, the month dialog is rebuilt on every call, so it reflects the
				// current room's months.
				monthDg = new Dialog(getActivity(), R.style.Base_Dialog_Iphone);
				monthDg.setContentView(R.layout.list_show);
				monthDg.findViewById(R.id.progress_bar).setVisibility(View.GONE);
				final ListView list_type = (ListView) monthDg
						.findViewById(R.id.list_type);
				final DropListAdapter2 dropAdapter = new DropListAdapter2(mActivity);
				list_type.setAdapter(dropAdapter);
				dropAdapter.setList(list);
				list_type
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								monthBean = (KeyAndValue) list_type
										.getItemAtPosition(position);
								tv_mouth.setText(monthBean.getValue());
								monthDg.hide();
								curPage = 1;
								mAdapter.clearAll();
								new PayBillAllAsy(true).execute();
							}
						});
				monthDg.setCancelable(true);
				monthDg.setCanceledOnTouchOutside(true);
				WindowManager.LayoutParams p = monthDg.getWindow().getAttributes();
				p.height = 500;
				p.width = WindowManager.LayoutParams.MATCH_PARENT;
				monthDg.getWindow().setAttributes(p);
				monthDg.getWindow().setGravity(Gravity.BOTTOM);

				monthDg.show();
			}else{
				showToast("暂无账单月份！");
			}
		}else{
			showToast("暂无账单月份！");
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Reloads page 1 silently when the fragment is shown again; getDate then replaces the
			// listed rows instead of appending.
			curPage = 1;
			new PayBillAllAsy(false).execute();
		}
	}
	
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
			parser.setExceptionListener(ThisMouthFragment.this);
			return parser.getRoomList();
		}

		@Override
		protected void onPostExecute(List<RoomForPay> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null && result.size() > 0) {
				roomList = result;
				// The first room becomes the default selection before its months are requested.
				roomBean = new KeyAndValue(roomList.get(0).getRoomID(), roomList
						.get(0).getRoomName());
				textView2.setText(roomBean.getValue());
				// Months are requested only now because getRoomMonthList takes the loaded
				// roomList.
				new RoomMonthAsy().execute();
			} else{
				showToast("暂无数据！");
			}
		}
	}

	class RoomMonthAsy extends
			AsyncTask<Void, Void, Map<String, PayMonthListVo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadDlg = BuAlertDialog.builder(mContext, "正在加载中...");
			loadDlg.show();
		}

		@Override
		protected Map<String, PayMonthListVo> doInBackground(Void... params) {
			RoomParser parser = new RoomParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ThisMouthFragment.this);
			return parser.getRoomMonthList(roomList);
		}

		@Override
		protected void onPostExecute(Map<String, PayMonthListVo> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			if (result != null && result.size() > 0) {
				monthMap = result;
				PayMonthListVo vo = monthMap.get(roomBean.getKey());
				// If the selected room has no months, no bill request is made and the month text
				// is left unchanged.
				if(vo!=null&&vo.getMonths().length>0){
					monthBean = new KeyAndValue(vo.getMonths()[0],
							vo.getMonths()[0]);
					textView_yz.setText("业主："+vo.getCustomerName());
					tv_mouth.setText(monthBean.getValue());
					new PayBillAllAsy(true).execute();
				}
			} else
				showToast("暂无数据！");
		}

	}

	class PayBillAllAsy extends AsyncTask<Void, Void, List<PayBillMonthVo>> {
		/**
		 * Shadows the outer isShow; here it only decides whether the loading dialog appears.
		 */
		private boolean isShow = false;
		
		public PayBillAllAsy(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShow){
				loadDlg = BuAlertDialog.builder(mContext, "正在加载...");
				loadDlg.show();
			}
		}

		@Override
		protected List<PayBillMonthVo> doInBackground(Void... params) {
			OrderPayInfoParser parser = new OrderPayInfoParser();
			parser.setHandler(mHandler);
			parser.setExceptionListener(ThisMouthFragment.this);
			String roomID = roomBean.getKey();
			String month = monthBean.getKey();
			return parser.getPayBillMonthList(curPage, roomID, month);
		}

		@Override
		protected void onPostExecute(List<PayBillMonthVo> result) {
			super.onPostExecute(result);
			if (loadDlg != null && loadDlg.isShowing())
				loadDlg.dismiss();
			// A null response leaves the list and the footer as they were.
			if (result != null) {
				getDate(result);
				// Keeps the latest response.
				resultList = result;
			}
		}

	}

	/**
	 * Orders KeyAndValue pairs by ascending key using String.compareTo.
	 */
	class MyComparator implements Comparator<KeyAndValue> {
		public int compare(KeyAndValue lhs, KeyAndValue rhs) {
			return lhs.getKey().compareTo(rhs.getKey());
		}
	}
}
